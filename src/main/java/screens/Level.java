/*
 * Shows the difficulty picker: a title drops in, then three tabs (easy, medium, hard) slide in
 * beside their platforms, and touches are checked only after that. Picking a tab stores the level
 * and opens the play screen; the back key returns to the mode screen. Every movement is driven by
 * one shared tween target, game.p: tweenStart starts its vertical tween, and update copies its
 * coordinates into the title and tab positions in three phases. Both packs are unloaded before the
 * screen changes.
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

public class Level extends AbstractScreen {
	private TextureAtlas.AtlasRegion bg,easy,hard,medium,level;
	private TextureAtlas.AtlasRegion[] platform=new TextureAtlas.AtlasRegion[2];
	private final Vector2[] platformPos=new Vector2[4];
	/**
	 * target[0] is the title's resting y and target[1] is the easy tab's resting x; update
	 * compares the live positions with them to tell when each tween has ended.
	 */
	private float[] target=new float[2];
	private final Vector2 levelPos=new Vector2();
	private final Rectangle easyTab=new Rectangle(),hardTab=new Rectangle(),
	                        mediumTab=new Rectangle();
	private boolean tweenDone;

	public Level(Game game){
		super(game);
		for(int i=0;i<4;i++){
			platformPos[i]=new Vector2();
		}
	}

	@Override
	protected void loadAssets(){
		load("levelPack");
		load("bgPack");
	}

	@Override 
	protected void declareAssets(){
		//bg
		get("bgPack");
		bg=image("bg");
		platform[0]=image("titlePlatform");
		platform[1]=image("platform");

		//levels
		get("levelPack");
		easy=image("easy");
		hard=image("hard");
		level=image("level");
		medium=image("medium");
	}

	@Override
	protected void tweenStart(){
		// game.p starts above the screen, so the title, whose y copies game.p in update, drops in
		// from the top.
		game.p.setY(height+30);
		tweenDone=false;
		target[0]=height*3/4+level.getRegionHeight();
		Tween.to(game.p,TweenParticle.POSITION_Y,0.2f).target(target[0]).ease(Linear.INOUT).start(game.tween);
	}

	@Override
	protected void init(){
		game.activity.showAds(false);
		platformPos[0].set(width/2f-platform[0].getRegionWidth()/2,
		                                     height*3/4f);
		levelPos.set(width/2f-level.getRegionWidth()/2,
		             height);
		platformPos[1].set(width/2-platform[1].getRegionWidth()/2,
			         height/2f);
		// The x of width+60 is a marker: update looks for this exact value to know that the
		// horizontal slide has not started yet.
		easyTab.set(width+60,
		            platformPos[1].y+platform[0].getRegionHeight()*2/3,
		            easy.getRegionWidth(),
		            easy.getRegionHeight());
		platformPos[2].set(width/2f-platform[1].getRegionWidth()/2,
		                                        height/4f);
		// The medium and hard tabs start off screen and stay there until update ties their x to
		// game.p.
		mediumTab.set(-1000,
		             platformPos[2].y+platform[0].getRegionHeight()*2/3,
		             medium.getRegionWidth(),
		             medium.getRegionHeight());
		platformPos[3].set(width/2f-platform[1].getRegionWidth()/2,
			             height/40f);
		hardTab.set(width,
		             platformPos[3].y+platform[0].getRegionHeight()*2/3,
		             hard.getRegionWidth(),
		             hard.getRegionHeight());
	}

	@Override
	protected void update(){
		if(tweenDone){
	      checkTouch();
	      if(state!=0)setNewScreen();
		}else{
			// Phase one: the title follows game.p until it reaches target[0].
			if(target[0]!=levelPos.y){
				levelPos.y=game.p.getY();
			}else
			if(easyTab.x==width+60){
				game.p.setX(width+30);
				target[1]=width/2f-easy.getRegionWidth()/2;
				Tween.to(game.p,TweenParticle.POSITION_X,0.3f).target(target[1]).ease(Linear.INOUT).start(game.tween);
				easyTab.x=game.p.getX();
			}else
			if(target[1]!=easyTab.x){
				easyTab.x=game.p.getX();
				// Phase three: easy and hard ride on game.p while medium moves the other way. With
				// a width of 480 and an easy region 200 wide, target[1] is 140. game.p.x goes from
				// 510 to 140, so mediumTab.x goes from -190 to 180.
				mediumTab.x=width/1.5f-game.p.getX();
				hardTab.x=game.p.getX();
			}else{
			   tweenDone=true;
			}
		}
	}

	@Override
	protected void checkTouch(){
		// The checks run in order easy, medium, hard, so only the first tab that has() reports
		// counts. If none is reported, state keeps its old value.
		state=has(easyTab)?
		        1:has(mediumTab)?
		        2:has(hardTab)?
		        3:state;
	}
	
	@Override
	public void backKey(){state=4;game.activity.showOrLoadInterstital();}

	@Override 
	protected void drawImages(SpriteBatch batch){
	   // Later draws cover earlier ones, so each tab is drawn after the platform it sits on.
	   batch.draw(bg, 0, 0,width,height);
	   batch.draw(platform[0],platformPos[0].x,platformPos[0].y);
	   batch.draw(level,levelPos.x,levelPos.y);
	   batch.draw(platform[1],platformPos[1].x,platformPos[1].y);
	   draw(easy,easyTab);
	   batch.draw(platform[1],platformPos[2].x,platformPos[2].y);
	   draw(medium,mediumTab);
	   batch.draw(platform[1],platformPos[3].x,platformPos[3].y);
	   draw(hard,hardTab);
	}

	@Override 
	protected void drawBounds(){
	  bounds(hardTab);
	  bounds(easyTab);
	  bounds(mediumTab);
	}

	@Override 
	public void slide(int x,int y,int pointer,int button){}

	//reset variables
	@Override
	protected void disposed(){
		// Clearing state matters because update calls setNewScreen whenever state is non-zero.
		state=0;
	}  

	//overridden methods
	@Override
	protected void paused(){}

	@Override
	protected void resumed(){}

	@Override
	protected void setNewScreen(){
		//unload images
		unload("bgPack");unload("levelPack");
		if(game.isSoundOn) game.click.play(0.2f);  

		//set new screen
		if(state!=4){
			// Here state can only be 1, 2 or 3, so that is the level number that gets stored.
			Prefs.setLevel(state);
			if(game.ui.isPlaying())game.ui.stop();
			setNew(game.play);
		}else setNew(game.mode);
	}
}
