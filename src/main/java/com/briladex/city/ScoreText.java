/*
 * Draws a floating resource value with an icon above a point, drifting upward while fading out.
 * update() moves and fades it, and draw() renders it with the current alpha.
 */
package com.briladex.city;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScoreText {
	
	public float alpha = 1f;
	/**
	 * Assigned one of the three colour arrays by type. Type 0 gets the coin colour, type 1 the
	 * experience colour, and anything else the material colour.
	 */
	float[] activeColor = new float[3];
	
	private int value, type;
	private float x, y;
	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	
	protected static float[] COLOR_COIN = {1f, 0.866667f, 0.333333f};
	protected static float[] COLOR_EXP = {0.529412f, 0.666667f, 0.870588f};
	protected static float[] COLOR_MATERIAL = {0.862745f, 0.862745f, 0.862745f};

	public ScoreText(RenderGame g, int v, float xpos, float ypos, int resType) {
		game = g;
		assets = g.a;
		batch = g.batch;
		
		x = xpos + 20;
		y = ypos + 110;
		value = v;
		type = resType;
		
		if (type == 0) {
			activeColor = COLOR_COIN;
		} else if (type == 1) {
			activeColor = COLOR_EXP;
		} else {
			activeColor = COLOR_MATERIAL;
		}
	}
	
	public void draw() {		
		batch.setColor(1f, 1f, 1f, alpha);

		// Draw text depending on type
		assets.font.getData().setScale(0.6f);
		assets.font.setColor(activeColor[0], activeColor[1], activeColor[2], alpha);
		// Values of 0 or 1 show only the icon.
		if (value > 1) {
			assets.font.draw(batch, Integer.toString(value), x, y);
		}
		if (type == 0) {
			float scale = 0.65f;
			batch.draw(assets.stat_moneyR, x - 38, y - 32, assets.w(assets.stat_moneyR) * scale, assets.h(assets.stat_moneyR) * scale);
		} else if (type == 1) {
			float scale = 0.32f;
			batch.draw(assets.expLevelR, x - 25, y - 26, assets.w(assets.expLevelR) * scale, assets.h(assets.expLevelR) * scale);
		} else if (type == 2){
			float scale = 0.65f;
			batch.draw(assets.stat_materialR, x - 40, y - 26, assets.w(assets.stat_materialR) * scale, assets.h(assets.stat_materialR) * scale);
		}
		// Restores an opaque batch colour so that later draws are not faded.
		batch.setColor(1f, 1f, 1f, 1f);
	}
	
	public void update(float delta) {
		// Rises 30 units per second. Alpha falls from 1 to 0 in about 1.67 seconds and is then
		// held at 0.
		y += 30 * delta;
		alpha -= 0.6f * delta;
		if (alpha < 0) {
			alpha = 0;
		}
	}

}
