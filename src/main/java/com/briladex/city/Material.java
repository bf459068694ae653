/*
 * Runs one production building on the city grid through two phases. While showBuildProgress is
 * set, update adds frame time to progressTimer until it reaches the type's duration in
 * SECS_TO_COMPLETE, then awards the finish bonus. After that, a per-type countdown from TICK_CD
 * calls g.addScore each cycle, and activateTile credits elapsed seconds at that same rate. draw
 * shows either a scaffold with a hammer or crane, or the finished sprite with its tool and smoke;
 * update stores delta for these animations, and deg/up hold the swing state they share.
 */
package com.briladex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;

public class Material extends Tile {

	/**
	 * Build duration in seconds, indexed by type; for example, type 0 finishes after 5 seconds of
	 * update time.
	 */
	protected static float SECS_TO_COMPLETE[] = { 5, 2000, 5000, 12000, 24000};
	
	/**
	 * Extra vertical pixel offset for each type's finished sprite, indexed by type.
	 */
	protected static float Y_OFFSET[] = {
		4, 5, 0, 1, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
		8, 8, 8, 8, 8, 10, 16, 8, 8, 8, 5, 8, 15, 8, 8,
		8, 8, 6, 8, 8, 8, 8, 14, 7, 8, 8, 8, 8, 8, 4,
		12, 4, 8, 2, 2, 4, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
		8, 8, 8, 8, 8, 8, 8, 8
	};
	
	//buildings
	protected static int WOOD_CUTTER[] = {
		0, 0, 1, 0, 2, 1, 1
	};
	
	protected static int SMALL_QUARRY[] = {
		1, 0, 1, 0, 2, 1, 1
	};
	
	protected static int MILL[] = {
		2, 0, 1, 0, 2, 1, 1,
		-1,
		2, 0, 3, 0, 4, 1, 3, 1, 2,
	};
	
	protected static int FACTORY[] = {
		3, 0, 1, 0, 2, 1, 1,
		-1,
		2, 0, 3, 0, 4, 1, 3, 1, 2,
	};
	
	/**
	 * drawConstruction reads only each row's length: 7 entries pick the small scaffold with a
	 * hammer, and 17 entries (the 7, the -1, then 9 more) pick the large scaffold with a crane.
	 */
	protected static int EXTRA_LARGE[][] = { 
		WOOD_CUTTER,
		SMALL_QUARRY,
		MILL,
		FACTORY,
	};
	
	/**
	 * Seconds between production ticks by type; for example, type 0 ticks every 9.8 seconds and
	 * type 4 every 0.9 seconds.
	 */
	private float[] TICK_CD = {
		9.8f, 4.9f, 2.9f, 1.9f, 0.9f	
	};
	
	/**
	 * Countdown to the next tick; the constructor fills it with a full cycle.
	 */
	private float timer;
	/**
	 * Frame time saved by update so the draw helpers animate at the same rate.
	 */
	private float delta;
	/**
	 * Crane frame index, cycled 0, 1, 2 every half second while building.
	 */
	private int craneF;
	private float craneT;
	
	/**
	 * Swing angle or offset shared by the hammer, saw and pickaxe, with up marking the return
	 * stroke.
	 */
	private float deg;
	private boolean up;

	ParticleEffect smoke;
	ParticleEffect smoke2;
	
	/**
	 * type indexes TICK_CD, so it must be 0 to 4.
	 */
	public Material(RenderGame g, int type, int tileX, int tileY, boolean buildBar, boolean flipTexture) {
		this.g = g;
		this.a = g.a;
		this.type = type;
		this.batch = g.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		this.showBuildProgress = buildBar;
		this.textureFlipped = flipTexture;
		this.category = category_2_Material;
		timer = TICK_CD[type];

		if(type == 0)
			g.material0Made++;
		
		// Odd rows shift half a tile right and each row rises 25 px; for example, tile (2,3) gives
		// (300,75) and tile (2,4) gives (250,100).
		pos.x = tileY%2==0 ? tileX*100+50 : tileX*100+100;
		pos.y = tileY*25;

		// Only types 2 and 3 load smoke, and drawTools draws smoke only for those types; the
		// flipped offsets mirror the chimney positions.
		if(type == 2) {
			smoke = new ParticleEffect();
			smoke.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
			if(textureFlipped)
				smoke.setPosition(pos.x-14, pos.y+177);
			else
				smoke.setPosition(pos.x+15, pos.y+175);
			
		} else if(type == 3) {
			smoke = new ParticleEffect();
			smoke.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
			smoke2 = new ParticleEffect();
			smoke2.load(Gdx.files.internal("data/smoke"), Gdx.files.internal("data"));
			
			if(textureFlipped) {
				smoke.setPosition(pos.x-33, pos.y+198);
				smoke2.setPosition(pos.x+7, pos.y+217);
			}
			else {
				smoke.setPosition(pos.x-7, pos.y+217);
				smoke2.setPosition(pos.x+33, pos.y+197);
			}
		}
	}
	
	@Override
	public void activateTile(int seconds) {
		// Credits the same material rate as the live ticks, e.g. 60 seconds at type 0 gives
		// 60/9.8, about 6.1. Under construction, only the seconds past its end (progressTimer
		// already holds them) count.
		if(showBuildProgress) seconds = (int) Math.max(0, progressTimer-SECS_TO_COMPLETE[type]);
		g.material += ( seconds/TICK_CD[type] );
	}

	/**
	 * Empty because output is credited by update and activateTile instead.
	 */
	@Override
	public void collect() { }
	
	@Override
	public void draw() {
		
		if(showBuildProgress)
			drawConstruction();
		else {
			// A scaleX of -1 about the sprite's centre mirrors it in place.
			if(textureFlipped)
				batch.draw(a.materialR[type], pos.x-a.w(a.materialR[type])/2f, pos.y+Y_OFFSET[type], 
							a.w(a.materialR[type])/2f, a.h(a.materialR[type])/2f,
					        a.w(a.materialR[type]), a.h(a.materialR[type]), -1f, 1f, 0f);
			else
				batch.draw(a.materialR[type], pos.x-a.w(a.materialR[type])/2f, pos.y+Y_OFFSET[type], 
						a.w(a.materialR[type]), a.h(a.materialR[type]));
			drawTools();
		}
		
		// Drawn after the scaffold so the bar sits on top; its fill scales with progress, so 2.5
		// of 5 seconds fills half the width.
		if(showBuildProgress) {
			batch.draw(a.progressBkR, pos.x-18, pos.y+19, a.w(a.progressBkR), a.h(a.progressBkR));
			batch.draw(a.progressBarR, pos.x-18, pos.y+19, 
					a.w(a.progressBarR)*progressTimer/SECS_TO_COMPLETE[type], a.h(a.progressBarR));
			batch.draw(a.progressOutlineR, pos.x-19, pos.y+17, a.w(a.progressOutlineR), a.h(a.progressOutlineR));
		}
	}
	
	@Override
	public void drawTimer() {
		if(showBuildProgress) {
			batch.draw(a.cropTimerR, pos.x-32, pos.y-5, a.w(a.cropTimerR)*.55f, a.h(a.cropTimerR)*.55f);

			a.font.setColor(.5f, .5f, .5f, 1);
			a.font.getData().setScale(.26f);
			// For example, 1000.4 of 2000 seconds floors 999.6 to 999, which shows as "16m39s".
			a.font.draw(batch, getFormatedTime(MathUtils.floor(SECS_TO_COMPLETE[type]-progressTimer)), 
								 pos.x-14, pos.y+13, 100, Align.left, true);
			a.font.setColor(1, 1, 1, 1);
		}
	}
	
	/**
	 * Rounds up to whole minutes, so 0.5 seconds left gives 1.
	 */
	@Override
	public int getTimeRemaining() { return MathUtils.ceil((SECS_TO_COMPLETE[type]-progressTimer)/60f); }
	
	/**
	 * Leaves progressTimer as it is.
	 */
	public void startBuildBar() { showBuildProgress = true; }
	
	@Override
	public void update(float delta) {
		this.delta = delta;

		if(showBuildProgress) {	
			progressTimer += delta;

			// Clamping keeps the bar full and the remaining time at zero; clearing the flag makes
			// finishedBuilding run once.
			if(progressTimer >= SECS_TO_COMPLETE[type]) {
				progressTimer = SECS_TO_COMPLETE[type];
				showBuildProgress = false;
				finishedBuilding();
			}
		} else {
			
			// On reset the overshoot is dropped, so -0.1 becomes 9.8, not 9.7.
			timer -= delta;
			if(timer <= 0f) {
				g.addScore(0, 1, 0, pos.x, pos.y);
				timer = TICK_CD[type];
			}
		}
	}

	private void drawConstruction() {
		// Fast rise at 300 deg/s to 80 degrees, then a slower fall at 80 deg/s, for a hammer
		// stroke.
		if(!up) {
			deg += delta*300f;
			if(deg > 80f)
				up = true;
		} else {
			deg -= delta*80f;
			if(deg < 0f)
				up = false;
		}
		
		switch(EXTRA_LARGE[type].length) {
		case 7:
			batch.draw(a.constructionR[2], pos.x-a.w(a.constructionR[2])/2f, pos.y, a.w(a.constructionR[2]), a.h(a.constructionR[2]));
			batch.draw(a.hammerR, pos.x+7, pos.y+50, a.w(a.hammerR)/2f, 0f, a.w(a.hammerR), a.h(a.hammerR), 1f, 1f, deg);
			break;
		case 17:
			// Advances one crane frame every 0.5 seconds.
			craneT += delta;
			if(craneT > .5f) {
				craneT = 0;
				craneF++;
				if(craneF > 2)
					craneF = 0;
			}
			
			batch.draw(a.constructionR[3], pos.x-a.w(a.constructionR[3])/2f+1, pos.y, a.w(a.constructionR[3]), a.h(a.constructionR[3]));
			batch.draw(a.craneR[craneF], pos.x-a.w(a.craneR[craneF])/2f-90, pos.y+70, a.w(a.craneR[craneF]), a.h(a.craneR[craneF]));
			batch.draw(a.hammerR, pos.x+7, pos.y+75, a.w(a.hammerR)/2f, 0f, a.w(a.hammerR), a.h(a.hammerR), 1f, 1f, deg);
			break;
		}		
	}

	private void drawTools() {
		switch(type) {
		case 0:
			// The saw slides up to about 8 px along a 20-degree line, or 140 degrees when flipped.
			if(!up) {
				deg += delta*10f;
				if(deg > 8f)
					up = true;
			} else {
				deg -= delta*25f;
				if(deg < 0f)
					up = false;
			}

			if(textureFlipped)
				batch.draw(a.sawR, pos.x-20+MathUtils.cosDeg(140)*deg, pos.y+17+MathUtils.sinDeg(140)*deg, 
						   	a.w(a.sawR)/2f, a.h(a.sawR), a.w(a.sawR), a.h(a.sawR), 1f, 1f, -235);
			else
				batch.draw(a.sawR, pos.x-6+MathUtils.cosDeg(20)*deg, pos.y+36+MathUtils.sinDeg(20)*deg, 
						a.w(a.sawR)/2f, a.h(a.sawR), a.w(a.sawR), a.h(a.sawR), 1f, 1f, 0);
			break;
		case 1:
			if(!up) {
				deg += delta*300f;
				if(deg > 80f) 
					up = true;
			} else {
				deg -= delta*80f;
				if(deg < 0f)
					up = false;
			}

			batch.draw(a.pickaxeR, pos.x, pos.y+49, a.w(a.pickaxeR)/2f, 0, a.w(a.pickaxeR), a.h(a.pickaxeR), 1f, 1f, deg);
			break;
		case 2:
			if(!up) {
				deg += delta*10f;
				if(deg > 8f)
					up = true;
			} else {
				deg -= delta*25f;
				if(deg < 0f)
					up = false;
			}
			
			float saw_angle = 20f;
			
			// Drawing also advances the particle simulation by delta, and the saw is drawn over
			// the smoke.
			smoke.draw(batch, delta);
			if(textureFlipped)
				batch.draw(a.sawR, pos.x+91+MathUtils.cosDeg(saw_angle)*deg, pos.y+80+MathUtils.sinDeg(saw_angle)*deg, 
						a.w(a.sawR)/2f, a.h(a.sawR), a.w(a.sawR), a.h(a.sawR), 1f, 1f, 0);
			else
				batch.draw(a.sawR, pos.x-84+MathUtils.cosDeg(saw_angle)*deg, pos.y+44+MathUtils.sinDeg(saw_angle)*deg, 
						a.w(a.sawR)/2f, a.h(a.sawR), a.w(a.sawR), a.h(a.sawR), 1f, 1f, 0);
			break;
		case 3:
			smoke.draw(batch, delta);
			smoke2.draw(batch, delta);
			break;
		}
	}
	
	private void finishedBuilding() {
		// Awards half of the type's shop price, shown 35 px below the tile.
		g.addScore(0, 0, Shop.MATERIAL_MONEY[type]/2, pos.x, pos.y-35);
	}
	
	/**
	 * For example, 3725 gives "1h2m", 125 gives "2m5s", 120 gives "2m" and 45 gives "45s"; seconds
	 * are dropped once hours show, and hours wrap at 24.
	 */
	private String getFormatedTime(int remaining) {
		int seconds = (remaining)%60;
	    int minutes = ((remaining)/60)%60;
	    int hours = ((remaining)/(60*60))%24;
	    String formatedWaitTime = seconds + "s";
	    
	    if(remaining >= 60) {
		    if(hours > 0) {
		    	if(minutes > 0)
		    		formatedWaitTime = hours + "h" + minutes +"m";
		    	else
		    		formatedWaitTime = hours + "h";
		    } else if(seconds > 0)
		    	formatedWaitTime = minutes + "m" + seconds +"s";
		    else
		    	formatedWaitTime = minutes + "m";
	    }
	    
	    return formatedWaitTime;
	}
	
}
