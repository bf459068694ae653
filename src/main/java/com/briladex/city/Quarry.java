/*
 * Models a quarry that covers several grid tiles, can be collected a limited number of times, and
 * refills every twelve hours. color holds the collections left and starts at 6. collect spends
 * one, awards score and switches to a smaller sprite. update pulses the hand icon and sets color
 * back to 6 when progressTimer reaches TWELVE_HOURS.
 */
package com.briladex.city;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;

public class Quarry extends Tile{

	private float delta, iconDeg, iconPulse;
	protected static int[] QUARRY = null;
	protected static float TWELVE_HOURS = 43200f;

	
	static {
		QUARRY = new int[]{0,1,0,2,1,1};
	}
	
	public Quarry(RenderGame g, int type, int tileX, int tileY){
		this.g = g;
		a = g.a;
		this.type = type;
		batch = g.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		category = category_5_Quarry;
		
		// The footprint is this tile, the same column at rows tileY+1 and tileY+2, and column
		// tileX-1 at row tileY+1.
		g.tileOccupied[tileX][tileY] = true;
		g.tileOccupied[tileX][tileY+1] = true;
		g.tileOccupied[tileX-1][tileY+1] = true;
		g.tileOccupied[tileX][tileY+2] = true;
		color = 6;
		
		//set screen position at bottom of tile
		pos.x = (tileY%2==0) ? (tileX*100) + 50 : (tileX*100) + 100;
		pos.y = (tileY*25);
	}
	
	public void activateTile(int s){
		// Skipped time is added to progressTimer, so the next update refills the quarry if twelve
		// hours have passed.
		progressTimer += s;
	}
	
	public void collect(){
		color--;
		// After the decrement, 5 or 4 select sprite 2, 3 to 1 select sprite 1, and 0 selects
		// sprite 0.
		type = (color>3) ? 2 : (color>0) ? 1 : 0;
		g.addScore((g.level+1)*50, (g.level+1)*50, 0, pos.x, pos.y);
	}
	
	@Override
	public void draw() {
		batch.draw(a.quarryR[type], pos.x -a.w(a.quarryR[type])/2-1,
				pos.y+3, a.w(a.quarryR[type]), a.h(a.quarryR[type]));
		if(color>0){
			batch.draw(a.handR, pos.x -60, pos.y-22, a.w(a.handR)/2,
					a.h(a.handR)/2, a.w(a.handR), a.h(a.handR), iconPulse/3.5f, iconPulse/3.5f, -30);
		}
		
	}

	@Override
	public void drawTimer() {
		batch.draw(a.cropTimerR, pos.x - 32,pos.y - 5, a.w(a.cropTimerR)*0.55f, a.h(a.cropTimerR)*0.55f);
		a.font.setColor(0.5f, 0.5f, 0.5f, 1);
		a.font.getData().setScale(0.26f);
		a.font.draw(batch, getFormatedTime(MathUtils.floor(TWELVE_HOURS-progressTimer)), pos.x - 14,pos.y + 13, 100, Align.left, true);
		a.font.setColor(1, 1, 1, 1);
	}
	
	@Override
	public int getTimeRemaining(){
		return 9999999; 
	}
	
	@Override
	public void update(float delta) {
		this.delta = delta;
		
		iconDeg += 160 * delta;
		// Scale swings between 0.91 and 1.03 once every 2.25 s; draw divides it by 3.5.
		iconPulse = MathUtils.sinDeg(iconDeg)*0.06f + 0.97f;
		
		//refill the quarry every twelve hours
		progressTimer += delta;
		// Resetting to 0 drops any overshoot, and activateTile can skip time forward.
		if(progressTimer>=TWELVE_HOURS){
			color = 6;
			progressTimer = 0;
		}
	}
	
	private String getFormatedTime(int seconds) {
		int secs = seconds%60, mins = (seconds / 60) % 60, hours = (seconds / 3600) % 24;
		String s = String.valueOf(secs) + "s";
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
