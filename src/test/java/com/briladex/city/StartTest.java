package com.briladex.city;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.briladex.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsAndLoads() {
		Phone phone = new Phone(null);
		Game game = (Game) phone.activity.getApplicationListener();
		int i = 0; long t0 = System.nanoTime();
		for (; i < 2000 && game.state != Game.STATE_RUNNING; i++)
			phone.frame();
		System.out.println("frames to load " + i + " ms " + (System.nanoTime()-t0)/1000000);
		assertEquals(Game.STATE_RUNNING, game.state);
		phone.tap(400, 180);
		System.out.println("intro target " + game.rendG.targetAlpha[6] + " x " + game.rendG.x + " y " + game.rendG.y + " input " + Gdx.input.getX() + "," + Gdx.input.getY() + " w " + Gdx.graphics.getWidth() + " h " + Gdx.graphics.getHeight());
	}
}
