/*
 * A car that wanders the road network of a staggered tile grid, one tile at a time. Each update
 * either moves it in a straight line toward targetPos or, once it is close, calls aquireNewTarget.
 * That method picks a random open direction from roadTile, finds the neighbouring road tile in
 * g.tiles and aims at it, or asks the game to remove the car when no road lies ahead. draw picks
 * one of three colour sprite sets and mirrors it to show four headings.
 */
package com.briladex.city;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Car extends Tile {
	
	public Car(final RenderGame g, int color, int tileX, int tileY, boolean buildBar) {
		this.g = g;
		a = g.a;
		batch = g.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		category = category_4_car;
		g.carsActive++;
		// The colour index is 0, 1 or 2, and draw uses it to choose the red, white or purple
		// regions.
		this.color = gen.nextInt(3);
		// Odd rows sit 50 units further right than even rows: tile (3,4) maps to x 350, tile (3,5)
		// to x 400, and y is 125 and 150.
		pos.x = tileY%2==0?tileX*100 +(50): tileX*100 + 100;
		pos.y = (tileY*25) + 25;
		// Target equals position, so the first update is below the 3-unit distance and picks a
		// real target at once.
		targetPos.x = pos.x;
		targetPos.y = pos.y;
	}

	@Override
	public void activateTile(int seconds) {}
	
	@Override
	public void collect() {}
	
	@Override
	public void draw() {
		// DOWN and UP reuse the right and left regions with x scale -1, mirroring about the centre
		// origin, and every draw is centred on pos.
		switch(color) {
		case 0:
			if(direction == RIGHT)
				batch.draw(a.carRedRightR, pos.x - (a.w(a.carRedRightR)/2f), pos.y - (a.h(a.carRedRightR)/2f), a.w(a.carRedRightR)/2f, a.h(a.carRedRightR)/2f, a.w(a.carRedRightR), a.h(a.carRedRightR), 1, 1, 0 );
			else if(direction == DOWN)
				batch.draw(a.carRedRightR, pos.x - (a.w(a.carRedRightR)/2f), pos.y - (a.h(a.carRedRightR)/2f), a.w(a.carRedRightR)/2f, a.h(a.carRedRightR)/2f, a.w(a.carRedRightR), a.h(a.carRedRightR), -1, 1, 0 );
			else if(direction == LEFT)
				batch.draw(a.carRedLeftR, pos.x - (a.w(a.carRedLeftR)/2f), pos.y - (a.h(a.carRedLeftR)/2f), a.w(a.carRedLeftR)/2f, a.h(a.carRedLeftR)/2f, a.w(a.carRedLeftR), a.h(a.carRedLeftR), 1, 1, 0 );
			else if(direction == UP)
				batch.draw(a.carRedLeftR, pos.x - (a.w(a.carRedLeftR)/2f), pos.y - (a.h(a.carRedLeftR)/2f), a.w(a.carRedLeftR)/2f, a.h(a.carRedLeftR)/2f, a.w(a.carRedLeftR), a.h(a.carRedLeftR), -1, 1, 0 );
			break; 
		case 1:
			if(direction == RIGHT)
				batch.draw(a.carWhiteRightR, pos.x - (a.w(a.carWhiteRightR)/2f), pos.y - (a.h(a.carWhiteRightR)/2f), a.w(a.carWhiteRightR)/2f, a.h(a.carWhiteRightR)/2f, a.w(a.carWhiteRightR), a.h(a.carWhiteRightR), 1, 1, 0 );
			else if(direction == DOWN)
				batch.draw(a.carWhiteRightR, pos.x - (a.w(a.carWhiteRightR)/2f), pos.y - (a.h(a.carWhiteRightR)/2f), a.w(a.carWhiteRightR)/2f, a.h(a.carWhiteRightR)/2f, a.w(a.carWhiteRightR), a.h(a.carWhiteRightR), -1, 1, 0 );
			else if(direction == LEFT)
				batch.draw(a.carWhiteLeftR, pos.x - (a.w(a.carWhiteLeftR)/2f), pos.y - (a.h(a.carWhiteLeftR)/2f), a.w(a.carWhiteLeftR)/2f, a.h(a.carWhiteLeftR)/2f, a.w(a.carWhiteLeftR), a.h(a.carWhiteLeftR), 1, 1, 0 );
			else if(direction == UP)
				batch.draw(a.carWhiteLeftR, pos.x - (a.w(a.carWhiteLeftR)/2f), pos.y - (a.h(a.carWhiteLeftR)/2f), a.w(a.carWhiteLeftR)/2f, a.h(a.carWhiteLeftR)/2f, a.w(a.carWhiteLeftR), a.h(a.carWhiteLeftR), -1, 1, 0 );
			break;
		case 2:
			if(direction == RIGHT)
				batch.draw(a.carPurpleRightR, pos.x - (a.w(a.carPurpleRightR)/2f), pos.y - (a.h(a.carPurpleRightR)/2f), a.w(a.carPurpleRightR)/2f, a.h(a.carPurpleRightR)/2f, a.w(a.carPurpleRightR), a.h(a.carPurpleRightR), 1, 1, 0 );
			else if(direction == DOWN)
				batch.draw(a.carPurpleRightR, pos.x - (a.w(a.carPurpleRightR)/2f), pos.y - (a.h(a.carPurpleRightR)/2f), a.w(a.carPurpleRightR)/2f, a.h(a.carPurpleRightR)/2f, a.w(a.carPurpleRightR), a.h(a.carPurpleRightR), -1, 1, 0 );
			else if(direction == LEFT)
				batch.draw(a.carPurpleLeftR, pos.x - (a.w(a.carPurpleLeftR)/2f), pos.y - (a.h(a.carPurpleLeftR)/2f), a.w(a.carPurpleLeftR)/2f, a.h(a.carPurpleLeftR)/2f, a.w(a.carPurpleLeftR), a.h(a.carPurpleLeftR), 1, 1, 0 );
			else if(direction == UP)
				batch.draw(a.carPurpleLeftR, pos.x - (a.w(a.carPurpleLeftR)/2f), pos.y - (a.h(a.carPurpleLeftR)/2f), a.w(a.carPurpleLeftR)/2f, a.h(a.carPurpleLeftR)/2f, a.w(a.carPurpleLeftR), a.h(a.carPurpleLeftR), -1, 1, 0 );
			break;
		}
	}
	
	@Override
	public void drawTimer() {
	}
	
	@Override
	public int getTimeRemaining() {
		return 0;
	}

	@Override
	public void update(float delta) {
		float speedScale = 60f;
		// Within 3 units the car counts as arrived, and this frame it picks a target without
		// moving.
		if(pos.dst(targetPos)<3) {
			aquireNewTarget();
		} else {
			// dirVect has length 1, so the car covers speed*60 units per second: at speed 1 and
			// delta 1/60 that is 1 unit per frame.
			pos.x+=(dirVect.x*speed)*delta*speedScale;
			pos.y+=(dirVect.y*speed)*delta*speedScale;
		}
	}
	
	private void aquireNewTarget() {
		//check which direction to drive to by comparing roadTile to one of the following tiles. First, make a list of possible roads to drive to
		possibleDirection.clear();
		if(roadTile.adjacentRoad>0) {
			if(roadTile.ASPH_UP)
				possibleDirection.add(UP);
			if(roadTile.ASPH_RIGHT)
				possibleDirection.add(RIGHT);
			if(roadTile.ASPH_DOWN)
				possibleDirection.add(DOWN);
			if(roadTile.ASPH_LEFT)
				possibleDirection.add(LEFT);
			//now we have a list of possible directions to drive to
			if(possibleDirection.size>0) {
				int newDir = possibleDirection.get(gen.nextInt(possibleDirection.size));
				//if there is more than one road, re-roll until the new direction is not the opposite of the current one
				if(roadTile.adjacentRoad>1)
					while((newDir==RIGHT && direction == LEFT)||(newDir==UP && direction == DOWN)||(newDir==DOWN && direction == UP)||(newDir==LEFT && direction == RIGHT))
						newDir = possibleDirection.get(gen.nextInt(possibleDirection.size));
				// With only one adjacent road the reverse direction is kept, so a car at a dead
				// end turns back.
				direction = newDir;
				
				//now that we know what the direction is we can find the correct road
				Tile target = null;
				// Linear scan for the first road tile with color 0 at the neighbouring cell.
				for(int i=0; i<g.tiles.size; i++) {
					Tile t = g.tiles.get(i);
					if(t.category == category_3_Road && t.color==0) {
						// Directions are even, so ADJACENT_ROAD[direction] is the x offset and
						// [direction+1] the y offset, and even rows take one less in x. UP from
						// (3,4) checks (3,5), and from (3,5) it checks (4,6).
						if(tileY%2==0) {
							if(t.tileX == tileX + ADJACENT_ROAD[direction]-1 && t.tileY == tileY + ADJACENT_ROAD[direction+1]) {
								target = t;
								break;
							}
						} else {
							if(t.tileX == tileX + ADJACENT_ROAD[direction] && t.tileY == tileY + ADJACENT_ROAD[direction+1]) {
								target = t;
								break;
							}
						}
					}
				}
				
				//if no road exists in that direction, the car is removed
				if(target==null) {
					// Returning right after removal leaves the target and tile fields untouched.
					g.removeCar(tileX, tileY);
					return;
				}
				//next, we simply make a new target for us to drive to
				targetPos.x = target.pos.x;
				// The 25 added here matches the vertical offset the constructor adds to a car's
				// own position.
				targetPos.y = target.pos.y+25;
				dirVect.x = targetPos.x-pos.x;
				dirVect.y = targetPos.y-pos.y;
				// With an offset of (50,25) the length is about 55.9, and dirVect becomes about
				// (0.894,0.447).
				float len = (float)Math.sqrt(dirVect.x*dirVect.x + dirVect.y*dirVect.y);
				dirVect.x/=len;
				dirVect.y/=len;
				//the last thing to do is to set the new roadTile and tileX/tileY position
				roadTile = target;
				tileX = target.tileX;
				tileY = target.tileY;
			} else {
				g.removeCar(tileX, tileY);
				return;
			}
		} else {
			g.removeCar(tileX, tileY);
			return;
		}
	}
	
	protected static int UP = 0;
	protected static int RIGHT = 2;
	protected static int DOWN = 4;
	protected static int LEFT = 6;
	//tile offsets (x, y) indexed by direction
	protected static int ADJACENT_ROAD[] = {1,1, 1,-1, 0,-1, 0,1};
	
	private int direction;
	Vector2 targetPos = new Vector2();
	Vector2 dirVect = new Vector2();
	private float speed = 1f;
	Array<Integer> possibleDirection = new Array<Integer>();
	TextureRegion roadTexture[];
}
