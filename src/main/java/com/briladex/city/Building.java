/*
 * A tile that only gets built: while showBuildProgress holds, update adds frame time to
 * progressTimer up to secsToComplete, then pays the score once and starts the house effect. draw
 * and drawTimer show the hammer, the progress bar and the seconds left, and after that the
 * finished sprite, mirrored when textureFlipped. drawConstruction animates with the delta that
 * update last stored, so update runs before draw each frame.
 */
package com.briladex.city;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

public class Building extends Tile{
	
	// Rows are [id, dx, dy, ...] as in Money; no building is known to take more than one cell.
	protected static int[] EXTRA_LARGE[] = new int[0][];
	// From index 4 on, the table that Money.Y_OFFSET and Material.Y_OFFSET both carry.
	protected static float[] Y_OFFSET = {8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,10,16,8,8,8,5,8,
		15,8,8,8,8,6,8,8,8,8,14,7,8,8,8,8,8,4,12,4,8,2,2,4,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8,8};
	/**
	 * delta is kept from update because draw is given no time; deg is the hammer's angle in
	 * degrees.
	 */
	private float delta, deg;
	private boolean up;
	
	public Building(RenderGame g, int type, int tileX, int tileY, boolean showProgress, boolean flipped){
		this.g = g;
		a = g.a;
		this.type = type;
		batch = g.batch;
		this.tileX = tileX;
		this.tileY = tileY;
		showBuildProgress = showProgress;
		textureFlipped = flipped;
		category = category_0_Building;
		
		//set screen position at bottom of tile
		pos.x = (tileY%2==0) ? (tileX*100) + 50 : (tileX*100) + 100;
		// Odd rows sit half a cell further right and each row is 25 higher, so cell 14,59 lands at
		// 1500, 1475.
		pos.y = (tileY*25);
	}

	// Build time in seconds: half the coin price.
	private float secsToComplete(){
		// A building that costs 50 coins, as ShopTest buys, takes 25 s; the float division keeps
		// an odd price such as 51 at 25.5 s.
		return Shop.BUILDING_MONEY[type]/2f;
	}

	public void activateTile(int s){
		//a building produces nothing
	}
	
	@Override
	public void collect() {
		//nothing to do
	}

	@Override
	public void draw() {
		// Once built, the sprite is centred on pos.x and raised by Y_OFFSET[type]; the flipped
		// form scales x by -1 about the sprite's centre, so it mirrors in place.
		if(showBuildProgress){
			drawConstruction();
			batch.draw(a.progressBkR, pos.x - 18, pos.y + 19,
						a.w(a.progressBkR), a.h(a.progressBkR));
			// The fill width is the full width times the fraction done: 10 s into a 25 s build
			// draws 40 %.
			batch.draw(a.progressBarR, pos.x - 18, pos.y + 19,
				a.w(a.progressBarR)*progressTimer/secsToComplete(),
				a.h(a.progressBarR));
			batch.draw(a.progressOutlineR, pos.x - 19, pos.y + 17,
						a.w(a.progressOutlineR), a.h(a.progressOutlineR));
		}else if(textureFlipped)
			batch.draw(a.buildingR[type], pos.x -a.w(a.buildingR[type])/2,
					pos.y	+Y_OFFSET[type], a.w(a.buildingR[type])/2,
					a.h(a.buildingR[type])/2, a.w(a.buildingR[type]),
					a.h(a.buildingR[type]), -1, 1, 0);
		else
			batch.draw(a.buildingR[type], pos.x -a.w(a.buildingR[type])/2,
					pos.y	+Y_OFFSET[type], a.w(a.buildingR[type]),
					a.h(a.buildingR[type]));
	}
	
	@Override
	public void drawTimer(){
		if(showBuildProgress){
			batch.draw(a.cropTimerR, pos.x - 32,pos.y - 5, a.w(a.cropTimerR)*0.55f, a.h(a.cropTimerR)*0.55f);
			a.font.setColor(0.5f, 0.5f, 0.5f, 1);
			a.font.getData().setScale(0.26f);
			a.font.draw(batch, Money.getFormatedTime(MathUtils.floor(secsToComplete()-progressTimer)), pos.x - 14,pos.y + 13, 100, Align.left, true);
			a.font.setColor(1, 1, 1, 1);
		}
	}
	
	@Override
	public int getTimeRemaining(){
		// Minutes, rounded up: 14.6 s left gives 1, and only when no time is left does it give 0.
		return MathUtils.ceil((secsToComplete()-progressTimer) / 60f); 
	}

	@Override
	public void update(float delta) {
		this.delta = delta;
		
		if(showBuildProgress){
			progressTimer += delta;
			// Clamping keeps the bar from going past full, and clearing showBuildProgress means
			// this branch and its reward run only once.
			if(progressTimer>=secsToComplete()){
				progressTimer = secsToComplete();
				showBuildProgress = false;
				g.addScore(0, 0, Shop.BUILDING_MONEY[type]/2, pos.x,pos.y);
				g.particles.createHouseEffect();
			}
		}
	}

	/**
	 * draw calls this every frame while building. The hammer turns about its bottom centre, rising
	 * at 300 degrees a second until it passes 80, about 0.27 s, then falling back at 80 a second
	 * until it drops below 0, about 1 s.
	 */
	private void drawConstruction(){
		if(up){
			deg -= delta*80;
			if(deg<0)
				up = false;
		}else{
			deg += delta*300;
			if(deg>80)
				up = true;
		}
		//draw fence
		batch.draw(a.constructionR[0], pos.x -a.w(a.constructionR[0])/2,
				pos.y+3, a.w(a.constructionR[0]), a.h(a.constructionR[0]));
		//draw hammer
		batch.draw(a.hammerR, pos.x+7, pos.y+50, a.w(a.hammerR)/2, 0,
				a.w(a.hammerR), a.h(a.hammerR), 1, 1, deg);
	}
}
