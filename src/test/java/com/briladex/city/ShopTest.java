/*
 * Checks shop paging and closing, what stops a purchase, a building from purchase to reload, the
 * more-games button from level 3, and the interstitial once the ad timer runs out.
 */
package com.briladex.city;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest extends GameTest {
	@Test
	public void shopPagesRoundBothWaysAndCloses() {
		save(100, 100, 0, 1500, 1500);
		play();
		phone.tap(745, 149);
		phone.waitSeconds(0.5f);
		assertTrue(g.shop.active);
		// Back from page 0 wraps round to 10, and next from page 0 goes to 1.
		phone.tap(167, 117);
		assertEquals(10, g.shop.shopPage);
		phone.tap(644, 117);
		assertEquals(0, g.shop.shopPage);
		phone.tap(644, 117);
		assertEquals(1, g.shop.shopPage);
		phone.tap(679, 366);
		phone.waitSeconds(0.5f);
		assertFalse(g.shop.active);
	}

	@Test
	public void purchaseIsCheckedForFundsLevelAndTheFifthOfItemZero() {
		save(10000, 10000, 0, 1500, 1500);
		play();
		phone.tap(745, 344);
		phone.waitSeconds(0.5f);
		// At level 0, item 1 is refused without a sound; once coins also fall short, no_coins
		// plays.
		phone.tap(331, 271);
		assertFalse(g.placingMoney);
		assertTrue(sounds.isEmpty());
		g.coins = 100;
		phone.tap(331, 271);
		assertFalse(g.placingMoney);
		assertEquals("no_coins", sounds.get(0));
		// Five already made blocks another item 0.
		g.money0Made = 5;
		phone.tap(193, 271);
		assertFalse(g.placingMoney);
		g.level = 3;
		g.coins = 10000;
		phone.tap(331, 271);
		assertTrue(g.placingMoney);
		assertEquals(1, g.itemToPlace);
	}

	@Test
	public void buildingIsBoughtPlacedBuiltAndKept() {
		save(1000, 1000, 0, 1500, 1500);
		play();
		buyAndPlace(149, 0, 14, 59);
		// Building item 0 costs 50 coins and 45 material; its 25 s build ends between the two
		// waits and pays 25 experience.
		assertEquals(950, g.coins);
		assertEquals(955, g.material);
		assertEquals(1, count(Tile.category_0_Building));
		phone.waitSeconds(24);
		assertEquals(0, g.experience, 0);
		phone.waitSeconds(2);
		assertEquals(25, g.experience, 0);
		assertFalse(g.particles.smoke.isComplete());
		phone.pause();
		assertEquals(1, saved(Tile.category_0_Building));
		start();
		assertEquals(1, count(Tile.category_0_Building));
		assertTrue(g.tileOccupied[14][59]);
	}

	@Test
	public void moreGamesFromLevelThree() {
		save(100, 100, 2, 1500, 1500);
		play();
		phone.tap(32, 332);
		assertFalse(logged("GdtAppwall", "app wall"));
		g.level = 3;
		phone.tap(32, 332);
		assertTrue(logged("GdtAppwall", "app wall"));
	}

	@Test
	public void interstitialOnceTheAdTimerHasRunOut() {
		save(100, 100, 0, 1500, 1500);
		play();
		phone.tap(745, 344);
		phone.waitSeconds(0.5f);
		phone.tap(679, 366);
		phone.waitSeconds(0.5f);
		assertFalse(logged("AdsMogo", "interstitial ad shown"));
		// Set just above zero so the next panel round trip finds it run out; showing the ad resets
		// it to AD_COOLDOWN.
		g.adTimer = 0.1f;
		roadMode();
		done();
		assertTrue(logged("AdsMogo", "interstitial ad shown"));
		assertEquals(RenderGame.AD_COOLDOWN, g.adTimer, 1);
	}
}
