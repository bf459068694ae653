/*
 * Runs one money building on the staggered tile grid: a timed construction site first, then a
 * finished building that adds score at a fixed interval for its type. update drives both phases.
 * It advances progressTimer to SECS_TO_COMPLETE[type], calls finishedBuilding once, then counts
 * down timer. draw and drawTimer use the same showBuildProgress flag. The angle deg and the up
 * flag are shared by the construction hammer and the tool animations, and draw advances them using
 * the delta saved by the last update.
 */
package com.briladex.city;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;

public class Money extends Tile{
	
	/**
	 * The first entry of each layout equals its index in EXTRA_LARGE. Only the array length is
	 * read here, and 7 or 17 selects the small or large construction scene.
	 */
	protected static int[] BANK = null, CITY_BANK = null, EXTRA_LARGE[] = null,
	GOLDMINE = null, LARGE_BANK = null, WATER_STATION = null;
	protected static int MONEY_MADE = 5;
	/**
	 * Build duration in seconds for each type; update uses it as the finish threshold and draw
	 * uses it as the progress bar's denominator.
	 */
	protected static float[] SECS_TO_COMPLETE = {5,2000,5000,12000,24000};
	private float delta, deg;
	private int craneF;
	private float craneT;
	private boolean up;
	/**
	 * Seconds between score ticks for each type, e.g. 9.3 s for type 0 and 0.85 s for type 4.
	 */
	private float[] TICK_CD = {9.3f,4.6f,2.8f,1.8f,0.85f}; 
	private float timer;
	protected static float[] Y_OFFSET = {6,4,4,0,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,10,16,8,8,8,5,8,
		15,8,8,8,8,6,8,8,8,8,14,7,8,8,8,8,8,4,12,4,8,2,2,4,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8};
	
	static {
		GOLDMINE = new int[]{0,0,1,0,2,1,1};
		WATER_STATION = new int[]{1,0,1,0,2,1,1,-1,2,0,3,0,4,1,3,1,2};
		BANK = new int[]{2,0,1,0,2,1,1};
		CITY_BANK = new int[]{3,0,1,0,2,1,1,-1,2,0,3,0,4,1,3,1,2};
		LARGE_BANK = new int[]{4,0,1,0,2,1,1,-1,2,0,3,0,4,1,3,1,2};
		EXTRA_LARGE = new int[][]{GOLDMINE,WATER_STATION,BANK,CITY_BANK,LARGE_BANK};
	}
	
	
	public Money(RenderGame g, int type, int tileX, int tileY, boolean showProgress, boolean flipped){
		this.g = g;
		a = g.a;
		this.type = type;
		batch = g.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		showBuildProgress = showProgress;
		textureFlipped = flipped;
		category = category_1_Money;
		// The first tick comes a full interval after construction ends, because the countdown
		// starts only once building is done.
		timer = TICK_CD[type];
		
		if(type==0)
			g.money0Made++;
		
		//set screen position at bottom of tile
		pos.x = (tileY%2==0) ? (tileX*100) + 50 : (tileX*100) + 100;
		// Odd rows sit half a tile further right: tileX=3, tileY=5 gives (400, 125), while tileY=4
		// gives (350, 100).
		pos.y = (tileY*25);
	}

	public void activateTile(int s){
		// Adds the number of score ticks that fit in s seconds; for type 0, s=93 gives 93/9.3 =
		// 10. Under construction, only the seconds past its end (progressTimer already holds s)
		// count.
		if(showBuildProgress) s = (int) Math.max(0, progressTimer-SECS_TO_COMPLETE[type]);
		g.coins += s/TICK_CD[type];
	}
	
	@Override
	public void collect() {
		//nothing to do
	}

	@Override
	public void draw() {
		if(showBuildProgress){
			drawConstruction();
		}else{
			// Scale -1 around the sprite's centre mirrors it in place.
			if(textureFlipped)
				batch.draw(a.moneyR[type], pos.x -a.w(a.moneyR[type])/2,
						pos.y	+Y_OFFSET[type], a.w(a.moneyR[type])/2,
						a.h(a.moneyR[type])/2, a.w(a.moneyR[type]),
						a.h(a.moneyR[type]), -1, 1, 0);
			else
				batch.draw(a.moneyR[type], pos.x -a.w(a.moneyR[type])/2,
						pos.y	+Y_OFFSET[type], a.w(a.moneyR[type]),
						a.h(a.moneyR[type]));
			drawTools();
		}
		
		if(showBuildProgress){
			batch.draw(a.progressBkR, pos.x - 18, pos.y + 19,
						a.w(a.progressBkR), a.h(a.progressBkR));
			
			// Bar width follows progressTimer/SECS_TO_COMPLETE; type 1 at 500 s fills a quarter.
			batch.draw(a.progressBarR, pos.x - 18, pos.y + 19,
				a.w(a.progressBarR)*progressTimer/SECS_TO_COMPLETE[type],
				a.h(a.progressBarR));
	
			batch.draw(a.progressOutlineR, pos.x - 19, pos.y + 17,
						a.w(a.progressOutlineR), a.h(a.progressOutlineR));
		}
	}
	
	@Override
	public void drawTimer(){
		if(showBuildProgress){
			batch.draw(a.cropTimerR, pos.x - 32,pos.y - 5, a.w(a.cropTimerR)*0.55f, a.h(a.cropTimerR)*0.55f);
			a.font.setColor(0.5f, 0.5f, 0.5f, 1);
			a.font.getData().setScale(0.26f);
			a.font.draw(batch, getFormatedTime(MathUtils.floor(SECS_TO_COMPLETE[type]-progressTimer)), pos.x - 14,pos.y + 13, 100, Align.left, true);
			a.font.setColor(1, 1, 1, 1);
		}
	}
	
	@Override
	public int getTimeRemaining(){
		// Rounds remaining minutes up, so 30 s left (1970 of 2000) reports 1.
		return MathUtils.ceil((SECS_TO_COMPLETE[type]-progressTimer) / 60f); 
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		
		if(showBuildProgress){
			progressTimer += delta;
			// The finishing frame clamps the timer, clears the flag and awards the completion
			// score; later calls take the else branch, so this happens once.
			if(progressTimer<SECS_TO_COMPLETE[type])
				return;
			else{
				progressTimer = SECS_TO_COMPLETE[type];
				showBuildProgress = false;
				finishedBuilding();
			}
		}else{
			//add score after cooldwon
			timer -= delta;
			// Resetting instead of adding drops overshoot, so one update awards at most one tick.
			if(timer<=0){
				g.addScore(1, 0, 0, pos.x,pos.y);
				timer = TICK_CD[type];
			}
		}
	}

	private void drawConstruction(){
		// The hammer falls at 80 degrees per second until below 0, then rises at 300 per second
		// until past 80.
		if(up){
			deg -= delta*80;
			if(deg<0)
				up = false;
		}else{
			deg += delta*300;
			if(deg>80)
				up = true;
		}
		
		// Only the layout length picks the scene, so a type whose entry is neither 7 nor 17 long
		// draws nothing while building.
		switch(EXTRA_LARGE[type].length){
			//goldmine/bank
			case 7:
				//draw fence
				batch.draw(a.constructionR[2], pos.x -a.w(a.constructionR[2])/2,
						pos.y+3, a.w(a.constructionR[2]), a.h(a.constructionR[2]));
				
				//draw hammer
				batch.draw(a.hammerR, pos.x+7, pos.y+50, a.w(a.hammerR)/2, 0,
						a.w(a.hammerR), a.h(a.hammerR), 1, 1, deg);
			break;
			
			//water station/larger banks
			case 17:
				//animate crane
				craneT += delta;
				// Steps through three crane frames every half second, wrapping from 2 back to 0.
				if(craneT>0.5f){
					craneT = 0;
					craneF++;
					if(craneF>2)
						craneF = 0;
				}

				//draw fence
				batch.draw(a.constructionR[3], pos.x -a.w(a.constructionR[3])/2+1,
							pos.y, a.w(a.constructionR[3]), a.h(a.constructionR[3]));
				
				//draw crane
				batch.draw(a.craneR[craneF], pos.x -a.w(a.craneR[craneF])/2 -90,
						pos.y+70, a.w(a.craneR[craneF]), a.h(a.craneR[craneF]));
				
				//draw hammer
				batch.draw(a.hammerR, pos.x+7, pos.y+75, a.w(a.hammerR)/2, 0,
						a.w(a.hammerR), a.h(a.hammerR), 1, 1, deg);
			break;
		}
	}
	
	private void drawTools(){
		switch(type){
			case 0:
				if(up){
					deg -= delta*80;
					if(deg<0)
						up = false;
				}else{
					deg += delta*320;
					if(deg>120)
						up = true;
				}
				// The flipped pick turns by -deg from the other side, so the swing mirrors the
				// sprite.
				if(textureFlipped)
					//draw pick
					batch.draw(a.pickaxeR, pos.x +10, pos.y + 60,
							a.w(a.pickaxeR)/2, 0,
							a.w(a.pickaxeR), a.h(a.pickaxeR), 1, 1, -deg);
				else
					//draw pick
					batch.draw(a.pickaxeR, pos.x -33, pos.y + 60,
							a.w(a.pickaxeR)/2, 0,
							a.w(a.pickaxeR), a.h(a.pickaxeR), 1, 1, deg);
				
				
					
				break;
			case 1:
				// Here deg is an x offset: the panner slides about 9 pixels back and forth at 20
				// pixels per second.
				if(up){
					deg -= delta*20;
					if(deg<0)
						up = false;
				}else{
					deg += delta*20;
					if(deg>9)
						up = true;
				}

				if(textureFlipped)
					//draw pannner
					batch.draw(a.gold_pannerR, pos.x - 64+deg, pos.y + 83,
							a.w(a.gold_pannerR)/2, 0,
							a.w(a.gold_pannerR), a.h(a.gold_pannerR), 1, 1, 0);
				else
					//draw pannner
					batch.draw(a.gold_pannerR, pos.x +24+deg, pos.y + 83,
							a.w(a.gold_pannerR)/2, 0,
							a.w(a.gold_pannerR), a.h(a.gold_pannerR), 1, 1, 0);
				break;
		}
	}
	
	private void finishedBuilding(){
		// Integer division halves the price and rounds down, e.g. 15 gives 7.
		g.addScore(0, 0, Shop.MONEY_MONEY[type]/2, pos.x,pos.y);
	}
	
	static String getFormatedTime(int seconds) {
		int secs = seconds%60, mins = (seconds / 60) % 60, hours = (seconds / 3600) % 24;
		String s = String.valueOf(secs) + "s";
		// 45 gives 45s, 125 gives 2m5s, 120 gives 2m, and 3725 gives 1h2m with seconds dropped;
		// hours wrap at 24.
		if(seconds>=60){
			if(hours > 0){
				if(mins > 0)
					s = String.valueOf(hours) + "h" + String.valueOf(mins) + "m";
				else
					s = String.valueOf(hours) + "h";
			}else{
				if(secs > 0)
					s = String.valueOf(mins) + "m" + String.valueOf(secs) + "s";
				else
					s = String.valueOf(mins) + "m";
			}
		}
		return s;
	}

}
