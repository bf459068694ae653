/*
 * Checks that a money generator pays its first coin only once it is built, and that experience
 * past the target raises both the level and the target.
 */
package com.briladex.city;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelTest extends GameTest {
	@Test
	public void generatorsTickOnceBuilt() {
		save(0, 0, 0, 1500, 1500);
		play();
		buyAndPlace(344, 0, 14, 59);
		// The first coin comes between 14 and 14.5 s after placing.
		phone.waitSeconds(14);
		assertEquals(0, g.coins);
		phone.waitSeconds(0.5f);
		assertEquals(1, g.coins);
		assertTrue(g.scoreText.size > 0);
		done();
		bulldozer();
		tapCell(14, 60);
		assertEquals(0, g.money0Made);
		assertFalse(g.tileOccupied[14][59]);
	}

	@Test
	public void experienceRaisesTheLevelWithTheStarUntilItsDoneEvent() {
		save(0, 1000, 0, 1500, 1500);
		play();
		// The road's 50 takes 680 past the 700 target; each target is 1.3 times the last, going
		// from 700 to 910 to 1183.
		g.experience = 680;
		roadMode();
		tapCell(14, 59);
		tapCell(14, 59);
		phone.waitSeconds(0.6f);
		assertEquals(1, g.level);
		assertEquals(0, g.experience, 0);
		assertEquals(910, g.targetExperience, 0.01f);
		assertTrue(sounds.contains("lvl_up"));
		assertTrue(logged("UMGameAgent", "player level 1"));
		assertTrue(g.starAnimation);
		phone.waitSeconds(2.5f);
		assertFalse(g.starAnimation);
		assertEquals(0, g.targetAlpha[RenderGame.A_BLACK], 0);
		g.addScore(0, 0, 910);
		assertEquals(2, g.level);
		assertEquals(1183, g.targetExperience, 0.01f);
	}
}
