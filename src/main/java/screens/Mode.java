/*
 * Shows the game-mode picker: a title drops in, then the single and two tabs, two arrows and a
 * goal counter slide into place, and touches are checked only after that. The arrows change the
 * goal count between 1 and 5. Choosing single goes to the level screen with path 1; choosing two
 * goes straight to play with path 2; the back key goes home. As in the level screen, update copies
 * the shared tween target game.p into the positions in three phases. The goal count is saved to
 * Prefs on every exit.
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

public class Mode extends AbstractScreen {
	private TextureAtlas.AtlasRegion bg,mode,one,two;
	private TextureAtlas.AtlasRegion[] arrow=new TextureAtlas.AtlasRegion[2],
	                                  num=new TextureAtlas.AtlasRegion[5],
	                                  platform=new TextureAtlas.AtlasRegion[3];
    private final Vector2[] platformPos=new Vector2[4];
    private final Rectangle[] arrowTab=new Rectangle[2];
	/**
	 * target[0] is the title's resting y and target[1] is the single tab's resting x; update uses
	 * them to tell when each tween has ended.
	 */
	private float[] target=new float[2];
	private final Vector2 numPos=new Vector2(),modePos=new Vector2();
	private final Rectangle oneTab=new Rectangle(),twoTab=new Rectangle();
	private boolean tweenDone;
	/**
	 * index is only a loop counter, kept as a field and reused by the constructor and
	 * declareAssets. goals is the chosen goal count, from 1 to 5.
	 */
	private int index,goals;

	public Mode(Game game){
		super(game);
		arrowTab[0]=new Rectangle();
		arrowTab[1]=new Rectangle();
		for(index=0;index<4;index++){
			platformPos[index]=new Vector2();
		}
	}

	@Override
	protected void loadAssets(){
		load("modePack");
		load("bgPack");
	}

	@Override 
	protected void declareAssets(){
		//bg
		get("bgPack");
		bg=image("bg");
		platform[0]=image("titlePlatform");
		platform[1]=image("platform");

		//modes
		get("modePack");
		platform[2]=image("goalPlatform");
		mode=image("mode");
		one=image("single");
        two=image("two");
        arrow[0]=image("left");
        arrow[1]=image("right");
        for(index=0;index<5;index++){
        	// The number images are named 1 to 5, so num[i] holds the image for i+1 goals.
        	num[index]=image(String.valueOf(index+1));
        }
	}

	@Override
	protected void tweenStart(){
		game.p.setY(height+30);
		tweenDone=false;
		target[0]=height*3/4+platform[0].getRegionHeight()*2/3;
		Tween.to(game.p,TweenParticle.POSITION_Y,0.2f).target(target[0]).ease(Linear.INOUT).start(game.tween);
	}

	@Override
	protected void init(){
		game.activity.showAds(false);
		// goals must be between 1 and 5, because num[goals-1] is read here and in drawImages.
		goals=Prefs.getGoals();
		platformPos[0].set(width/2f-platform[0].getRegionWidth()/2,
		                                     height*3/4f);
		modePos.set(width/2f-mode.getRegionWidth()/2,
		             height+60);
		platformPos[1].set(width/2-platform[1].getRegionWidth()/2,
			         height/2f);
		// width+60 marks the horizontal slide as not started; update tests for this exact x.
		oneTab.set(width+60,
		            platformPos[1].y+one.getRegionHeight()*3/2f,
		            one.getRegionWidth(),
		            one.getRegionHeight());
		platformPos[2].set(width/2f-platform[1].getRegionWidth()/2,
		                                        height/3f-platform[1].getRegionHeight()/2);
		twoTab.set(-1000,
		             platformPos[2].y+two.getRegionHeight()*1.2f,
		             two.getRegionWidth(),
		             two.getRegionHeight());
		platformPos[3].set(width/2f-platform[2].getRegionWidth()/2,
			             height/10f);
		arrowTab[0].set(-1000,
		             platformPos[3].y+arrow[0].getRegionHeight()/2,
		             arrow[0].getRegionWidth(),
		             arrow[0].getRegionHeight());
		arrowTab[1].set(width+60,
		             arrowTab[0].y,
		             arrow[1].getRegionWidth(),
		             arrow[1].getRegionHeight());
		// The number is centred using the width of its own image but placed above the arrows using
		// the height of the first image.
		numPos.set(width/2-num[goals-1].getRegionWidth()/2,
		            arrowTab[1].y+num[0].getRegionHeight()/2);
	}

	@Override
	protected void update(){
		if(tweenDone){
			checkTouch();
			if(state!=0)setNewScreen();
		}else{
			// Phase one: the title follows game.p down to target[0].
			if(target[0]!=modePos.y){
				modePos.y=game.p.getY();
			}else
			if(oneTab.x==width+60){
				game.p.setX(width+30);
				target[1]=width/2f-one.getRegionWidth()/2;
				Tween.to(game.p,TweenParticle.POSITION_X,0.3f).target(target[1]).ease(Linear.INOUT).start(game.tween);
				oneTab.x=game.p.getX();
			}else
			if(target[1]!=oneTab.x){
				oneTab.x=game.p.getX();
				// Phase three: with a width of 480 and a single region 200 wide, game.p.x goes
				// from 510 to 140. twoTab and the left arrow go from about -332 to 38, and the
				// right arrow goes from 750 to 380.
				twoTab.x=width/2.7f-game.p.getX();
				arrowTab[0].x=width/2.7f-game.p.getX();
				arrowTab[1].x=width/2+game.p.getX();
			}else{
			   tweenDone=true;
			}
		}
	}

	@Override
	protected void checkTouch(){
		// The arrows clamp rather than wrap. At 5 goals the right arrow leaves the count at 5, and
		// at 1 goals the left arrow leaves it at 1.
		goals=has(arrowTab[0])&&goals>1?
		         goals-1:has(arrowTab[1])&&goals<5?
		         goals+1:goals;
	    // single is checked before two, and if neither is reported state keeps its old value.
	    state=has(oneTab)?
	           1:has(twoTab)?
	            2:state;
	}
	
	@Override
	public void backKey(){state=3;}

	@Override 
	protected void drawImages(SpriteBatch batch){
	   batch.draw(bg, 0, 0,width,height);
	   batch.draw(platform[0],platformPos[0].x,platformPos[0].y);
	   batch.draw(mode,modePos.x,modePos.y);
	   batch.draw(platform[1],platformPos[1].x,platformPos[1].y);
	   batch.draw(platform[1],platformPos[2].x,platformPos[2].y);
	   batch.draw(platform[2],platformPos[3].x,platformPos[3].y);
	   draw(one,oneTab);
	   draw(two,twoTab);
	   draw(arrow[0],arrowTab[0]);
	   draw(arrow[1],arrowTab[1]);
	   if(tweenDone){
	   	 // The counter is hidden while the tabs are still sliding.
	   	 batch.draw(num[goals-1],numPos.x,numPos.y);
	   }
	}

	@Override 
	protected void drawBounds(){
	  bounds(oneTab);
	  bounds(twoTab);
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
	protected void paused(){}

	@Override
	protected void resumed(){}

	@Override
	protected void setNewScreen(){
		//unload images
		unload("bgPack");unload("modePack");
		Prefs.setGoals(goals);
		if(game.isSoundOn) game.click.play(0.2f);

		//set new screen
		switch(state){
			case 1: game.play.path=1;setNew(game.level);break;
			// Only this case stops game.ui, and only when sound is on, because play starts its own
			// music.
			case 2: game.play.path=2;if(game.isSoundOn) game.ui.stop();setNew(game.play);
			        break;
			case 3: setNew(game.home);
		}
	}
}
