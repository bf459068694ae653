/*
 * Checks two-tap placement, footprints on staggered rows, how a tap picks a cell, roads joining
 * their neighbours, the quarry's refill, cars, camera limits and crossings. Cells are reached
 * through tapCell, so each test works wherever the camera is.
 */
package com.briladex.city;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapTest extends GameTest {
	/**
	 * Matches a tile's own cell only, not the rest of its footprint; cars are skipped because a
	 * car standing on a road cell would otherwise be found instead of the road.
	 */
	Tile tileAt(int x, int y) {
		for (Tile t : g.tiles)
			if (t.tileX == x && t.tileY == y && t.category != Tile.category_4_car)
				return t;
		return null;
	}

	/** Road mode, then each road placed by two taps. */
	void roads(int[][] cells) {
		roadMode();
		for (int[] r : cells) {
			tapCell(r[0], r[1]);
			tapCell(r[0], r[1]);
		}
	}

	Car car() {
		for (Tile t : g.tiles)
			if (t instanceof Car)
				return (Car) t;
		return null;
	}

	@Test
	public void placingTakesAPreviewTapThenAPayingTap() throws Exception {
		save(10000, 10000, 3, 1500, 1500);
		play();
		phone.tap(745, 344);
		phone.waitSeconds(0.5f);
		phone.tap(331, 271);
		phone.waitSeconds(0.5f);
		// The first tap only records the cell to place at, and nothing is paid yet.
		tapCell(14, 59);
		assertEquals(14, g.toPlaceX);
		assertEquals(59, g.toPlaceY);
		assertEquals(10000, g.coins);
		phone.tap(754, 327);
		phone.waitSeconds(0.3f);
		tapCell(14, 59);
		// The station costs 4000 coins and 3500 material.
		assertEquals(6000, g.coins);
		assertEquals(6500, g.material);
		assertEquals("build", sounds.get(0));
		Tile station = tileAt(14, 59);
		assertTrue(station.textureFlipped && station.showBuildProgress);
		// A tap on a taken cell places nothing and raises handA instead.
		tapCell(14, 59);
		java.lang.reflect.Field handA = RenderGame.class.getDeclaredField("handA");
		handA.setAccessible(true);
		assertTrue(handA.getFloat(g) > 0.9f);
		done();
		assertFalse(g.placingMoney);
		tapCell(15, 62);
		assertSame(station, g.selectedTile);
		assertTrue(station.showTimer);
	}

	@Test
	public void footprintsOnEvenAndOddRowsAreCheckedTakenAndFreed() {
		save(20000, 20000, 3, 1500, 1500);
		play();
		buyAndPlace(344, 1, 14, 58);
		int[][] even = { { 13, 59 }, { 14, 60 }, { 14, 59 }, { 13, 60 }, { 13, 61 }, { 14, 62 }, { 14, 61 }, { 15, 60 } };
		for (int[] c : even)
			assertTrue(g.tileOccupied[c[0]][c[1]]);
		// A taken cell gives no preview, so toPlaceX stays -1.
		tapCell(15, 59);
		assertEquals(-1, g.toPlaceX);
		tapCell(16, 59);
		tapCell(16, 59);
		assertEquals(2, count(Tile.category_1_Money));
		assertTrue(g.tileOccupied[15][61] && g.tileOccupied[17][62] && g.tileOccupied[16][63]);
		done();
		bulldozer();
		// Any cell of the footprint bulldozes the whole generator, freeing all eight of its cells
		// but none of the other generator's.
		tapCell(13, 61);
		assertEquals(1, count(Tile.category_1_Money));
		assertEquals("bulldozer", sounds.get(sounds.size() - 1));
		for (int[] c : even)
			assertFalse(g.tileOccupied[c[0]][c[1]]);
		assertTrue(g.tileOccupied[15][61]);
	}

	@Test
	public void aTapPicksItsCellOnEvenAndOddRowsAndNothingOffTheMap() {
		save(0, 1000, 0, 400, 240);
		play();
		roadMode();
		phone.tap(50, 25);
		assertEquals(0, g.toPlaceX);
		assertEquals(0, g.toPlaceY);
		phone.tap(200, 50);
		assertEquals(1, g.toPlaceX);
		assertEquals(1, g.toPlaceY);
		// 5,5 maps to no map cell, so the preview from 1,1 stays.
		phone.tap(5, 5);
		assertEquals(1, g.toPlaceX);
		assertEquals(1, g.toPlaceY);
	}

	@Test
	public void roadsCostMaterialGiveExperienceAndJoinTheirNeighbours() {
		save(0, 1000, 0, 1500, 1500);
		play();
		roadMode();
		tapCell(14, 59);
		tapCell(14, 59);
		// A road costs 50 material, and its 50 experience is counted only after the 0.6 s wait.
		assertEquals(950, g.material);
		phone.waitSeconds(0.6f);
		assertEquals(50, g.experience, 0);
		Tile a = tileAt(14, 59);
		assertEquals(0, a.type);
		tapCell(15, 60);
		tapCell(15, 60);
		phone.waitSeconds(0.6f);
		// type follows which neighbours are roads: 0 alone, 1 once 15,60 joins, 3 once 15,58 joins
		// too, and 0 again after 15,60 is removed.
		assertEquals(1, a.type);
		phone.tap(752, 349);
		phone.waitSeconds(0.3f);
		tapCell(15, 58);
		tapCell(15, 58);
		phone.waitSeconds(0.6f);
		assertEquals(1, tileAt(15, 58).color);
		assertEquals(3, a.type);
		assertEquals(1, a.adjacentRoad);
		done();
		bulldozer();
		tapCell(15, 60);
		assertNull(tileAt(15, 60));
		assertEquals(0, a.type);
		assertEquals(0, a.adjacentRoad);
		// Two roads of one row keep their draw order through each sort.
		done();
		roads(new int[][] { { 13, 59 } });
		Tile b = tileAt(13, 59);
		// indexOf with true compares by identity; the sort must keep tiles of the same row in
		// their order.
		int order = g.tiles.indexOf(a, true) - g.tiles.indexOf(b, true);
		g.sortTiles();
		assertEquals(order, g.tiles.indexOf(a, true) - g.tiles.indexOf(b, true));
	}

	@Test
	public void quarryIsCollectedSixTimesThenRefillsAfterTwelveHours() {
		save(0, 0, 0, 400, 240);
		play();
		// Six taps take all six loads, 50 coins and 50 material each, from the quarry anchored at
		// 1,4.
		for (int i = 0; i < 6; i++)
			tapCell(1, 5);
		assertEquals(300, g.coins);
		assertEquals(300, g.material);
		Tile quarry = tileAt(1, 4);
		assertFalse(quarry.showTimer);
		tapCell(1, 4);
		assertEquals(300, g.coins);
		assertTrue(quarry.showTimer);
		phone.pause();
		// Moving the saved time back 43200 s, twelve hours, makes resume credit the refill, and
		// color is back at 6, one for each load.
		phone.activity.getSharedPreferences("city", 0).edit()
				.putLong("initiate_time", System.currentTimeMillis() / 1000 - 43200).commit();
		phone.resume();
		assertEquals(6, quarry.color);
	}

	@Test
	public void carsDriveOnAsphaltAndLeaveWhenTheRoadEnds() {
		save(0, 1000, 0, 1500, 1500);
		play();
		int[][] roads = { { 14, 59 }, { 15, 60 }, { 15, 61 }, { 16, 62 } };
		roads(roads);
		until(() -> g.carsActive == 1);
		Car car = car();
		float x = car.pos.x, y = car.pos.y;
		phone.waitSeconds(3);
		assertTrue(car.pos.x != x || car.pos.y != y);
		assertNotNull(tileAt(car.tileX, car.tileY));
		done();
		bulldozer();
		for (int[] r : roads)
			tapCell(r[0], r[1]);
		until(() -> g.carsActive == 0);
		assertEquals(0, count(Tile.category_4_car));
	}

	@Test
	public void cameraPansZoomsWithinLimitsAndStaysOnTheMap() {
		save(0, 0, 0, 1500, 1500);
		play();
		phone.drag(400, 240, 300, 240);
		assertTrue(g.cam.position.x > 1550);
		// Both gestures ask for more than the allowed range, and the asserts pin its ends at 0.8
		// and 1.9.
		g.controller.zoom(100, 200);
		assertEquals(0.8f, g.cam.zoom, 0);
		g.controller.zoom(200, 50);
		assertEquals(1.9f, g.cam.zoom, 0);
		g.cam.position.set(0, 5000, 0);
		phone.frame();
		// Out of bounds, the camera is pulled back: x to half the view width, 400, times zoom,
		// which is 760, and y to 240 - 456 + 2760, which is 2544.
		assertEquals(1.9f * 400, g.cam.position.x, 0.01f);
		assertEquals(240 - 1.9f * 240 + 2760, g.cam.position.y, 0.01f);
	}

	@Test
	public void aCrossingJoinsFourWaysAndCarsTurnThereWithoutGoingBack() {
		save(0, 1000, 0, 1500, 1500);
		play();
		int[][] roads = { { 15, 60 }, { 15, 61 }, { 14, 61 }, { 14, 59 }, { 15, 59 } };
		roads(roads);
		phone.waitSeconds(0.6f);
		assertEquals(6, tileAt(15, 60).type);
		assertEquals(4, tileAt(15, 60).adjacentRoad);
		until(() -> g.carsActive == 1);
		Car car = car();
		java.util.List<Integer> cells = new java.util.ArrayList<Integer>();
		for (int i = 0; i < 1500; i++) {
			phone.frame();
			// x*1000+y names a cell in one int, so 15060 is 15,60; only changes of cell are
			// recorded.
			int cell = car.tileX * 1000 + car.tileY;
			if (cells.isEmpty() || cells.get(cells.size() - 1) != cell)
				cells.add(cell);
		}
		int visits = 0;
		for (int i = 1; i + 1 < cells.size(); i++)
			if (cells.get(i) == 15060) {
				visits++;
				// Each pass through the crossing must come in from one cell and leave by another,
				// so the car never turns back there.
				assertNotEquals(cells.get(i - 1), cells.get(i + 1));
			}
		assertTrue(visits > 3);
	}
}
