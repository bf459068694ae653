/*
 * start builds a Phone, runs frames until Game reaches STATE_RUNNING, and swaps four game sounds
 * for proxies that record their names; play then taps Play and waits out the intro. Helpers turn
 * map cells into taps through the camera, work the shop and side panels at fixed screen points,
 * and count tiles either live or in the last save. Tests call save before start, so loading reads
 * that state.
 */
package com.briladex.city;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.briladex.phone.Phone;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs the game from MActivity on the phone stand-in; the tests read the game's own fields. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	Phone phone;
	Game game;
	RenderGame g;
	/**
	 * The names of sounds played, in order; JUnit makes a new instance for each test, so every
	 * test starts with this list empty.
	 */
	final List<String> sounds = new ArrayList<String>();

	/** A save to restore, with the tutorial done and the camera at x, y. */
	static void save(int coins, int material, int level, float camX, float camY) {
		// Mode 0 is MODE_PRIVATE; initiate_time is set to now in seconds, so the first start sees
		// no time away.
		RuntimeEnvironment.getApplication().getSharedPreferences("city", 0).edit()
				.putBoolean("tutorialCompleted", true).putInt("coins", coins).putInt("material", material)
				.putInt("level", level).putFloat("targetExperience", 700).putFloat("camX", camX)
				.putFloat("camY", camY).putFloat("camZoom", 1)
				.putLong("initiate_time", System.currentTimeMillis() / 1000).commit();
	}

	/** Starts MActivity, plays frames until loading is done and records the sounds played. */
	void start() {
		start(null);
	}

	/** start() from intent. */
	void start(Intent intent) {
		phone = new Phone(null, intent, null);
		game = (Game) phone.activity.getApplicationListener();
		until(() -> game.state == Game.STATE_RUNNING);
		g = game.rendG;
		AssetLoader a = game.assets;
		// The sounds are swapped only after loading, so anything played while loading is not
		// recorded.
		a.buildS = sound("build");
		a.bulldozerS = sound("bulldozer");
		a.lvl_upS = sound("lvl_up");
		a.no_coinsS = sound("no_coins");
	}

	/** start(), then Play on the title screen, and frames until the map takes taps. */
	void play() {
		start();
		phone.tap(400, 180);
		until(() -> !g.intro);
		phone.waitSeconds(0.5f);
	}

	void until(BooleanSupplier condition) {
		// Loading runs on a thread of its own, in real time: wait up to 30 s of it.
		long end = System.nanoTime() + 30000000000L;
		while (!condition.getAsBoolean() && System.nanoTime() < end)
			phone.frame();
		assertTrue(condition.getAsBoolean());
	}

	/** A tap on the centre of the map cell x, y, wherever the camera is. */
	void tapCell(int x, int y) {
		// The world point is the cell's position as Building sets it, plus 25 to reach the cell's
		// centre, so with the camera at 1500,1500 cell 14,59 sits at the centre of the screen.
		Vector3 v = new Vector3(x * 100 + (y % 2 == 0 ? 50 : 100), y * 25 + 25, 0);
		g.cam.project(v);
		phone.tap(v.x, v.y);
	}

	/** Buys item of shop (0 money, 1 material, 2 buildings; its page first) and places it at x, y. */
	void buyAndPlace(int shopButtonY, int item, int x, int y) {
		phone.tap(745, shopButtonY);
		phone.waitSeconds(0.5f);
		// Each page holds four items, so item 6 means one tap on next page and then the third
		// column.
		for (int page = 0; page < item / 4; page++)
			phone.tap(644, 117);
		phone.tap(new int[] { 193, 331, 468, 605 }[item % 4], 271);
		phone.waitSeconds(0.5f);
		// The first tap only previews the cell; the second pays and places.
		tapCell(x, y);
		tapCell(x, y);
	}

	/** Done on the build, road or bulldozer panel. */
	void done() {
		phone.tap(744, 42);
		phone.waitSeconds(0.5f);
	}

	/** The road button, and frames until the road panel is in. */
	void roadMode() {
		phone.tap(745, 50);
		phone.waitSeconds(1);
	}

	/** The bulldozer button, and frames until its panel is in. */
	void bulldozer() {
		phone.tap(745, 442);
		phone.waitSeconds(0.5f);
	}

	int count(int category) {
		int n = 0;
		for (Tile t : g.tiles)
			if (t.category == category)
				n++;
		return n;
	}

	/** How many tiles of a category the last save holds. */
	int saved(int category) {
		int n = 0;
		// The category is boxed to Integer, so only values saved as Integer match.
		for (java.util.Map.Entry<String, Object> e : phone.saves().entrySet())
			if (e.getKey().startsWith("category") && e.getValue().equals(category))
				n++;
		return n;
	}

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
	}

	Sound sound(String name) {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play"))
						sounds.add(name);
					// Sound's methods return either long or nothing, so 0L and null answer all of
					// them.
					return method.getReturnType() == long.class ? 0L : null;
				});
	}
}
