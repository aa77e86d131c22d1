/*
 * Hosts the libGDX Game inside an Android activity, with a banner ad stacked at the top left over
 * the game view and an interstitial ad kept loaded for later showing. Calls from the game thread
 * reach the views through a Handler or runOnUiThread, because Android views may only be changed on
 * the main thread. rate, moreapps and shareApp post their work to the game view, check for a
 * network, and then open the store page, a store search or a share chooser. Back presses go to the
 * game's current screen.
 */
package com.telsalor.studio.monster.hockey;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import base.Game;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AirHockey extends AndroidApplication implements IActivityRequestHandler,ActionResolver {
	private View gameView;
	private Game game;
	private static String publishername;
	/**
	 * Both statics are set in onCreate and read by the posted runnables, so those helpers only
	 * work after onCreate.
	 */
	private static Context context;
	public static boolean showAdd=true;
    private InterstitialAd interstitial;
    /**
     * Message codes that handler switches on.
     */
    private  final int SHOW_ADS = 1;
    private  final int HIDE_ADS = 0;
	/******************admob*****************/
	 AdView adView;
	    /**
	     * Creates adView, so it must run before onCreate adds adView to the layout; it also starts
	     * the first interstitial load.
	     */
	    private void setupAds() {
	    	admobInterestialAds();
	  	 	 adView = new AdView(this);
	 	 	 adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(getString(R.string.BANNER_AD_UNIT_ID));
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	 	 }
	    
	    /**
	     * The Handler is built during activity construction on the main thread, so handleMessage
	     * changes adView visibility there.
	     */
	    protected Handler handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    	Log.d("fruit","inside show"+msg);
	    	switch (msg.what) {
	    	case SHOW_ADS: {
	    	adView.setVisibility(View.VISIBLE);
	    	break;
	    	}
	    	case HIDE_ADS: {
	    	adView.setVisibility(View.GONE);
	    	break;
	    	}
	    	}
	    	}
	    };
	    
	    private void admobInterestialAds(){
	    	 interstitial = new InterstitialAd(this);

		     interstitial.setAdUnitId(getString(R.string.INTERESTIAL_AD_UNIT_ID));

		     // Loading a fresh ad on close keeps one ready for the next showOrLoadInterstital
		     // call.
		     interstitial.setAdListener(new AdListener() {    
		      @Override
		      public void onAdClosed() {
		      
		      interstitial.loadAd(new AdRequest.Builder().build());
		      
		      }
		     });

		     
		     
		     interstitial.loadAd(new AdRequest.Builder().build());
	    }
	    
	    public void showOrLoadInterstital() {
	    	 
	        try {
	            // isLoaded and show run on the main thread; if no ad has loaded yet, the call does
	            // nothing and starts no load.
	            runOnUiThread(new Runnable() {

	                @Override
	                public void run() {
	                    if (interstitial.isLoaded()) {
	                        interstitial.show();
	                    }
	                }
	            });
	        } catch (Exception e) {
	        }
	    }
	/*******************admob*******************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  context=this;
  publishername="EXAMPLE%20PUBLISHER";
  /******************admob******************/
  game = new Game(this);
  
  /*****************/
  
  RelativeLayout parent = new RelativeLayout(this);

  
  gameView = initializeForView(game);
  gameView.setKeepScreenOn(true);
  parent.addView(gameView);
  
  
  
  /******************admob******************/
  setupAds();
  // Admob code ends here
  RelativeLayout.LayoutParams adParams =
  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
  RelativeLayout.LayoutParams.WRAP_CONTENT);

  // Because it is added after the game view, the banner sits on top of it in the upper-left
  // corner.
  adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); // Align top
  adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); // Align left
  
  parent.addView(adView, adParams);
  /***************************/
  setContentView(parent);
	}
	/**
	 * Each call counts as one launch for AppRater and may show its dialog.
	 */
	public void showRateDia(){
		
		// Show a  "Rate Us" dialog
		gameView.post(new Runnable() {
			public void run() {
				AppRater.app_launched(context);
			}
		});
		
	}
	public void rate(){
		gameView.post(new Runnable() {
			public void run() {
		if(isNetConnected(context)){
			AirHockey.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +AirHockey.context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		else{
			Toast.makeText(context,"Please enable wifi or data from settings", Toast.LENGTH_LONG).show();
		}
			}
		});
	}
	
	private boolean isNetConnected(Context context){
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// first.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
	}
	
	public void moreapps(){
		gameView.post(new Runnable() {
			public void run() {
				if(isNetConnected(context)){
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publishername));
					 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
					 context.startActivity(intent);
				}
				else{
					Toast.makeText(context,"Please enable wifi or data from settings", Toast.LENGTH_LONG).show();
				}
			}
		
	});
		
	}
	public void shareApp(){
		gameView.post(new Runnable() {
			public void run() {
	// Unlike rate and moreapps, this does nothing and shows no toast when offline.
	if(isNetConnected(context)){
		
		String shareBody        = "https://play.google.com/store/apps/details?id="+AirHockey.context.getPackageName();
       String stringSubject    = AirHockey.context.getResources().getString(R.string.app_name);
       
Intent intent = new Intent(android.content.Intent.ACTION_SEND);
       
       intent.setType("text/plain");
       intent.putExtra(android.content.Intent.EXTRA_SUBJECT, stringSubject);
       intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
       
     // The chooser offers the apps that accept plain text, with the store link as the body and the
     // app name as the subject.
     Intent shareIntent= Intent.createChooser(intent, "Share using");
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
       context.startActivity(shareIntent);  
             		
            				}
			}
		
	});
		
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity by itself; the game's current
		// screen decides what happens.
		game.back();
	}
	
	@Override
	public void onPause() {
		// Keep-screen-on is dropped while paused and restored in onResume.
		gameView.setKeepScreenOn(false);
		super.onPause();

	}
	protected PowerManager.WakeLock mWakeLock;
	public void onResume() {
		gameView.setKeepScreenOn(true);
		super.onResume();
	}
		
		/************************Admob***************************/
		public void showAds(boolean show) {
	        // Posting a message instead of touching adView lets the game call this from its render
	        // thread.
	        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	 
	    }
		/**********************Admob****************************/
	  
}
