/*
 * Hosts the match. It loads the background, play, pause and current theme packs, owns a looping
 * play music track, and hands asset setup, init, update, drawing, pause and resume to a Control
 * built once in the constructor. It leaves when Control sets its flags: exit goes to the rate
 * dialog and home, and done passes control.won to the game-over screen.
 */
package screens;

import base.Game;
import base.Prefs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import obletix.Control;

public class Play extends AbstractScreen {
	private Control control;
	private Music play;

	public Play(Game game){
		super(game);
		control=new Control(game);
	}

	@Override
	protected void loadAssets(){
		load("bgPack");
		load("playPack");
		load("pausePack");
		// The theme pack is chosen from Prefs here and again in setNewScreen, so the same pack is
		// unloaded as long as the theme does not change in between.
		load("theme"+Prefs.getTheme()+"Pack");
		// A new music object is made on each load and freed in disposed.
		play=Gdx.audio.newMusic(Gdx.files.internal("assets/sounds/play.mp3"));
		play.setLooping(true);
		play.setVolume(0.2f);
	}

	@Override 
	protected void declareAssets(){
		control.assets();
	}

	@Override 
	protected void init(){
		game.activity.showAds(false);
		if(game.isSoundOn) play.play(); 
		control.init(path);
	}

	@Override 
	protected void update(){
		control.update();
		// When both flags are set, exit wins over done.
		if(control.exit){
			state=1;
		}else
		if(control.done){
			state=2;
		}

		//set screen
		if(state!=0)setNewScreen();
	}

	@Override
	public void backKey(){game.activity.showOrLoadInterstital();}

	@Override 
	protected void drawImages(SpriteBatch batch){
		control.render(batch);
	}

	@Override 
	protected void drawBounds(){
		control.bounds();
	}

	@Override 
	public void slide(int x,int y,int pointer,int button){}

	//reset variables
	@Override
	protected void disposed(){
		control.dispose();
		play.dispose();
		state=0;
	}  

	//overridden methods
	@Override
	protected void paused(){
		control.pause();
		if(play.isPlaying())play.stop();
	}

	@Override
	protected void resumed(){
		control.resume();
		if(game.isSoundOn) play.play();
	}

	@Override
	protected void tweenStart(){}

	@Override
	protected void checkTouch(){}

	@Override
	protected void setNewScreen(){
		//unload images
		unload("bgPack");
		unload("playPack");
		unload("pausePack");
		if(play.isPlaying()) play.stop(); 
		unload("theme"+Prefs.getTheme()+"Pack");

		//set new screen
		switch(state){
			case 1: game.activity.showRateDia();setNew(game.home);break;
			case 2: game.gameOver.path=control.won;setNew(game.gameOver);break;
		}
	}
}
