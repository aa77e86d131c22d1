/*
 * Runs the options screen: a title and the current board theme move in vertically, then the
 * arrows, the sound, vibration, light and effect toggles and the about tab move in horizontally,
 * all driven by the shared tween target game.p. After the slide, touches flip the toggles, step
 * through the four board themes, or choose to leave. Sound takes effect at once by starting or
 * stopping game.ui. Every setting is written to Prefs in setNewScreen before the packs are
 * unloaded and the next screen opens: help, home or the mode screen.
 */
package screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import base.Game;
import base.Prefs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import jalvorio.TweenParticle;

public class Option extends AbstractScreen{
	private TextureAtlas.AtlasRegion bg,select,platform,bulb,
	                                  sound,off,about,vibrate,
	                                  effect;
	private TextureAtlas.AtlasRegion[] theme=new TextureAtlas.AtlasRegion[4],
	                                   arrow=new TextureAtlas.AtlasRegion[2];
	private final Rectangle[] arrowTab=new Rectangle[2];
	/**
	 * target[0] is the title's resting y and target[1] is the right arrow's resting x; only two of
	 * the three slots are used.
	 */
	private float[] target=new float[3];
	private final Rectangle vibTab=new Rectangle(),
	                        bulbTab=new Rectangle(),
	                        themeTab=new Rectangle(),
	                        aboutTab=new Rectangle(),
	                        soundTab=new Rectangle(),
	                        effectTab=new Rectangle();
	private final Vector2 selectPos=new Vector2(),
	                      platformPos=new Vector2();
	/**
	 * board is the chosen theme, from 1 to 4, and indexes theme[board-1] when drawn.
	 */
	private int board;
	private boolean vib,tweenDone;

	public Option(Game game){
		super(game);
		arrowTab[0]=new Rectangle();
		arrowTab[1]=new Rectangle();
	}

	@Override
	protected void loadAssets(){
		//load images
		load("bgPack");
		load("optionPack");
	}

	@Override 
	protected void declareAssets(){
		//bg
		get("bgPack");
		bg=image("bg");
		platform=image("titlePlatform");

		//option pack
		get("optionPack");
		select=image("select");
		arrow[0]=image("left");arrow[1]=image("right");
		about=image("about");
		sound=image("sound");
		vibrate=image("vib");
		effect=image("effect");
		bulb=image("light");
		off=image("off");
		for(int i=0;i<theme.length;i++){
			theme[i]=image("board"+(i+1));
		}
	}

	@Override
	protected void tweenStart(){
		game.p.setY(height+30);
		tweenDone=false;
		target[0]=height*3/4;
		Tween.to(game.p,TweenParticle.POSITION_Y,0.2f).target(target[0]).ease(Linear.INOUT).start(game.tween);
	}

	@Override 
	protected void init(){
		game.activity.showAds(true);
		vib=Prefs.getVib();
		// The value from Prefs must be between 1 and 4, or drawImages reads outside theme.
		board=Prefs.getTheme();
		platformPos.set(width/2-platform.getRegionWidth()/2,
				         height*1.98f/3.0f);
		selectPos.set(width/2-select.getRegionWidth()/2,
			         height+60);

		themeTab.set(width/2-theme[0].getRegionWidth()/2,-60,
		              theme[0].getRegionWidth(),
		              theme[0].getRegionHeight());
		arrowTab[0].set(-60,
			             height*2.0f/5+theme[0].getRegionHeight()/2
			             -arrow[0].getRegionHeight()/2,
			             arrow[0].getRegionWidth(),
			             arrow[0].getRegionHeight());
	    arrowTab[1].set(width+60,arrowTab[0].y,
	                     arrowTab[0].width,arrowTab[0].height);
	    // The toggles start off screen in pairs, two on the left and two on the right, and update
	    // brings them in as game.p moves.
	    bulbTab.set(-100-bulb.getRegionWidth()*2,
	    	         height/4.5f,
	    	         bulb.getRegionWidth(),
	    	         bulb.getRegionHeight());
	    soundTab.set(-100,bulbTab.y,
	    	          sound.getRegionWidth(),
	    	          sound.getRegionHeight());
	    vibTab.set(width+60,bulbTab.y,
	    	         vibrate.getRegionWidth(),
	    	         vibrate.getRegionHeight());
	    effectTab.set(width+60+effect.getRegionWidth()*2,bulbTab.y,
		              effect.getRegionWidth(),
		              effect.getRegionHeight());
	    aboutTab.set(width/2f-about.getRegionWidth()/2,-120,
	                  about.getRegionWidth(),
		              about.getRegionHeight());
	}

	@Override
	protected void update(){
		if(tweenDone){
				checkTouch();
				if(state!=0)setNewScreen();
		}else{
			// Phase one: the title follows game.p down and the theme board rises against it. With
			// a height of 800, game.p.y goes from 830 to 600, so themeTab.y goes from about 162 to
			// 338.
			if(target[0]!=selectPos.y){
				selectPos.y=game.p.getY();
				themeTab.y=height-game.p.getY()/1.3f;
			}else
			if(arrowTab[1].x==width+60){
				game.p.setX(width+30);
				target[1]=width*5/6f;
				Tween.to(game.p,TweenParticle.POSITION_X,0.2f).target(target[1]).ease(Linear.INOUT).start(game.tween);
				arrowTab[1].x=game.p.getX();
			}else
			if(target[1]<arrowTab[1].x){
				arrowTab[1].x=game.p.getX();
				// Each item has its own ratio so they land in different places. With a width and
				// height of 480 and 800, game.p.x goes from 510 to 400. Over that span the left
				// arrow goes from -78 to 32, sound from about 37 to 132, vibration from 309 to
				// 242, light from -81 to 40, effect from 486 to 381, and the about tab's y from
				// -118 to 80.
				arrowTab[0].x=width*0.9f-game.p.getX();
				soundTab.x=width-game.p.getX()/1.15f;
				vibTab.x=game.p.getX()/1.65f;
				bulbTab.x=width-game.p.getX()*1.1f;
				effectTab.x=game.p.getX()/1.05f;
				aboutTab.y=height-game.p.getX()*1.8f;
			}else{
				tweenDone=true;
			}
		}
	}

	@Override
	protected void checkTouch(){
		vib=has(vibTab)?
		     !vib:vib;
		// Toggling sound starts or stops game.ui right away, not only when the screen is left.
		if(has(soundTab)){
			game.isSoundOn=!game.isSoundOn;
			if(game.isSoundOn){
				game.ui.play();
			}else{
				game.ui.stop();
			}
		}
        state=has(aboutTab)?
               1:state;
        game.isLightOn=has(bulbTab)?
                        !game.isLightOn:game.isLightOn;
        game.isEffectOn=has(effectTab)?
                         !game.isEffectOn:game.isEffectOn;
        // The arrows wrap: left at board 1 gives 4, and right at the last theme gives 1.
        board=has(arrowTab[0])?
               board>1?
               board-1:4:has(arrowTab[1])?
               board<theme.length?
               board+1:1:board;
        // The theme board is checked after the about tab, so if both are reported, state 3 (the
        // mode screen) wins.
        state=has(themeTab)?3:state;
	}
	
	@Override
	public void backKey(){state=2;game.activity.showOrLoadInterstital();}

	@Override 
	protected void drawImages(SpriteBatch batch){
	   batch.draw(bg, 0, 0, width, height);
	   batch.draw(platform,platformPos.x,platformPos.y);
	   batch.draw(select,selectPos.x,selectPos.y);
	   draw(theme[board-1],themeTab);
	   draw(arrow[0],arrowTab[0]);
	   draw(arrow[1],arrowTab[1]);
	   draw(effect,effectTab);
	   draw(about,aboutTab);
	   draw(sound,soundTab);
	   draw(vibrate,vibTab);
	   draw(bulb,bulbTab);
	   // The off image is drawn over each setting that is turned off.
	   if(!game.isSoundOn){draw(off,soundTab);}
	   if(!vib){draw(off,vibTab);}
	   if(!game.isEffectOn){draw(off,effectTab);}
	   if(!game.isLightOn){draw(off,bulbTab);}
	}

	@Override 
	protected void drawBounds(){
	  bounds(vibTab);
	  bounds(bulbTab);
	  bounds(soundTab);
	  bounds(aboutTab);
	  bounds(effectTab);
	  bounds(arrowTab[0]);
      bounds(arrowTab[1]);
	}

	@Override 
	public void slide(int x,int y,int pointer,int button){}

	@Override
	protected void disposed(){
		state=0;
	}  

	//overridden methods
	@Override
	protected void paused(){
	}

	@Override
	protected void resumed(){
	}

	//set new screen
	@Override
	protected void setNewScreen(){
		// The settings are saved before the switch, so every exit path keeps them, including the
		// back key.
		Prefs.setVol(game.isSoundOn);
		Prefs.setLight(game.isLightOn);
		Prefs.setEffect(game.isEffectOn);
		Prefs.setTheme(board);
		Prefs.setVib(vib);
		unload("bgPack");
		unload("optionPack");
       if(game.isSoundOn) game.click.play(0.2f);
		switch(state){
			case 1: setNew(game.help);break;
			case 2: setNew(game.home);break;
			case 3: setNew(game.mode);
		}
	}
}
