/*
 * Checks the first run into the tutorial, Play opening the clouds, the tutorial's two placements,
 * saving on pause with credit for time away on the next start or resume, the back key's exit
 * dialog, and the music. away moves the saved time back, as if that many seconds had passed.
 */
package com.briladex.city;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.briladex.phone.Phone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends GameTest {
	@Test
	public void firstRunLoadsIntoTheTutorial() throws Exception {
		// No save is written first, and frames are played here rather than through start, so
		// progress can be read after each frame.
		phone = new Phone(null);
		game = (Game) phone.activity.getApplicationListener();
		float progress = 0;
		for (long end = System.nanoTime() + 30000000000L; game.state == Game.STATE_LOADING && System.nanoTime() < end;) {
			// Loading progress never goes back.
			assertTrue(game.assets.manager.getProgress() >= progress);
			progress = game.assets.manager.getProgress();
			phone.frame();
		}
		assertEquals(1, progress, 0);
		g = game.rendG;
		assertTrue(g.tutorial);
		assertEquals(200, g.coins);
		assertEquals(400, g.material);
		assertEquals(2, count(Tile.category_5_Quarry));
		// Left during the tutorial, the next start begins it again, quarries included.
		phone.pause();
		start();
		assertTrue(g.tutorial);
		assertEquals(2, count(Tile.category_5_Quarry));
		// Every region, sound and the music that loading hands out (the shop's own texture loads later).
		for (java.lang.reflect.Field f : AssetLoader.class.getDeclaredFields()) {
			Object asset = f.get(game.assets);
			if (asset instanceof Object[])
				for (Object region : (Object[]) asset)
					assertNotNull(f.getName(), region);
			else if (f.getType() == com.badlogic.gdx.graphics.g2d.TextureRegion.class && !f.getName().equals("shopR")
					&& !f.getName().equals("fontR") || f.getType().getName().startsWith("com.badlogic.gdx.audio"))
				assertNotNull(f.getName(), asset);
		}
	}

	@Test
	public void playOpensTheCloudsAndZoomsOntoTheMap() {
		start();
		phone.tap(400, 180);
		assertTrue(logged("AdsMogo", "banner"));
		phone.waitSeconds(3);
		assertFalse(g.intro);
		assertEquals(0, g.targetAlpha[RenderGame.A_CLOUD], 0);
		assertEquals(0.9f, g.cam.zoom, 0.001f);
	}

	@Test
	public void tutorialPlacesAGoldmineAndAWoodCutter() {
		play();
		phone.waitSeconds(2);
		// The goldmine is item 0 of the money shop, and the wood cutter is item 0 of the material
		// shop.
		buyAndPlace(344, 0, 14, 59);
		assertEquals(1, g.money0Made);
		done();
		buyAndPlace(247, 0, 12, 59);
		assertEquals(1, g.material0Made);
		done();
		assertFalse(g.tutorial);
		assertTrue(phone.saves().containsKey("tutorialCompleted"));
	}

	@Test
	public void pauseSavesAndTheNextStartRestoresWithTimeAway() {
		save(5000, 5000, 2, 1500, 1500);
		play();
		buyAndPlace(344, 0, 14, 59);
		phone.waitSeconds(6);
		phone.pause();
		assertEquals(1, saved(Tile.category_1_Money));
		int coins = (Integer) phone.saves().get("coins");
		// Being away 1000 s earns the generator 107 coins, and a second 1000 s before resume earns
		// 107 more.
		away(1000);
		play();
		assertEquals(1, count(Tile.category_1_Money));
		assertEquals(coins + 107, g.coins);
		assertEquals(2, g.level);
		// 14,60 is part of the restored generator's footprint, so its footprint comes back with
		// it.
		assertTrue(g.tileOccupied[14][60]);
		phone.pause();
		away(1000);
		phone.resume();
		assertEquals(coins + 214, g.coins);
		// Generators still being built earn nothing for the time away, but their building goes on.
		g.level = 3;
		g.coins = g.material = 10000;
		buyAndPlace(344, 1, 12, 55);
		done();
		buyAndPlace(247, 1, 16, 55);
		coins = g.coins;
		int material = g.material;
		phone.pause();
		away(1000);
		phone.resume();
		// Only the finished generator earns; material gains nothing.
		assertEquals(coins + 107, g.coins);
		assertEquals(material, g.material);
		assertEquals(1, count(Tile.category_2_Material));
		for (Tile t : g.tiles)
			if (t.showBuildProgress)
				assertEquals(17, t.getTimeRemaining());
	}

	/** The phone's clock runs on: the last save was made this many seconds earlier. */
	void away(int seconds) {
		// Moving initiate_time back makes the next load or resume see the last save as that much
		// older.
		SharedPreferences prefs = phone.activity.getSharedPreferences("city", 0);
		prefs.edit().putLong("initiate_time", prefs.getLong("initiate_time", 0) - seconds).commit();
	}

	@Test
	public void backAsksBeforeLeaving() {
		save(100, 100, 0, 1500, 1500);
		play();
		phone.back();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// btn_upload only closes the dialog; btn_exit finishes the activity, and the pause that
		// follows saves the 100 coins.
		phone.press("btn_upload");
		assertFalse(dialog.isShowing());
		assertFalse(phone.activity.isFinishing());
		phone.waitSeconds(0.6f);
		phone.back();
		phone.press("btn_exit");
		assertTrue(phone.activity.isFinishing());
		assertEquals(100, phone.saves().get("coins"));
	}

	@Test
	public void musicFadesInAndIsMutedOnPause() {
		save(100, 100, 0, 1500, 1500);
		play();
		phone.waitSeconds(5);
		assertTrue(game.assets.music.isPlaying());
		// After 5 s the music has faded up to 0.6, and pause sets it to 0.
		assertEquals(0.6f, game.assets.music.getVolume(), 0.001f);
		phone.pause();
		assertEquals(0, game.assets.music.getVolume(), 0);
	}
}
