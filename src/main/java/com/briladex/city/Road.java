/*
 * Defines a road tile on a staggered isometric grid that picks its texture from which of its four
 * diagonal neighbours are also roads. The constructor places it and, when built immediately,
 * starts a build bar and computes its own shape. update() advances the bar. When the bar
 * completes, the road awards score and re-runs activateTile on each neighbouring road so they
 * reshape around it. activateTile scans every tile in g.tiles, so the cost grows with the map
 * size.
 */
package com.briladex.city;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class Road extends Tile {
	
	TextureRegion[] roadTexture;
	private float buildT;
	
	/**
	 * Set by each activateTile scan and read only within that same call to choose type.
	 */
	private boolean UP, DOWN, RIGHT, LEFT;
	
	/**
	 * Pairs of (dx, dy) for UP, LEFT, DOWN, RIGHT in that order. On even rows each dx is reduced
	 * by 1. For tile (5,4), the neighbours are UP (5,5), LEFT (4,5), DOWN (4,3) and RIGHT (5,3).
	 * For odd-row tile (5,3), they are (6,4), (5,4), (5,2) and (6,2).
	 */
	protected static int[] ADJACENT_ROAD = { 1, 1, 0, 1, 0, -1, 1, -1 };
	
	public Road(RenderGame g, int c, int x, int y, boolean buildNow) {
		this.g = g;
		a = g.a;
		batch = g.batch;
		
		tileX = x;
		tileY = y;
		color = c;
		category = category_3_Road;
		
		int grid = 100;
		// Odd rows shift half a cell right and each row rises a quarter cell. Tile (3,2) sits at
		// (350,50) and tile (3,3) sits at (400,75).
		pos.x = (tileY % 2 == 0) ? x * grid + grid / 2 : x * grid + grid;
		pos.y = y * grid / 4;
		
		switch (c) {
		case 0:
			roadTexture = a.roadR;
			break;
		case 1:
			roadTexture = a.roadDirtR;
			break;
		case 2:
			roadTexture = a.roadSandR;
			break;
		}
		
		if (buildNow) {
			startBuildBar();
			activateTile(0);
		}
	}

	@Override
	public void collect() {
	}

	@Override
	public void draw() {
		// Draw road texture
		if (color == 2) {
			float scale = 1.015f;
			// Sand roads are drawn 1.5% larger about their centre.
			batch.draw(roadTexture[type], pos.x - a.w(roadTexture[type]) / 2, pos.y, a.w(roadTexture[type]) / 2, a.h(roadTexture[type]) / 2, a.w(roadTexture[type]), a.h(roadTexture[type]), scale, scale, 0);
		} else {
			batch.draw(roadTexture[type], pos.x - a.w(roadTexture[type]) / 2, pos.y, a.w(roadTexture[type]), a.h(roadTexture[type]));
		}
		
		// Draw build progress bar
		if (showBuildProgress) {
			float offsetX = 18;
			float offsetY = 19;
			batch.draw(a.progressBkR, pos.x - offsetX, pos.y + offsetY, a.w(a.progressBkR), a.h(a.progressBkR));
			// The fill width is scaled by buildT, so it grows from empty to full over the build.
			batch.draw(a.progressBarR, pos.x - offsetX, pos.y + offsetY, a.w(a.progressBarR) * buildT, a.h(a.progressBarR));
			batch.draw(a.progressOutlineR, pos.x - 19, pos.y + 17, a.w(a.progressOutlineR), a.h(a.progressOutlineR));
		}
	}

	@Override
	public void drawTimer() {
	}
	
	@Override
	public void activateTile(int bt) {
		// Check surrounding tiles for roads
		UP = false;
		DOWN = false;
		RIGHT = false;
		LEFT = false;
		
		// Only neighbours with colour 0 set these flags, and they feed the adjacentRoad count
		// below.
		ASPH_UP = false;
		ASPH_DOWN = false;
		ASPH_RIGHT = false;
		ASPH_LEFT = false;
		
		for (int i = 0; i < g.tiles.size; i++) {
			if (g.tiles.get(i).category == category_3_Road) {
				// Adjacent roads are offset depending on if current tile's 'y' position is even or odd
				if (tileY % 2 == 0) {
					for (int j = 0; j < 8; j += 2) {
						if (g.tiles.get(i).tileX == tileX + ADJACENT_ROAD[j] - 1 && 
							g.tiles.get(i).tileY == tileY + ADJACENT_ROAD[j + 1]) {
							if (j == 0) {
								UP = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_UP = true;
								}
							} else if (j == 2) {
								LEFT = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_LEFT = true;
								}
							} else if (j == 4) {
								DOWN = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_DOWN = true;
								}
							} else {
								RIGHT = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_RIGHT = true;
								}
							}
						}
					}
				} else {
					for (int j = 0; j < 8; j += 2) {
						if (g.tiles.get(i).tileX == tileX + ADJACENT_ROAD[j] && 
							g.tiles.get(i).tileY == tileY + ADJACENT_ROAD[j + 1]) {
							if (j == 0) {
								UP = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_UP = true;
								}
							} else if (j == 2) {
								LEFT = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_LEFT = true;
								}
							} else if (j == 4) {
								DOWN = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_DOWN = true;
								}
							} else {
								RIGHT = true;
								if (g.tiles.get(i).color == 0) {
									ASPH_RIGHT = true;
								}
							}
						}
					}
				}
			}
		}
		
		// Find corresponding road texture to surrounding tiles
		if (UP && LEFT && DOWN && RIGHT) {
			type = 6;
		} else if (UP && LEFT && DOWN) {
			type = 9;
		} else if (UP && RIGHT && DOWN) {
			type = 8;
		} else if (UP && LEFT && RIGHT) {
			type = 10;
		} else if (LEFT && RIGHT && DOWN) {
			type = 7;
		} else if (LEFT && DOWN) {
			type = 2;
		} else if (RIGHT && UP) {
			type = 3;
		} else if (UP && LEFT) {
			type = 4;
		} else if (DOWN && RIGHT) {
			type = 5;
		} else if (!UP && !DOWN) {
			type = 0;
		} else {
			type = 1;
		}
		
		// Ranges from 0 to 4.
		adjacentRoad = 0;
		if (ASPH_UP) {
			adjacentRoad++;
		}
		if (ASPH_DOWN) {
			adjacentRoad++;
		}
		if (ASPH_RIGHT) {
			adjacentRoad++;
		}
		if (ASPH_LEFT) {
			adjacentRoad++;
		}
	}
	
	@Override
	public int getTimeRemaining() {
		// For example, a progressTimer of -90 gives ceil(1.5) = 2.
		return MathUtils.ceil((0f - progressTimer) / 60f);
	}
	
	public void startBuildBar() {
		showBuildProgress = true;
		buildT = 0f;
	}

	@Override
	public void update(float delta) {
		// Update build progress bar
		if (showBuildProgress) {
			// At 2 per second the bar fills in about half a second. Clearing showBuildProgress
			// makes finishedBuilding run only once.
			buildT += 2f * delta;
			if (buildT > 1f) {
				buildT = 1f;
				showBuildProgress = false;
				finishedBuilding();
			}
		}
	}
	
	private void finishedBuilding() {
		g.addScore(0, 0, 50, pos.x, pos.y);
		
		// Update surrounding roads
		updateSurroundingRoad();
	}
	
	private void updateSurroundingRoad() {
		for (int i = 0; i < g.tiles.size; i++) {
			if (g.tiles.get(i).category == category_3_Road) {
				// Adjacent roads are offset depending on if current tile's 'y' position is even or odd
				if (tileY % 2 == 0) {
					for (int j = 0; j < 8; j += 2) {
						if (g.tiles.get(i).tileX == tileX + ADJACENT_ROAD[j] - 1 && 
							g.tiles.get(i).tileY == tileY + ADJACENT_ROAD[j + 1]) {
							// This re-runs the neighbour's shape scan so that it now sees this
							// road.
							g.tiles.get(i).activateTile(0);
						}
					}
				} else {
					for (int j = 0; j < 8; j += 2) {
						if (g.tiles.get(i).tileX == tileX + ADJACENT_ROAD[j] && 
							g.tiles.get(i).tileY == tileY + ADJACENT_ROAD[j + 1]) {
							g.tiles.get(i).activateTile(0);
						}
					}
				}
			}
		}
	}

}
