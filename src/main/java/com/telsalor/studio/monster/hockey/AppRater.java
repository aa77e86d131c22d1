/*
 * Counts launches in the SharedPreferences file named rate and, from the sixth counted launch on,
 * shows a rate dialog that cannot be cancelled. Rate Now and No, Thanks set dontshowagain, which
 * stops all further counting. Later leaves the state unchanged, so the dialog appears again on the
 * next call.
 */
package com.telsalor.studio.monster.hockey;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ContextThemeWrapper;

public class AppRater {
    private final static String APP_TITLE 	= "Glow Hockey";
    /**
     * With 6, launch_count reaches the threshold on the sixth call: it is 0+1 on the first call
     * and 5+1 on the sixth.
     */
    private static int LAUNCH_UNTIL_PROMPT	= 6;
    private final static int DAYS_UNTIL_PROMPT = 0;
    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("rate", 0);
        
        if (prefs.getBoolean("dontshowagain", false)) { return ; }
        
        SharedPreferences.Editor editor = prefs.edit();
        
        // obtener contador de arranques actual
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        
        // Fecha del primer inicio
        Long date_firstLaunch = prefs.getLong("date_first_launch", 0);
        // A value of 0 means no date is stored yet, so the first call records the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }
        
        // Ver si ha llegado el momento de mostrar el cuadro de diálogo
        if (launch_count >= LAUNCH_UNTIL_PROMPT) {
            // The product is computed in int arithmetic. With DAYS_UNTIL_PROMPT at 0, the time
            // test always passes once the count is reached, and any value above 24 overflows int
            // before it is added.
            if (System.currentTimeMillis() >= date_firstLaunch + 
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                
            	showRateDialog(mContext, editor);
            }
        }
        
        // The count and first date are committed even when the dialog shows; its buttons commit
        // again through the same editor.
        editor.commit();
    }   
    
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

    	final Dialog dialog = new Dialog(mContext);

    	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext,android.R.style.Theme_DeviceDefault_Light_Dialog));

    	builder.setMessage("If you enjoy using "+APP_TITLE+", please take a moment to rate the app. Thank you for your support!")
    	.setTitle("Rate "+APP_TITLE)
    	.setCancelable(false)
    	.setPositiveButton("Rate Now",new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			editor.putBoolean("dontshowagain", true);
    			editor.commit();
    			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +mContext.getPackageName())));
    			dialog.dismiss();
    		}
    	})
    	.setNeutralButton("Later", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			dialog.dismiss();
    		}
    	})
	    .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int id) {
	    		if (editor != null) {
	    			editor.putBoolean("dontshowagain", true);
	    			editor.commit();
	    		}
	    		dialog.dismiss();
	    	}
	    });


    	builder.create().show();
    }

}
