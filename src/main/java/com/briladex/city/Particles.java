/*
 * Loads one smoke particle effect from internal asset files and replays it at a fixed position.
 * createHouseEffect restarts the effect, and draw advances and renders it each frame.
 */
package com.briladex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Particles {

	protected static int MAX_EFFECTS = 40;
	ParticleEffectPool effectPool;
	Array effects = new Array();
	 float diamondX, diamondY;
	RenderGame g;
	SpriteBatch batch;
	ParticleEffect smoke;

	public Particles(RenderGame g){
		this.g = g;
		batch = g.batch;

		// Load the particle effect.
		smoke = new ParticleEffect();
		smoke.load(Gdx.files.internal("data/particle"), Gdx.files.internal("data"));
	}

	public void createHouseEffect(){
		smoke.reset();
		smoke.setPosition(1500,1530);
		smoke.start();
	}

	public void draw(float delta) {
		// A finished effect is skipped until the next restart.
		if(!smoke.isComplete())
			smoke.draw(batch, delta);
	}

}
