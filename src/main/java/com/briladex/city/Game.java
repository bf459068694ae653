/*
 * Runs the game loop. While loading, render only advances assets, and when they are done it calls
 * rendG.initiate once. After that it fades the music, handles the back key, and updates and draws
 * rendG inside a single batch. pause and resume save the game, schedule a notification or simulate
 * elapsed time only after loading.
 */
package com.briladex.city;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.briladex.pub.MActivity;

import java.util.Random;

public class Game implements ApplicationListener {
	Random gen = new Random();
	AssetLoader assets;
	RenderGame rendG;
	private float delta;
	SpriteBatch batch;

	public boolean menuOpen;
	private float x,y;
	private boolean justTouched;
	public float targetVolume = 0.6f;
	
	public float rumblePower, rumbleT, totalRumbleT;
	public float delay;
	
	Preferences prefs;
	Communicator communicator;
	
	public boolean resetScreen;
	
	Game(Communicator communicator) {
		this.communicator = communicator;
	}
	
	@Override
	public void create() {
		prefs = Gdx.app.getPreferences("city");
		
		batch = new SpriteBatch();
		assets = new AssetLoader();
		language = new Language(communicator.getLanguage());
		
		rendG = new RenderGame(batch, assets, communicator, prefs, this);
		Gdx.input.setCatchBackKey(true);
	}
	
	//called when the program exits, the game activity will pause and then dispose
	@Override
	public void dispose() {
		batch.dispose();
		assets.dispose();
	}
	
	@Override
	public void pause() {
		if(state!=STATE_LOADING) {
			if(assets.music!=null) {
				assets.music.setVolume(0);
			}
			rendG.setNotification();
			rendG.save();
		}
	}

	@Override
	public void render() {
		// Maps the touch to an 800x480 virtual screen with y pointing up: on a 1600-pixel-wide
		// screen, touch x 400 becomes 200.
		x = (Gdx.input.getX()*800/Gdx.graphics.getWidth());
		y = (Gdx.graphics.getHeight()-Gdx.input.getY())*480f/Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();

		// delay counts down by the previous frame's delta, before delta is refreshed below.
		if(delay>=0)
			delay-=delta;
		// Capping delta at 0.04 s keeps a long stall from advancing the world by more than 40 ms
		// in one step.
		delta = Math.min(0.04f , Gdx.graphics.getDeltaTime());
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 0);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(state == STATE_RUNNING) {
			if(rendG.adTimer>=0)
				rendG.adTimer-=delta;
			if(assets.music!=null) {
				// Volume rises by 1/8 per second and falls by 1/5 per second, clamped at
				// targetVolume: going from 0 to 0.6 takes 4.8 s.
				if(assets.music.getVolume()<targetVolume) {
					assets.music.setVolume(assets.music.getVolume()+delta/8f);
					if(assets.music.getVolume()>targetVolume)
						assets.music.setVolume(targetVolume);
				} else if(assets.music.getVolume()>targetVolume) {
					assets.music.setVolume(assets.music.getVolume()-delta/5f);
					if(assets.music.getVolume()<targetVolume)
						assets.music.setVolume(targetVolume);
				}
				if(!assets.music.isPlaying()) {
					assets.music.play();
				}
			}

			if(Gdx.input.isKeyPressed(Keys.BACK) && delay<0) {
				// The 0.5 s delay stops a held back key from firing every frame.
				delay = 0.5f;

				MActivity.exist();
			}
			rendG.update(delta);
			batch.begin();
				rendG.draw();
			batch.end();
		} else if(state == STATE_LOADING) {
			assets.update(delta);
			if(assets.done) {
				state = STATE_RUNNING;
				rendG.initiate();
			}
		}
	}
	
	@Override
	public void resize(int width, int height) {
	}
	
	@Override
	public void resume() {
		Gdx.input.setCatchBackKey(true);
		
		if(state!=STATE_LOADING) {
			rendG.simulateTime();
			if(assets.music != null) {
				// Starting from zero lets render fade the music back in.
				assets.music.setVolume(0);
			}
		}
	}
	
	int state = STATE_LOADING;
	protected static int STATE_LOADING = 0;
	protected static int STATE_RUNNING = 1;
	Language language;
}
