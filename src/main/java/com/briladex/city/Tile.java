/*
 * Serves as the abstract base for map tiles, holding the grid position, a category from the
 * constants below, a type index and display flags. Subclasses supply drawing, per-frame updates
 * and collection, and report or restore their remaining timer through getTimeRemaining and
 * activateTile.
 */
package com.briladex.city;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public abstract class Tile{
	public static final int category_0_Building		= 0;
	public static final int category_1_Money		= 1;
	public static final int category_2_Material		= 2;
	public static final int category_3_Road			= 3;
	public static final int category_4_car			= 4;
	public static final int category_5_Quarry		= 5;
	
	protected float progressTimer;
	
	protected int tileX, tileY;
	protected int adjacentRoad;
	
	protected int type; //the index of the tower
	protected int category; //building, money, material, road, etc
	protected int color;
	protected boolean showBuildProgress;
	protected boolean showTimer;
	protected boolean textureFlipped;
	protected boolean ASPH_UP, ASPH_LEFT, ASPH_DOWN, ASPH_RIGHT;
	
	Tile roadTile;
	RenderGame g;
	AssetLoader a;
	SpriteBatch batch;
	
	Random gen = new Random();
	Vector2 pos = new Vector2();
	
	public abstract void drawTimer();
	public abstract void draw();
	
	public abstract void update(float dt);
	public abstract void collect();
	public abstract int getTimeRemaining();
	/**
	 * Restores a tile's countdown from a value such as one produced by getTimeRemaining.
	 */
	public abstract void activateTile(int timeRemaining);
}
