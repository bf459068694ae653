/*
 * Runs the main city-building screen: it holds the player's coins, material, experience, level and
 * the list of tiles on an isometric grid, advances them each frame, draws the world and then a GUI
 * overlay, and saves and restores everything through Preferences. update(delta) stores delta,
 * converts touch input, steps the alpha fades and updates tiles, so it should run before draw()
 * each frame. draw() ends the world batch without beginning it, and drawGUI() begins a second pass
 * in fixed 800x480 screen coordinates and leaves it open for the caller. Map taps go through
 * tappedOnScreen, which turns the unprojected mouse into a grid cell and then moves the placement
 * preview, places an item, bulldozes or selects a tile. tileOccupied is kept in step with tiles by
 * each place, load and remove path, and initiate() must be called after construction to load state
 * and build the level-up star skeleton.
 */
package com.briladex.city;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.briladex.pub.MActivity;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

public class RenderGame {

	/**
	 * Static handle to the instance most recently built; the constructor assigns it before
	 * anything else.
	 */
	public static RenderGame renderGame;
	/**
	 * Grid size used for tileOccupied: 30 columns by 120 rows.
	 */
	protected static int WIDTH = 30;
	protected static int HEIGHT = 120;
	/**
	 * Length in seconds of the slide driven by tween() and easeInOutQuad.
	 */
	protected static float TWEEN_TIME = 1.5f;
	protected static int CLOUDS_MADE = 13;// 飞行物个数
	/**
	 * Value adTimer is reset to after an interstitial is shown; showInterstitial only fires again
	 * once adTimer drops below zero.
	 */
	protected static int AD_COOLDOWN = 240;

	/**
	 * Category codes compared against Tile.category and written to prefs as "category"+i, so
	 * changing a value makes saved games load as a different kind of tile.
	 */
	protected static final int MONEY = 1;
	protected static final int MATERIAL = 2;
	protected static final int ROAD = 3;
	protected static final int BUILDING = 0;
	protected static final int CAR = 4;
	protected static final int QUARRY = 5;

	/**
	 * Indexes into alpha, targetAlpha and ALPHA_SPEED, which all have eight slots, one per fading
	 * layer.
	 */
	protected static int A_SHOP = 0;
	protected static int A_BUILD = 1;// 建筑
	protected static int A_GUI = 2;
	protected static int A_BULLDOZER = 3;// 推土机
	protected static int A_BLACK = 4;// 黑屏
	protected static int A_CLOUD = 5; // 飞行物
	protected static int A_INTRO = 6;
	protected static int A_ROAD = 7;

	/**
	 * Fade rate per second for each layer; a speed of 3 takes about 0.33 s to go from 1 to 0,
	 * while the cloud layer at 0.2 takes 5 s.
	 */
	protected static float[] ALPHA_SPEED = null;
	static {
		ALPHA_SPEED = new float[8];
		ALPHA_SPEED[A_SHOP] = 3f;
		ALPHA_SPEED[A_BUILD] = 3f;
		ALPHA_SPEED[A_GUI] = 3f;
		ALPHA_SPEED[A_BULLDOZER] = 3f;
		ALPHA_SPEED[A_BLACK] = 3f;
		ALPHA_SPEED[A_CLOUD] = 0.2f;
		ALPHA_SPEED[A_INTRO] = 2f;
		ALPHA_SPEED[A_ROAD] = 3f;
	}

	/**
	 * Screen position of the rate icon; rateCirc is centred 28 right and 25 above it.
	 */
	public static float more_x = 4f;
	public static float more_y = 307f;

	Game game;
	Particles particles;
	Random gen;
	public AssetLoader a;
	public SpriteBatch batch;
	Shop shop;
	Communicator communicator;
	Preferences prefs;
	CamController controller;
	GestureDetector gestureDetector;
	SkeletonRenderer renderer;

	OrthographicCamera cam;

	/**
	 * While set, a tap on an occupied cell removes that tile instead of selecting it.
	 */
	boolean bulldozer;
	boolean justTouched;
	boolean isTouched;
	boolean flipTexture;
	boolean placingRoad;
	boolean tweening;
	boolean tweenIn;
	boolean tutorial;
	boolean introTransition;
	boolean hasRatedApp;// 评价

	float x;
	float y;
	/**
	 * Counts down in update; tappedOnScreen ignores map taps while it is above zero, and GUI
	 * buttons set it to 0.2 s so the same press is not also taken as a map tap.
	 */
	float tapCD;// 点击冷却
	boolean starAnimation;// 星星动画

	private float iconDeg;
	private float eyelidT;

	/**
	 * Reset to 0 on each level-up, so it always measures progress toward targetExperience.
	 */
	float experience;
	public int coins;
	public int carsActive;
	public int material;

	private float handA;
	Vector3 mouse = new Vector3();
	public int tutStep;
	/**
	 * Count of type-0 money tiles; placeMoney refuses another type 0 while it is 5 or more,
	 * removeTile lowers it, and the tutorial waits for it to reach 1.
	 */
	public int money0Made;
	public int material0Made;
	/**
	 * showInterstitial only shows an ad while this is negative.
	 */
	public float adTimer;
	public int level = 0;

	private boolean firstTime;

	// Tile Placing / Updating
	public int toPlaceX;
	public int toPlaceY;
	/**
	 * Index of the shop item being placed; it picks costs from the shop arrays, the Y_OFFSET entry
	 * and the footprint row in EXTRA_LARGE.
	 */
	public int itemToPlace;
	/**
	 * Indexed [column][row]; even rows are drawn at x*100 and odd rows 50 further right, with
	 * every row 25 units above the last, which gives the diamond layout.
	 */
	boolean[][] tileOccupied = new boolean[WIDTH][HEIGHT];
	private int cellX;
	private int cellY;
	boolean placingBuilding;
	boolean placingMoney;
	boolean placingMaterial;
	boolean intro = true;
	Circle playCirc;
	Circle bulldozerCirc;
	Circle moneyCirc;
	Circle materialCirc;
	Circle buildingsCirc;
	Circle roadCirc;
	Circle rateCirc;

	Circle[] roadColorCirc;
	Circle flipTextureCirc;
	Circle bottomRightCirc;
	private int roadColor;
	TextureRegion placingTexture;
	float tweenOffset;
	float tweenTarget;
	float tweenY;
	float tweenT;

	/**
	 * Grows by 1.3 on each level-up: 700, then 910, then 1183.
	 */
	float targetExperience = 700;
	float delta;
	/**
	 * Fade levels per layer; GUI, cloud and intro start fully visible so the intro screen shows on
	 * the first frame.
	 */
	float[] alpha = new float[] { 0, 0, 1, 0, 0, 1, 1, 0 };
	float[] targetAlpha = new float[] { 0, 0, 1, 0, 0, 1, 1, 0 };

	Language lang;
	Sort sorter;
	Tile selectedTile;
	Array<ScoreText> scoreText;
	/**
	 * Holds every placed item and each car; its order is the draw order within each pass, set by
	 * sortTiles.
	 */
	Array<Tile> tiles;// 瓦片
	/**
	 * Scratch list of indexes into tiles, rebuilt each time spawnCars picks a start road.
	 */
	Array<Integer> availTiles;// 可用的瓦片

	// Car timer ( cars which drive on the roads )
	private float spawnCarCD;
	/**
	 * Per-slot state of the drifting clouds and planes; a speed of 0 marks a slot not yet placed,
	 * which drawClouds fills on its first pass.
	 */
	private float[] cloudX = new float[CLOUDS_MADE];
	private float[] cloudY = new float[CLOUDS_MADE];
	private float[] cloudSpeed = new float[CLOUDS_MADE];
	private float[] cloudSize = new float[CLOUDS_MADE];

	// For transition
	float cloudDst;// 云朵距离
	/**
	 * Scale factor swinging between 0.91 and 1.03, used to pulse selected icons and tutorial
	 * hands.
	 */
	float iconPulse;// 脉冲图标

	/**
	 * Builds the hit circles in 800x480 GUI coordinates, the camera, the shop and the particle
	 * system and installs the gesture detector as the input processor; saved state is not read
	 * here but in initiate().
	 */
	public RenderGame(SpriteBatch batch, AssetLoader assets,
			Communicator communicator, Preferences _prefs, Game game) {

		renderGame = this;

		gen = new Random();

		adTimer = 80;
		if (MainActivity.debug) {
			adTimer = 5;
		}
		spawnCarCD = 1;

		playCirc = new Circle(400, 180, 100);// 播放
		bulldozerCirc = new Circle(745, 442, 40);// 推土机
		moneyCirc = new Circle(745, 344, 40);
		materialCirc = new Circle(745, 247, 40);
		buildingsCirc = new Circle(745, 149, 40);// 建筑
		roadCirc = new Circle(745, 50, 40);
		flipTextureCirc = new Circle(754, 327, 40);
		bottomRightCirc = new Circle(744, 42, 50);
		rateCirc = new Circle(more_x + 28, more_y + 25, 40);

		roadColorCirc = new Circle[3];
		// Fence circles
		fenceTop = new Circle(748, 334, 40);// 栅栏
		fenceMiddle = new Circle(748, 246, 40);
		fenceBottom = new Circle(748, 156, 40);

		toPlaceX = -1;// 之前没有建筑
		toPlaceY = -1;

		this.game = game;
		this.prefs = _prefs;
		this.communicator = communicator;
		this.a = assets;// 系统资源
		this.batch = batch;// 渲染批量渲染器
		lang = new Language(communicator.getLanguage());// 当前语言
		particles = new Particles(this);// 粒子系统
		shop = new Shop(this);// 商店
		renderer = new SkeletonRenderer();

		roadColorCirc[0] = new Circle(752, 436, 40);
		roadColorCirc[1] = new Circle(752, 349, 40);
		roadColorCirc[2] = new Circle(752, 265, 40);
		cam = new OrthographicCamera(800, 480);
		controller = new CamController(cam, this);
		 // libGDX order: half tap square 20, tap interval 0.5 s, long press 2 s, max fling delay
		 // 0.15 s, with the camera controller receiving the gestures.
		 gestureDetector = new GestureDetector(20,
		 0.5f, 2, 0.15f,
		 controller);
		Gdx.input.setInputProcessor(gestureDetector);
		sorter = new Sort();// 排序
		scoreText = new Array<ScoreText>();
		tiles = new Array<Tile>();
		availTiles = new Array<Integer>();

		// Starting centre of the view; load() replaces it with the saved position when a save
		// exists.
		cam.position.x = 1500;
		cam.position.y = 1500;
	}

	public void addScore(int coins, int mat, int exp) {
		addScore(coins, mat, exp, cam.position.x, cam.position.y);
	}

	/**
	 * Adds the amounts and spawns one floating text per positive amount, so a negative amount
	 * changes the totals with no text.
	 */
	public void addScore(int coins, int mat, int exp, float locX, float locY) {
		this.coins += coins;
		experience += exp;
		material += mat;
		if (coins > 0) {
			scoreText.add(new ScoreText(this, coins, locX, locY, 0));
		}
		if (exp > 0) {
			scoreText.add(new ScoreText(this, exp, locX, locY, 1));
		}
		if (mat > 0) {
			// Material text sits 35 units higher so it does not overlap the coin and experience
			// texts at the same point.
			scoreText.add(new ScoreText(this, mat, locX, locY + 35, 2));
		}

		// Checked once per call, so a large gain levels up only once and any excess is lost: with
		// experience 690 of 700, adding 50 gives 740, level rises, experience becomes 0 and the
		// target becomes 910.
		if (experience >= targetExperience) {
			level++;
			MActivity.activty.postLevel(level);
			experience = 0;
			targetExperience *= 1.3f;
			startStarAnimation();
		}
	}

	/**
	 * Called with true after a placement so the preview clears while the building mode stays on,
	 * and with false when the build panel has faded out.
	 */
	public void buildingBuilding(boolean b) {
		placingBuilding = b;
		clearToPlace();
	}

	public void buildingMaterial(boolean b) {
		placingMaterial = b;
		clearToPlace();
	}

	public void buildingMoney(boolean b) {
		placingMoney = b;
		clearToPlace();
	}

	/**
	 * Draws the world in layers: background, roads, cars, all other tiles, the selected tile's
	 * timer, floating texts, the placement preview, particles and clouds.
	 */
	public void draw() {
		cam.update();// 更新
		// This sets color back to white just in case
		batch.setColor(1, 1, 1, 1);
		batch.setProjectionMatrix(cam.combined);// 设置投影矩阵
		// Set to disable blending, doing so we: 关闭混合，
		// disable transparent background and also gain performance
		batch.disableBlending();
		batch.draw(a.backgroundR, 0, 2000, 1000, 1000);
		batch.draw(a.backgroundR, 1000, 2000, 1000, 1000);
		batch.draw(a.backgroundR, 2000, 2000, 1000, 1000);
		batch.draw(a.backgroundR, 0, 1000, 1000, 1000);
		batch.draw(a.backgroundR, 1000, 1000, 1000, 1000);
		batch.draw(a.backgroundR, 2000, 1000, 1000, 1000);
		batch.draw(a.backgroundR, 0, 0, 1000, 1000);
		batch.draw(a.backgroundR, 1000, 0, 1000, 1000);
		batch.draw(a.backgroundR, 2000, 0, 1000, 1000);
		batch.enableBlending();// 启用混合
		// Draw all tiles
		Iterator<Tile> iterator = tiles.iterator();// tile 瓦片
		while (iterator.hasNext()) {
			Tile t = iterator.next();
			if (t.category == ROAD)
				t.draw();// 道路
		}
		iterator = tiles.iterator();
		while (iterator.hasNext()) {
			Tile t = iterator.next();
			if (t.category == CAR)
				t.draw();// 汽车
		}
		iterator = tiles.iterator();
		while (iterator.hasNext()) {
			Tile t = iterator.next();
			if (t.category != CAR && t.category != ROAD)// 其他
				t.draw();
		}

		if (selectedTile != null) {
			if (selectedTile.showTimer)// 展示计时器
				selectedTile.drawTimer();
		}
		// Draw Score Text
		Iterator<ScoreText> iterator2 = scoreText.iterator();
		while (iterator2.hasNext()) {
			ScoreText text = iterator2.next();
			text.draw();
		}
		// Half-transparent preview of the cell and item, drawn only once a cell has been chosen.
		if (toPlaceX >= 0 && toPlaceY >= 0) {
			// Preview tile before placing it ( while still selecting )
			batch.setColor(1f, 1f, 1f, 0.5f);
			if (placingMoney || placingMaterial || placingBuilding) {
				// Even rows start at x*100 and odd rows at x*100+50, so the item is centred at +50
				// or +100; for cell (3,5) the cell marker goes at (350,125) and the item is
				// centred at x 400.
				if (toPlaceY % 2 == 0) {
					batch.draw(a.testR, toPlaceX * 100, toPlaceY * 25,
							a.w(a.testR), a.h(a.testR));
					if (placingMoney) {
						drawExtras(MONEY);
						// The flipped branch draws with scaleX -1 about the texture centre,
						// mirroring it in place.
						if (flipTexture) {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 50
											- a.w(placingTexture) / 2f,
									Money.Y_OFFSET[itemToPlace] + toPlaceY * 25,
									a.w(placingTexture) / 2f,
									a.h(placingTexture) / 2f,
									a.w(placingTexture),
									a.h(placingTexture), -1, 1, 0);
						} else {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 50
											- a.w(placingTexture) / 2f,
									Money.Y_OFFSET[itemToPlace] + toPlaceY * 25,
									a.w(placingTexture),
									a.h(placingTexture));
						}
					} else if (placingMaterial) {
						drawExtras(MATERIAL);
						if (flipTexture) {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 50
											- a.w(placingTexture) / 2f,
									Material.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture) / 2f,
									a.h(placingTexture) / 2f,
									a.w(placingTexture),
									a.h(placingTexture), -1, 1, 0);
						} else {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 50
											- a.w(placingTexture) / 2f,
									Material.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture),
									a.h(placingTexture));
						}
					} else {
						drawExtras(BUILDING);
						if (flipTexture) {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 50
											- a.w(placingTexture) / 2f,
									Building.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture) / 2f,
									a.h(placingTexture) / 2f,
									a.w(placingTexture),
									a.h(placingTexture), -1, 1, 0);
						} else {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 50
											- a.w(placingTexture) / 2f,
									Building.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture),
									a.h(placingTexture));
						}
					}
				} else {
					batch.draw(a.testR, toPlaceX * 100 + 50,
							toPlaceY * 25, a.w(a.testR),
							a.h(a.testR));
					if (placingMoney) {
						drawExtras(MONEY);
						if (flipTexture) {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 100
											- a.w(placingTexture) / 2f,
									Money.Y_OFFSET[itemToPlace] + toPlaceY * 25,
									a.w(placingTexture) / 2f,
									a.h(placingTexture) / 2f,
									a.w(placingTexture),
									a.h(placingTexture), -1, 1, 0);
						} else {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 100
											- a.w(placingTexture) / 2f,
									Money.Y_OFFSET[itemToPlace] + toPlaceY * 25,
									a.w(placingTexture),
									a.h(placingTexture));
						}
					} else if (placingMaterial) {
						drawExtras(MATERIAL);
						if (flipTexture) {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 100
											- a.w(placingTexture) / 2f,
									Material.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture) / 2f,
									a.h(placingTexture) / 2f,
									a.w(placingTexture),
									a.h(placingTexture), -1, 1, 0);
						} else {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 100
											- a.w(placingTexture) / 2f,
									Material.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture),
									a.h(placingTexture));
						}
					} else {
						drawExtras(BUILDING);
						if (flipTexture) {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 100
											- a.w(placingTexture) / 2f,
									Building.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture) / 2f,
									a.h(placingTexture) / 2f,
									a.w(placingTexture),
									a.h(placingTexture), -1, 1, 0);
						} else {
							batch.draw(
									placingTexture,
									toPlaceX * 100 + 100
											- a.w(placingTexture) / 2f,
									Building.Y_OFFSET[itemToPlace] + toPlaceY
											* 25, a.w(placingTexture),
									a.h(placingTexture));
						}
					}
				}
			} else if (placingRoad) {
				// Roads have no footprint or vertical offset, so only their texture is previewed.
				if (toPlaceY % 2 == 0) {
					batch.draw(placingTexture, toPlaceX * 100 + 50
							- a.w(placingTexture) / 2f, toPlaceY * 25,
							a.w(placingTexture), a.h(placingTexture));
				} else {
					batch.draw(placingTexture, toPlaceX * 100 + 100
							- a.w(placingTexture) / 2f, toPlaceY * 25,
							a.w(placingTexture), a.h(placingTexture));
				}
			}
			// Restores full opacity so later draws are not left half transparent.
			batch.setColor(1f, 1f, 1f, 1f);
		}
		// Draw particles after batch is still in blending mode
		particles.draw(delta);
		// Draw clouds
		drawClouds();
		// Ends the world pass; drawGUI starts a new pass with its own projection.
		batch.end();
		drawGUI();
	}

	public void drawGUI() {
		// GUI is drawn on top of the entire screen, using a batch without
		// translation matrixes.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		// Draw Shop if it is active
		if (shop.active) {
			shop.draw();
		}
		// Draw GUI when viewing the map.
		if (alpha[A_GUI] > 0) {
			batch.setColor(1f, 1f, 1f, alpha[A_GUI]);
			// Draw buttons
			batch.draw(a.icon_bulldozerR, 725, 415,
					a.w(a.icon_bulldozerR),
					a.h(a.icon_bulldozerR));
			batch.draw(a.icon_moneyR, 720, 317, a.w(a.icon_moneyR),
					a.h(a.icon_moneyR));
			batch.draw(a.icon_materialR, 715, 226,
					a.w(a.icon_materialR),
					a.h(a.icon_materialR));
			batch.draw(a.icon_buildingsR, 728, 124,
					a.w(a.icon_buildingsR),
					a.h(a.icon_buildingsR));
			batch.draw(a.icon_roadR, 717, 30, a.w(a.icon_roadR),
					a.h(a.icon_roadR));

			// Shown unless the limit flag is on and level is below 3; level is zero-based, so with
			// the limit it appears from displayed level 4.
			if (!MainActivity.limit || (MainActivity.limit && level >= 3)) {
				batch.draw(a.icon_rateR, more_x, more_y,a.w(a.icon_rateR), a.h(a.icon_rateR));
			}

			batch.setColor(1f, 1f, 1f, 1f);
		}
		// Draw this when we are building
		if (alpha[A_BUILD] > 0) {
			batch.setColor(1f, 1f, 1f, alpha[A_BUILD]);
			// placing texture
			drawBuildPlacingTexture();
			// Draw flip button
			if (!tutorial)
				batch.draw(a.button_flipR, 720, 290,
						a.w(a.button_flipR) * 0.9f,
						a.h(a.button_flipR) * 0.9f);
			// Draw done button
			batch.draw(a.doneR, 720, 8, a.w(a.doneR) * 0.9f,
					a.h(a.doneR) * 0.9f);
			// Draw hand to indicate we need to tap the done button
			if (handA > 0) {
				batch.setColor(1f, 1f, 1f, handA);
				batch.draw(a.handR, 565, 50,
						a.w(a.handR) / 2f,
						a.h(a.handR) / 2f, a.w(a.handR),
						a.h(a.handR), 1, 1, -160);
			}
			batch.setColor(1f, 1f, 1f, 1f);
		}
		// Draw this when we place roads
		if (alpha[A_ROAD] > 0) {
			batch.setColor(1f, 1f, 1f, alpha[A_ROAD]);
			// Draw road choice
			for (int i = 0; i < 3; i++) {
				if (roadColor == i) {
					// Icons go at y 410, 325 and 240, close to the roadColorCirc centres; keep the
					// two lists in the same order.
					batch.draw(a.roadTypeR[i], 728, 410 - i * 85,
							a.w(a.roadTypeR[i]) / 2f,
							a.h(a.roadTypeR[i]) / 2f,
							a.w(a.roadTypeR[i]),
							a.h(a.roadTypeR[i]), iconPulse,
							iconPulse, 0);
				} else
					batch.draw(a.roadTypeR[i], 728, 410 - i * 85,
							a.w(a.roadTypeR[i]),
							a.h(a.roadTypeR[i]));
			}
			// Draw done button
			batch.draw(a.doneR, 720, 8, a.w(a.doneR) * 0.9f,
					a.h(a.doneR) * 0.9f);
			batch.setColor(1f, 1f, 1f, 1f);
		}
		// Draw this when we draw bulldozer button
		if (alpha[A_BULLDOZER] > 0) {
			batch.setColor(1f, 1f, 1f, alpha[A_BULLDOZER]);
			// Draw icon
			batch.draw(a.icon_bulldozerR, 725, 415,
					a.w(a.icon_bulldozerR) / 2f,
					a.h(a.icon_bulldozerR) / 2f,
					a.w(a.icon_bulldozerR),
					a.h(a.icon_bulldozerR), iconPulse, iconPulse, 0);
			// Draw done button
			batch.draw(a.doneR, 720, 8, a.w(a.doneR) * 0.9f,
					a.h(a.doneR) * 0.9f);
			batch.setColor(1f, 1f, 1f, 1f);
		}
		// Experience bar
		batch.draw(a.expBkR, 400 - a.w(a.expBkR) / 2f, 430,
				a.w(a.expBkR), a.h(a.expBkR));
		// Bar width is the fraction of the level done: 455 of 910 experience draws half the bar.
		batch.draw(a.expBarR, 314, 433.5f, a.w(a.expBarR)
				* (experience / targetExperience), a.h(a.expBarR));
		batch.draw(a.expLevelR, 274.5f, 419, a.w(a.expLevelR)
				* 0.75f, a.h(a.expLevelR) * 0.75f);
		batch.draw(a.expStarR, 473f, 422, a.w(a.expStarR),
				a.h(a.expStarR));
		// Money and material icons ( Above how much money and material we have
		// and how much experience left )
		batch.draw(a.stat_moneyR, 10, 427, a.w(a.stat_moneyR)
				* 0.9f, a.h(a.stat_moneyR) * 0.9f);
		batch.draw(a.stat_materialR, 5, 387,
				a.w(a.stat_materialR), a.h(a.stat_materialR));
		a.font.setColor(1, 1, 1, 1);
		a.font.getData().setScale(0.8f);
		a.font
				.draw(batch, Integer.toString(coins), 67, 470);
		a.font.draw(batch, Integer.toString(material), 67, 425);
		a.font.getData().setScale(0.75f);
		// Shows level+1 centred in a 100-wide box starting at x 250.
		a.font
				.draw(batch, Integer.toString(level + 1), 250, 463, 100,
						Align.center, true);
		// Draw tutorial if we are showing tutorial
		if (tutorial)
			drawTutorial();
		// Draw black rectangle if needed
		if (alpha[A_BLACK] > 0) {
			batch.setColor(1, 1, 1, alpha[A_BLACK]);
			batch.draw(a.blackR, 0, 0, 800, 480);
			batch.setColor(1, 1, 1, 1);
		}
		// Star animation when we reach new level
		if (starAnimation) {
			drawStarAnimation();// 星星动画
		}
		// 飞行物飞机，云朵图片
		if (alpha[A_CLOUD] > 0) {
			batch.setColor(1f, 1f, 1f, alpha[A_CLOUD]);
			batch.draw(a.introCloudR, 200
					+ MathUtils.cosDeg(90 * 1) * cloudDst,
					380 + MathUtils.sinDeg(90 * 1) * cloudDst,
					a.w(a.introCloudR), a.h(a.introCloudR));
			batch.draw(a.introCloudR, 215
					+ MathUtils.cosDeg(110 * 1) * cloudDst,
					180 + MathUtils.sinDeg(110 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			batch.draw(a.introCloudR, -85
					+ MathUtils.cosDeg(170 * 1) * cloudDst,
					180 + MathUtils.sinDeg(170 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			batch.draw(a.introCloudR, 390
					+ MathUtils.cosDeg(50 * 1) * cloudDst,
					300 + MathUtils.sinDeg(50 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			batch.draw(a.introCloudR, 390
					+ MathUtils.cosDeg(310 * 1) * cloudDst,
					-50 + MathUtils.sinDeg(310 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			batch.draw(a.introCloudR, 210
					+ MathUtils.cosDeg(260 * 1) * cloudDst,
					40 + MathUtils.sinDeg(260 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.1f,
					a.h(a.introCloudR) * 1.1f);
			batch.draw(a.introCloudR, -120
					+ MathUtils.cosDeg(190 * 1) * cloudDst,
					50 + MathUtils.sinDeg(190 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			batch.draw(a.introCloudR, -60
					+ MathUtils.cosDeg(230 * 1) * cloudDst,
					-55 + MathUtils.sinDeg(230 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			batch.draw(a.introCloudR, -80
					+ MathUtils.cosDeg(150 * 1) * cloudDst,
					320 + MathUtils.sinDeg(150 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			batch.draw(a.introCloudR, 475
					+ MathUtils.cosDeg(10 * 1) * cloudDst,
					110 + MathUtils.sinDeg(10 * 1) * cloudDst,
					a.w(a.introCloudR) * 1.2f,
					a.h(a.introCloudR) * 1.2f);
			// iconDeg gains 100 per second here; the title scale cycles every 36 s and the play
			// scale every 3.6 s, both between 0.91 and 1.03.
			iconDeg += delta * 100f;
			float titleScale = 0.97f + 0.06f * MathUtils.sinDeg(iconDeg * 0.1f);
			float playScale = 0.97f + 0.06f * MathUtils.sinDeg(iconDeg);
			// Counts down to a blink; it restarts at 1.5 to 2 s and the eyelids show while it is
			// below 0.3 s.
			eyelidT -= delta;
			if (eyelidT < 0) {
				eyelidT = 1.5f + gen.nextFloat() * 0.5f;
			}
			// Draw left moy
			batch.draw(a.introMoyR, 30, -27 + MathUtils.sinDeg(iconDeg
					* 0.2f)
					* 10 - cloudDst * 1.8f, a.w(a.introMoyR),
					a.h(a.introMoyR));
			if (eyelidT < 0.3f) {
				batch.draw(a.eyelidR, 45, 28 + MathUtils.sinDeg(iconDeg
						* 0.2f)
						* 10 - cloudDst * 1.8f, a.w(a.eyelidR),
						a.h(a.eyelidR));
				batch.draw(a.eyelidR, 131, 28 + MathUtils.sinDeg(iconDeg
						* 0.2f)
						* 10 - cloudDst * 1.8f, a.w(a.eyelidR),
						a.h(a.eyelidR));
			}
			// Draw text
			batch.setColor(1f, 1f, 1f, alpha[A_INTRO]);
			batch.draw(a.introTitleR, 215, 260,
					a.w(a.introTitleR) / 2f,
					a.h(a.introTitleR) / 2f,
					a.w(a.introTitleR), a.h(a.introTitleR),
					titleScale, 1, 0);
			batch.draw(a.introPlayR, 360, 130,
					a.w(a.introPlayR) / 2f,
					a.h(a.introPlayR) / 2f,
					a.w(a.introPlayR), a.h(a.introPlayR),
					playScale, playScale, 0);
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}

	/**
	 * Quadratic ease-in-out over duration d from b by change c; with c 480 and d 1.5, t 0.75 gives
	 * 240 and t 1.5 gives 480.
	 */
	public float easeInOutQuad(float t, float b, float c, float d) {
		if ((t /= d / 2) < 1)
			return c / 2 * t * t + b;
		return -c / 2 * ((--t) * (t - 2) - 1) + b;
	}
	/**
	 * Loads saved state, then builds the star skeleton at screen centre at 1.7 scale;
	 * startStarAnimation relies on starState existing, so this must run before any level-up.
	 */
	public void initiate() {
		load();// 加载

		starSkel = new Skeleton(a.starData);// 星星动画
		starSkel.getRootBone().setScaleX(1.7f);
		starSkel.getRootBone().setScaleY(1.7f);
		starSkel.setX(400);
		starSkel.setY(240);
		starState = new AnimationState(new AnimationStateData(a.starData));
		starState.addListener(new AnimationState.AnimationStateListener() {

			@Override
			public void start(int trackIndex) {
			}

			@Override
			public void event(int trackIndex, Event event) {
				// The animation's "done" event ends the level-up and fades the black overlay out
				// again.
				if (event.getData().getName().equals("done")) {
					starAnimation = false;
					targetAlpha[A_BLACK] = 0;
				}
			}

			@Override
			public void end(int trackIndex) {

			}

			@Override
			public void complete(int trackIndex, int loopCount) {

			}

		});
	}

	/**
	 * Keeps the view inside the map: the visible half-width is zoom*400, so at zoom 1 the centre x
	 * is held between 400 and 2600, and at zoom 1.6 between 640 and 2360, leaving the edges within
	 * 0 and 3000.
	 */
	public void limitCamera() {
		float mapPixelSizeX = 2600;// 像素
		float mapPixelSizeY = 2760;
		float w = 400;// 屏幕
		float h = 240;
		if (cam.position.x > w - cam.zoom * w + mapPixelSizeX)
			cam.position.x = w - cam.zoom * w + mapPixelSizeX;// 相机不能超过最大向右
		else if (cam.position.x < cam.zoom * w)
			cam.position.x = cam.zoom * w;// 相机不能超过最大向左
		if (cam.position.y < cam.zoom * h)
			cam.position.y = cam.zoom * h;// 相机不能超过最大向下
		else if (cam.position.y > h - cam.zoom * h + mapPixelSizeY)
			cam.position.y = h - cam.zoom * h + mapPixelSizeY;// 相机不能超过最大向上
	}

	public void placingRoad(boolean b) {
		placingRoad = b;
		clearToPlace();
	}

	/**
	 * Clears the tile's cells, lowers the type-0 counters, plays the bulldozer sound and drops the
	 * tile from the list; removing a road also calls activateTile(0) on neighbouring roads.
	 */
	public void removeTile(Tile t) {
		tileOccupied[t.tileX][t.tileY] = false;
		// Remove money 0 made
		if (t.category == MONEY) {
			if (t.type == 0)
				money0Made--;
		} else if (t.category == MATERIAL) {
			if (t.type == 0)
				material0Made--;
		}
		a.bulldozerS.play();
		// Free tiles occupied by t,
		int i = 0;
		Iterator<Tile> iterator = tiles.iterator();
		while (iterator.hasNext()) {
			Tile l = iterator.next();
			if (l == t) {
				if (t.category != ROAD) {
					int[] array = getExtraSizeArray(t.type, t.category);
					if (array != null) {
						for (int k = 0; k < array.length; k += 2) {
							int tmpX0 = 0;
							int tmpY0 = 0;
							// On even rows an offset with odd dy is moved one column left, because
							// odd rows are drawn 50 units right; from (5,10) the offset (0,1)
							// lands on (4,11), and from odd (5,11) it lands on (5,12). The same
							// rule is used in drawExtras, extrasGotSpace, getTile and
							// occupyExtraTiles and must stay matched.
							if (t.tileY % 2 == 0) {
								if (array[k + 1] % 2 == 0) {
									tmpX0 = t.tileX + array[k];
								} else {
									tmpX0 = t.tileX + array[k] - 1;
								}
								tmpY0 = t.tileY + array[k + 1];
							} else {
								tmpX0 = t.tileX + array[k];
								tmpY0 = t.tileY + array[k + 1];
							}
							tileOccupied[tmpX0][tmpY0] = false;
						}
					}
				}
				tiles.removeIndex(i);
			}
			i++;
		}
		// Finds roads at the four ADJACENT_ROAD offsets; on even rows every offset is moved one
		// column left.
		if (t.category == ROAD) {
			// update adjacent roads
			iterator = tiles.iterator();
			while (iterator.hasNext()) {
				Tile s = iterator.next();
				if (s.category == ROAD) {
					if (t.tileY % 2 == 0) {
						for (int j = 0; j < 8; j += 2) {
							if (s.tileX == t.tileX
									+ Road.ADJACENT_ROAD[j]
									- 1
									&& s.tileY == t.tileY
											+ Road.ADJACENT_ROAD[j + 1]) {
								s.activateTile(0);
							}
						}
					} else {
						for (int j = 0; j < 8; j += 2) {
							if (s.tileX == t.tileX + Road.ADJACENT_ROAD[j]
									&& s.tileY == t.tileY
											+ Road.ADJACENT_ROAD[j + 1]) {
								s.activateTile(0);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the totals, camera and one set of keys per tile index, then flushes; tilesToLoad
	 * tells loadTiles how many indexes to read, and cars are saved too but loadTiles has no CAR
	 * case to rebuild them.
	 */
	public void save() {
		// Save lots of variables
        prefs.putBoolean("hasRatedApp",hasRatedApp);
		prefs.putInteger("coins", coins);
		prefs.putInteger("material", material);
		prefs.putFloat("experience", experience);
		prefs.putFloat("targetExperience", targetExperience);
		prefs.putInteger("level", level);
		prefs.putInteger("tilesToLoad", tiles.size);
		// Save time in whole seconds; load and simulateTime subtract it from the current time to
		// get the seconds spent away.
		prefs.putLong("initiate_time", System.currentTimeMillis() / 1000);
		prefs.putFloat("camX", cam.position.x);
		prefs.putFloat("camY", cam.position.y);
		prefs.putFloat("camZoom", cam.zoom);
		// Save the tiles
		for (int i = 0; i < tiles.size; i++) {
			prefs.putInteger("color" + i, tiles.get(i).color);
			prefs.putInteger("tileX" + i, tiles.get(i).tileX);
			prefs.putInteger("tileY" + i, tiles.get(i).tileY);
			prefs.putInteger("category" + i, tiles.get(i).category);
			prefs.putInteger("type" + i, tiles.get(i).type);
			prefs.putBoolean("textureFlipped" + i, tiles.get(i).textureFlipped);
			// Road connection fields are written only for roads and read back only in the ROAD
			// branch of loadTiles.
			if (tiles.get(i).category == ROAD) {
				prefs.putInteger("adjacentRoad" + i,
						tiles.get(i).adjacentRoad);
				prefs.putBoolean("ASPH_UP" + i, tiles.get(i).ASPH_UP);
				prefs.putBoolean("ASPH_RIGHT" + i, tiles.get(i).ASPH_RIGHT);
				prefs.putBoolean("ASPH_DOWN" + i, tiles.get(i).ASPH_DOWN);
				prefs.putBoolean("ASPH_LEFT" + i, tiles.get(i).ASPH_LEFT);
			}
			prefs.putBoolean("showBuildProgress" + i,
					tiles.get(i).showBuildProgress);
			prefs.putFloat("progressTimer" + i, tiles.get(i).progressTimer);
		}
		prefs.flush();
	}

	/**
	 * Moves each layer's alpha toward its target at ALPHA_SPEED per second and clamps it; when a
	 * fade-out finishes it starts the next step, which is how modes chain, e.g. the bulldozer
	 * button hides the GUI, and when the GUI reaches 0 the bulldozer panel is told to fade in.
	 */
	public void setAlpha() {
		for (int i = 0; i < alpha.length; i++) {
			if (targetAlpha[i] < alpha[i]) {
				alpha[i] -= delta * ALPHA_SPEED[i];
				if (alpha[i] <= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
					if (i == A_SHOP) {
						if (shop.active)
							shop.dispose();// 处理
					} else if (i == A_BUILD) {
						targetAlpha[A_GUI] = 1;
						buildingMoney(false);
						buildingMaterial(false);
						buildingBuilding(false);
					} else if (i == A_BULLDOZER) {
						targetAlpha[A_GUI] = 1;
						bulldozer = false;
					} else if (i == A_ROAD) {
						targetAlpha[A_GUI] = 1;
						placingRoad(false);
					} else if (i == A_GUI) {
						if (bulldozer) {
							targetAlpha[A_BULLDOZER] = 1;
						} else if (placingRoad) {
							targetAlpha[A_ROAD] = 1;
						}
					} else if (i == A_INTRO) {// 进行介绍
						introTransition = true;
						targetAlpha[A_CLOUD] = 0;
						intro = false;
					} else if (i == A_CLOUD) {
						introTransition = false;
					}
				}
			} else if (targetAlpha[i] > alpha[i]) {
				alpha[i] += delta * ALPHA_SPEED[i];
				if (alpha[i] >= targetAlpha[i]) {
					alpha[i] = targetAlpha[i];
				}
			}
		}
	}

	/**
	 * Uses the smallest remaining time above 1 among money, material and building tiles, raised to
	 * at least 10; with times 3 and 40 the notification gets 10, and with none it keeps 999999999.
	 */
	public void setNotification() {
		int lowest = 999999999;
		for (int i = 0; i < tiles.size; i++) {
			if (tiles.get(i).category == MONEY
					|| tiles.get(i).category == MATERIAL
					|| tiles.get(i).category == BUILDING) {
				if (tiles.get(i).getTimeRemaining() < lowest
						&& tiles.get(i).getTimeRemaining() > 1) {
					lowest = tiles.get(i).getTimeRemaining();
				}
			}
		}
		if (lowest < 10) {
			lowest = 10;
		}
		communicator.setNotification("我的城市", lang.notif, lowest, 0);
	}

	public void showInterstitial() {
		if (adTimer < 0) {
			communicator.showInterstitial();
			adTimer = AD_COOLDOWN;
			if (MainActivity.debug) {
				adTimer = 5;
			}
		}
	}

	/**
	 * Adds the seconds since the last save to every tile's progressTimer and runs activateTile
	 * with that amount on money and material tiles; a clock that went backwards gives 0.
	 */
	public void simulateTime() {
		if (prefs.contains("initiate_time")) {
			int delta = (int) (System.currentTimeMillis() / 1000 - prefs
					.getLong("initiate_time"));
			if (delta < 0)
				delta = 0;
			for (int i = 0; i < tiles.size; i++) {
				tiles.get(i).progressTimer += delta;
				if (tiles.get(i).category == MATERIAL
						|| tiles.get(i).category == MONEY) {
					tiles.get(i).activateTile(delta);
				}
			}
		}
	}

	/**
	 * Counts plain roads (color 0) and adds a car only while carsActive is at most roads/25 with
	 * at least 4 roads: 30 roads allow a spawn while up to one car is active, and 4 to 24 roads
	 * only while none is.
	 */
	public void spawnCars(int cooldown) {
		int roads = 0;
		for (int i = 0; i < tiles.size; i++) {
			if (tiles.get(i).category == ROAD) {// 道路
				if (tiles.get(i).color == 0) {
					roads++;
				}
			}
		}
		if (carsActive <= roads / 25 && roads >= 4) {
			availTiles.clear();
			for (int i = 0; i < tiles.size; i++) {
				if (tiles.get(i).category == ROAD) {
					if (tiles.get(i).color == 0) {
						// Only roads with adjacentRoad above 0 are start points, so a car never
						// spawns on an isolated road.
						if (tiles.get(i).adjacentRoad > 0)
							availTiles.add(i);
					}
				}
			}
			if (availTiles.size > 0) {
				Tile tile = tiles.get(availTiles.get(gen
						.nextInt(availTiles.size)));
				Car c = new Car(this, 0, tile.tileX, tile.tileY, false);
				c.roadTile = tile;
				tiles.add(c);
				sortTiles();
			}
		}
	}

	/**
	 * Hides the GUI and sets the road mode; the road panel appears when the GUI fade-out ends in
	 * setAlpha.
	 */
	public void startBuildingRoad() {
		targetAlpha[A_GUI] = 0;
		tapCD = 0.2f;
		placingRoad(true);
		placingTexture = a.roadR[0];
	}

	/**
	 * Going in, tweenY starts at 480 and tween() brings it to 0; going out, it starts at 0 and
	 * ends at -480.
	 */
	public void startTween(boolean in) {
		float Y = 480;
		tweenIn = in;
		tweenTarget = Y;
		if (!in) {
			Y = 0;
		}
		tweenOffset = Y;
		tweenY = Y;
		tweenT = 0;
		tweening = true;
	}

	/**
	 * Turns the unprojected tap into a cell: the world is cut into 100x50 blocks, each holding one
	 * even-row diamond at its centre with odd-row cells at its corners.
	 */
	public void tappedOnScreen() {
		float hT = 50;
		float hH = hT / 2;// 25
		if (shop.active)
			return;
		if (tapCD <= 0) {
			if (!starAnimation && !intro) {
				// Tutorial steps 3 and 7 wait for the done button, so map taps are ignored then.
				if (!tutorial || (tutorial && tutStep != 3 && tutStep != 7)) {
					float nX = mouse.x;// 点击的x坐标
					float nY = mouse.y;// 点击的y坐标
					int blockX = MathUtils.floor(nX / 100);// 向下取整
					int blockY = MathUtils.floor(nY / hT);// 向下取整
					float diffX = nX - hT - blockX * 100;
					float diffY = nY - hH - blockY * hT;
					// Inside the diamond when |dx|/2 + |dy| < 25: a tap at (260,130) gives block
					// (2,2), dx 10, dy 5, sum 10, so cell (2,4); a tap at (210,140) gives dx -40,
					// dy 15, sum 35, so the up-left corner, cell (1,5).
					boolean center = (Math.abs(diffX / 2f) + Math.abs(diffY) < 25);
					if (center) {
						cellX = blockX;
						cellY = blockY * 2;
					} else {
						if (diffY > 0 && diffX < 0) {// 向上 右上
							cellX = blockX - 1;
							cellY = blockY * 2 + 1;
						} else if (diffY < 0 && diffX < 0) {// 向下 右下
							cellX = blockX - 1;
							cellY = blockY * 2 - 1;
						} else if (diffY < 0 && diffX > 0) {// 向下 左下
							cellX = blockX;
							cellY = blockY * 2 - 1;
						} else {// 左上到达
							cellX = blockX;
							cellY = blockY * 2 + 1;
						}
					}
					if (selectedTile != null) {
						if (selectedTile.showTimer) {// 展示计时器
							selectedTile.showTimer = false;
						}
					}
					// These are the bounds of tileOccupied (30 by 120). Odd rows stop at column 28
					// because their half-tile shift pushes column 29 off the map. Negative values
					// come from the blockX - 1 and blockY*2 - 1 branches near the edges.
					if (cellX >= 0 && cellY >= 0
							&& (cellY % 2 == 0 || cellX <= 28) && cellY <= 118) {
						if (!tileOccupied[cellX][cellY] && !bulldozer) {
							// Two-tap placement: the first tap moves the preview if the footprint
							// fits, and a second tap on the same cell places the item.
							if (toPlaceX == cellX && toPlaceY == cellY) {
								if (placingRoad)
									placeRoad();
								else if (placingMoney)
									placeMoney();
								else if (placingMaterial)
									placeMaterial();
								else if (placingBuilding)
									placeBuilding();
							} else {
								if (extrasGotSpace(cellX, cellY)) {
									toPlaceX = cellX;
									toPlaceY = cellY;
								}
							}
						} else if (!placingMoney && !placingRoad
								&& !placingMaterial && !placingBuilding) {
							selectedTile = getTile(cellX, cellY);
							if (selectedTile != null) {
								if (bulldozer) {
									removeTile(selectedTile);
								} else {
									// A non-road tile still building shows its timer; a quarry
									// shows its timer at color 0 and is collected otherwise.
									if (selectedTile.category != ROAD
											&& selectedTile.showBuildProgress) {
										selectedTile.showTimer = true;
									} else if (selectedTile.category == QUARRY) {
										if (selectedTile.color == 0) {
											selectedTile.showTimer = true;
										} else {
											selectedTile.collect();
										}
									}
								}
							}
						} else {
							// Tile is full
							if (placingMoney || placingRoad || placingMaterial
									|| placingBuilding) {
								handA = 1;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Advances tweenT and recomputes tweenY, clamping at TWEEN_TIME and clearing tweening on the
	 * last step.
	 */
	public void tween() {
		if (tweening) {
			if (tweenT < TWEEN_TIME) {
				tweenT += delta;
				if (tweenT >= TWEEN_TIME) {
					tweenT = TWEEN_TIME;
					tweening = false;
				}
				// easeInOutQuad(tweenT, initial translation, target translation,
				// total time)
				tweenY = tweenOffset
						- easeInOutQuad(tweenT, 0, tweenTarget, TWEEN_TIME);
			}
		}
	}

	/**
	 * Frame step: converts raw input to 800x480 GUI coordinates, runs fades and the intro, then,
	 * outside the level-up animation, moves the camera and updates tiles, floating texts, car
	 * spawns, the shop, the tutorial and GUI buttons.
	 */
	public void update(float delta) {
		this.delta = delta;
		// Input y grows downward, so it is flipped; on a 1600x960 screen a touch at (400,240)
		// becomes x 200, y 360.
		x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f
				/ Gdx.graphics.getHeight();
		justTouched = Gdx.input.justTouched();
		isTouched = Gdx.input.isTouched();
		// Tap on screen animation
		if (handA > 0) {
			handA -= 0.7f * delta;
		}
		// Runs before the intro check so fades keep going during the intro screen.
		setAlpha();
		if (justTouched && Gdx.app.getType() == Application.ApplicationType.Desktop) {
			System.out.println("x: " + x + " y: " + y);
		}
		if (introTransition) {
			updateIntroTransition();
		}
		if (intro) {
			if (justTouched && playCirc.contains(x, y)) {
				if (alpha[A_INTRO] == 1) {
					targetAlpha[A_INTRO] = 0;
					MActivity.activty.showBanner();// 显示横幅广告
				}
			}
		} else {
			// During the level-up animation the world, camera and buttons are frozen.
			if (!starAnimation) {
				iconDeg += delta * 160;
				iconPulse = 0.97f
						+ MathUtils.sinDeg(iconDeg) * 0.06f;
				controller.update();// 视图控制器
				limitCamera();// 限定相机位置
				// World-space tap position used later by tappedOnScreen.
				mouse.set(Gdx.input.getX(), Gdx.input.getY(), 0);
				cam.unproject(mouse);// 投影
				Iterator<Tile> iterator = tiles.iterator();// 迭代器
				while (iterator.hasNext()) {
					Tile t = iterator.next();
					t.update(delta);
				}
				// Walks backward so removeIndex does not skip the next text.
				int i = scoreText.size - 1;
				while (i >= 0) {
					ScoreText t = scoreText.get(i);
					t.update(delta);
					if (t.alpha <= 0) {
						scoreText.removeIndex(i);
					}
					i--;
				}
				// Tries a car spawn every 3 seconds.
				spawnCarCD -= delta;
				if (spawnCarCD <= 0) {
					spawnCars(0);
					spawnCarCD = 3;
				}

				if (tapCD >= 0) {
					tapCD -= delta;
				}
				// While the shop is open it takes every tap and the map buttons are skipped.
				if (shop.active) {
					shop.update(delta);// 更新商店
					return;
				}
				// tutorial
				if (tutorial) {
					updateTutorial();
				} else {
					// Tap on screen
					if (justTouched) {
						// Buttons to press
						if (!bulldozer && !placingMoney
								&& !placingMaterial && !placingBuilding) {
							if (!placingRoad) {
								if (moneyCirc.contains(x, y)) {
									shop.load(0);
									return;
								} else if (materialCirc.contains(x, y)) {
									shop.load(1);
									return;
								} else if (buildingsCirc.contains(x, y)) {
									shop.load(2);// 加载建筑
									return;
								} else if (roadCirc.contains(x, y)) {
									startBuildingRoad();// 开始修路
									return;
								} else if (bulldozerCirc.contains(x, y)) {
									tapCD = 0.2f;
									bulldozer = true;
									targetAlpha[A_GUI] = 0;
									return;
								}else if (rateCirc.contains(x, y)) {
									if (!MainActivity.limit || (MainActivity.limit && level >= 3)) {
										tapCD = 0.2f;
										MActivity.more();
									}
								}
							} else {
								// Road menu
								if (bottomRightCirc.contains(x, y)) {
									tapCD = 0.2f;
									targetAlpha[A_ROAD] = 0;
									showInterstitial();
								}
								// Make sure these are in the same which they
								// are drawn in drawGUI()
								for (i = 0; i < 3; i++) {
									if (roadColorCirc[i].contains(x, y)) {
										roadColor = i;
										tapCD = 0.2f;
										if (i == 0) {
											placingTexture = a.roadR[0];
										} else if (i == 1) {
											placingTexture = a.roadDirtR[0];
										} else {
											placingTexture = a.roadSandR[0];
										}// 判断
									}
								}
							}
						} else {
							// Menu for building
							if (bottomRightCirc.contains(x, y)) {
								tapCD = 0.2f;
								targetAlpha[A_BULLDOZER] = 0;
								targetAlpha[A_BUILD] = 0;
								showInterstitial();
							}
							if (!bulldozer) {
								if (flipTextureCirc.contains(x, y)) {
									tapCD = 0.2f;
									flipTexture = !flipTexture;
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Removes every car on the cell, walking backward so removals do not shift unvisited indexes,
	 * and lowers carsActive once per car.
	 */
	void removeCar(int tileX, int tileY) {
		for (int i = tiles.size - 1; i >= 0; i--) {
			if (tiles.get(i).category == CAR) {
				if (tiles.get(i).tileX == tileX) {
					if (tiles.get(i).tileY == tileY) {
						tiles.removeIndex(i);
						carsActive--;
					}
				}
			}
		}
		sortTiles();
	}

	void sortTiles() {
		// Sorts tiles so that they are rendered properly, depending how high up
		// the are drawn on isometric map.
		sorter.sort(tiles, new Comparator<Tile>() {
			@Override
			public int compare(Tile s1, Tile s2) {
				// Higher rows sort first and so draw behind; within one row, a tile with a
				// footprint array draws before a single-cell one.
				int num = s2.tileY - s1.tileY;
				if (num == 0) {
					// Same tileY, determine which tile to display first
					int[] array = getExtraSizeArray(s2.type, s2.category);
					if (array != null) {
						num = 1;
					} else {
						num = -1;
					}
					// Two tiles of the same size keep their order.
					if ((getExtraSizeArray(s1.type, s1.category) != null) == (array != null))
						num = 0;
				}
				return num;
			}
		});
	}

	/**
	 * Places two quarries at fixed cells, each only if its four cells are free. The flag is saved
	 * either way, so once the tutorial is done this runs only while quarryPlaced is absent.
	 */
	private void attemptToPlaceQuarry() {
		if (!tileOccupied[1][4] && !tileOccupied[1][5] && !tileOccupied[0][5]
				&& !tileOccupied[1][6]) {
			tiles.add(new Quarry(this, 2, 1, 4));
		}
		if (!tileOccupied[25][104] && !tileOccupied[25][105]
				&& !tileOccupied[24][105] && !tileOccupied[25][106]) {
			tiles.add(new Quarry(this, 2, 25, 104));
		}
		prefs.putBoolean("quarryPlaced", true);
		prefs.flush();
	}

	private void clearToPlace() {
		toPlaceX = -1;
		toPlaceY = -1;
	}

	/**
	 * Fits the icon in a 90x90 box while keeping its shape: values 180 and 120 from a.w and a.h
	 * give scaleW 0.5 and scaleH 0.75, so 0.5 is used; it is then anchored at the top-right
	 * (777,460) and pulses at 1.11 to 1.23.
	 */
	private void drawBuildPlacingTexture() {
		float maxSize = 90;
		float scale = 1;
		float scaleW = 1;
		float scaleH = 1;
		if (a.w(placingTexture) > maxSize) {
			scaleW *= maxSize / a.w(placingTexture);
		}
		if (a.h(placingTexture) > maxSize) {
			scaleH *= maxSize / a.h(placingTexture);
		}
		scale = scaleW;
		if (scaleH < scaleW) {
			scale = scaleH;
		}
		if (flipTexture) {
			batch.draw(placingTexture,
					777 - a.w(placingTexture) * scale, 460
							- a.h(placingTexture) * scale,
					a.w(placingTexture) * scale / 2f, a
							.h(placingTexture) * scale / 2f, a
							.w(placingTexture) * scale, a
							.h(placingTexture) * scale, -(iconPulse + 0.2f),
					iconPulse + 0.2f, 0);
		} else {
			batch.draw(placingTexture,
					777 - a.w(placingTexture) * scale, 460
							- a.h(placingTexture) * scale,
					a.w(placingTexture) * scale / 2f, a
							.h(placingTexture) * scale / 2f, a
							.w(placingTexture) * scale, a
							.h(placingTexture) * scale, iconPulse + 0.2f,
					iconPulse + 0.2f, 0);
		}
		a.font.getData().setScale(0.5f);
		a.font.setColor(1, 1, 1, 1);
		// Count of type 0 money / material tiles, at most 5 each
		if (placingMoney
				&& itemToPlace == 0) {
			a.font.draw(batch, money0Made + "/"
					+ 5, 698, 478, 100,
					Align.right, true);
		}
		if (placingMaterial
				&& itemToPlace == 0) {
			a.font
					.draw(batch, material0Made + "/"
							+ 5, 698, 478, 100,
							Align.right, true);
		}
	}

	/**
	 * Slots 0 to 10 are clouds at speeds 5 to 13 and the last two are planes at 10 to 25; a new
	 * slot starts anywhere in 0 to 3000, and one past x 3050 re-enters between -150 and -400 with
	 * new height, speed and size.
	 */
	private void drawClouds() {
		for (int i = 0; i < CLOUDS_MADE; i++) {
			cloudX[i] += delta * cloudSpeed[i];
			if (cloudSpeed[i] == 0 || cloudX[i] > 3050) {
				cloudX[i] = cloudSpeed[i] == 0 ? gen.nextFloat() * 3000 : -150
						- gen.nextFloat() * 250;
				cloudY[i] = gen.nextFloat() * 2800 + 200;
				cloudSpeed[i] = i <= CLOUDS_MADE - 3 ? gen.nextFloat() * 8 + 5
						: gen.nextFloat() * 15 + 10;
				cloudSize[i] = gen.nextFloat() * 0.6f + 0.4f;
			}
			if (i <= CLOUDS_MADE - 3) {
				// Draw shadow
				batch.draw(a.cloudShadowR, cloudX[i] - 20f * cloudSize[i],
						cloudY[i] - 100,
						a.w(a.cloudShadowR) * cloudSize[i],
						a.h(a.cloudShadowR) * cloudSize[i]);
				batch.draw(a.cloudR, cloudX[i], cloudY[i], a.w(a.cloudR)
						* cloudSize[i], a.h(a.cloudR)
						* cloudSize[i]);
			} else {
				// Draw vehicle shadow
				batch.draw(a.airplane_shadowR, cloudX[i] - 30f * cloudSize[i],
						cloudY[i] - 120, a.w(a.airplane_shadowR),
						a.h(a.airplane_shadowR));
				batch.draw(a.airplaneR, cloudX[i], cloudY[i], a.w(a.airplaneR), a.h(a.airplaneR));
			}
		}
	}

	/**
	 * Marks the extra footprint cells of the preview using the same offset rule as removeTile.
	 */
	private void drawExtras(int category) {
		// Marks the extra tiles occupied by the item being placed
		int[] array = getExtraSizeArray(itemToPlace, category);
		if (array != null) {
			for (int i = 0; i < array.length; i += 2) {
				int x = 0;
				int y = 0;
				if (toPlaceY % 2 == 0) {
					if (array[i + 1] % 2 == 0) {
						x = toPlaceX + array[i];
					} else {
						// side
						x = toPlaceX + array[i] - 1;
					}
					y = toPlaceY + array[i + 1];
				} else {
					x = toPlaceX + array[i];
					y = toPlaceY + array[i + 1];
				}
				// Each footprint cell is drawn by its own row parity, not by the anchor's.
				if (y % 2 == 0) {
					batch.draw(a.testR, x * 100, y * 25,
							a.w(a.testR), a.h(a.testR));
				} else {
					batch.draw(a.testR, x * 100 + 50, y * 25,
							a.w(a.testR), a.h(a.testR));
				}
			}
		}
	}

	/**
	 * Spine needs this order: advance the state, apply it to the skeleton, update world
	 * transforms, then draw.
	 */
	private void drawStarAnimation() {
		starState.update(delta);
		starState.apply(starSkel);
		starSkel.updateWorldTransform();
		renderer.draw(batch, starSkel);
	}

	/**
	 * Shows a pulsing hand at the control each tutorial step waits for; steps 1 and 5 draw none.
	 */
	private void drawTutorial() {
		switch (tutStep) {
		case 0:
			batch.draw(a.handR, 580, 255,
					a.w(a.handR) / 2f, a.h(a.handR) / 2f,
					a.w(a.handR), a.h(a.handR), iconPulse,
					iconPulse, -120);
			break;
		case 2:
			batch.draw(a.handR, 385, 115, a.w(a.handR) / 2f,
					a.h(a.handR) / 2f, a.w(a.handR),
					a.h(a.handR), iconPulse, iconPulse, -10);
			break;
		case 3:
			batch.draw(a.handR, 585, 48, a.w(a.handR) / 2f,
					a.h(a.handR) / 2f, a.w(a.handR),
					a.h(a.handR), iconPulse, iconPulse,
					-160);
			break;
		case 4:
			batch.draw(a.handR, 580, 155,
					a.w(a.handR) / 2f, a.h(a.handR) / 2f,
					a.w(a.handR), a.h(a.handR), iconPulse,
					iconPulse, -120);
			break;
		case 6:
			batch.draw(a.handR, 267, 65, a.w(a.handR) / 2f,
					a.h(a.handR) / 2f, a.w(a.handR),
					a.h(a.handR), iconPulse, iconPulse, -10);
			break;
		case 7:
			batch.draw(a.handR, 585, 48, a.w(a.handR) / 2f,
					a.h(a.handR) / 2f, a.w(a.handR),
					a.h(a.handR), iconPulse, iconPulse,
					-160);
			break;
		}
	}

	/**
	 * Picks the category from the current mode, so road mode gets no footprint and always fits;
	 * otherwise each footprint cell must be on the map and free.
	 */
	private boolean extrasGotSpace(int xx, int yy) {
		// If the building occupies 3x3 tiles, we have to make sure ALL these
		// tiles are not occupied
		int category = ROAD;
		if (placingMoney) {
			category = MONEY;
		} else if (placingMaterial) {
			category = MATERIAL;
		} else if (placingBuilding) {
			category = BUILDING;
		}
		int[] a = getExtraSizeArray(itemToPlace, category);
		if (a == null)
			return true;
		for (int i = 0; i < a.length; i += 2) {
			int tmpX = 0;
			int tmpY = 0;
			if (yy % 2 == 0) {
				if (a[i + 1] % 2 == 0) {
					tmpX = xx + a[i];
				} else {
					tmpX = a[i] + xx - 1;
				}
				tmpY = yy + a[i + 1];
			} else {
				tmpX = xx + a[i];
				tmpY = yy + a[i + 1];
			}
			// Same bounds as tappedOnScreen: odd rows stop at column 28 and rows at 118.
			if (tmpX < 0 || tmpY < 0 || (tmpY % 2 != 0 && tmpX > 28)
					|| tmpY > 118 || tileOccupied[tmpX][tmpY]) {
				return false;
			}
		}
		return true;
	}

	private void fenceExtras() {
		int per = 4;
		if (itemToPlace > 7)
			per = 8;
		// Cycle through those extras and assign them to an integer ( need to do
		// this for alignment fix )
		int wanted = 0;// 想要的
		int[] match = new int[3];
		for (int i = 0; i < 4; i++) {
			if (per + i == itemToPlace)
				continue;
			batch.setColor(1, 1, 1, 0.4f);
			float scale = 0.75f;
			batch.draw(a.fenceBkR, 711, 118 + wanted * 90,
					a.w(a.fenceBkR) * scale,
					a.h(a.fenceBkR) * scale);
			batch.setColor(1, 1, 1, 1f);
			match[wanted] = per + i;
			wanted++;
		}
		if (justTouched) {
			if (fenceTop.contains(x, y)) {
				itemToPlace = match[2];
			} else if (fenceMiddle.contains(x, y)) {
				itemToPlace = match[1];
			} else if (fenceBottom.contains(x, y)) {
				itemToPlace = match[0];

			}
		}
	}

	/**
	 * Each EXTRA_LARGE row is the item id followed by dx,dy pairs; the pairs are copied without
	 * the id, and null means the item uses one cell; any category not listed, money included, uses
	 * the Money table, and QUARRY returns the shared Quarry.QUARRY array for every item.
	 */
	private int[] getExtraSizeArray(int item, int category) {
		// Array which stores how many squares around center tile (remaining
		// tiles)
		int[][] LARGE = Money.EXTRA_LARGE;
		switch (category) {
		case MATERIAL:
			LARGE = Material.EXTRA_LARGE;
			break;
		case BUILDING:
			LARGE = Building.EXTRA_LARGE;
			break;
		case ROAD:
			return null;
		case QUARRY:
			return Quarry.QUARRY;
		}
		for (int i = 0; i < LARGE.length; i++) {
			if (item == LARGE[i][0]) {
				return Arrays.copyOfRange(LARGE[i], 1, LARGE[i].length);
			}
		}
		return null;
	}

	/**
	 * First looks for a non-car tile anchored on the cell, then for a money, material, building or
	 * quarry tile whose footprint covers it; the first match wins.
	 */
	private Tile getTile(int tmpX, int tmpY) {
		Iterator<Tile> iterator = tiles.iterator();
		while (iterator.hasNext()) {
			Tile t = iterator.next();
			if (t.tileX == tmpX) {
				if (t.tileY == tmpY) {
					if (t.category != CAR) {
						return t;
					}
				}
			}
		}
		// Not returned, still no tile, check if we've tapped upon BIG tile
		iterator = tiles.iterator();
		while (iterator.hasNext()) {
			Tile t = iterator.next();
			int[] array = getExtraSizeArray(t.type, t.category);
			if (t.category == MONEY
					|| t.category == MATERIAL
					|| t.category == BUILDING
					|| t.category == QUARRY) {
				if (array != null) {
					for (int i = 0; i < array.length; i += 2) {
						int tx = 0;
						int ty = 0;
						if (t.tileY % 2 == 0) {
							if (array[i + 1] % 2 == 0) {
								tx = t.tileX + array[i];
							} else {
								// side
								tx = t.tileX + array[i] - 1;
							}
							ty = t.tileY + array[i + 1];
						} else {
							tx = t.tileX + array[i];
							ty = t.tileY + array[i + 1];
						}
						if (tmpX == tx) {
							if (tmpY == ty) {
								// We got big tile! Return it
								return t;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * A saved tutorialCompleted flag means a save exists: totals and camera are restored and the
	 * seconds spent away are passed to loadTiles; otherwise a new game starts at zoom 1.6 with 200
	 * coins, 400 material and the tutorial.
	 */
	private void load() {
		if (prefs.contains("tutorialCompleted")) {// 完成
			targetExperience = prefs.getFloat("targetExperience");
			coins = prefs.getInteger("coins");
			material = prefs.getInteger("material");
			cam.position.x = prefs.getFloat("camX");
			cam.position.y = prefs.getFloat("camY");
			cam.zoom = prefs.getFloat("camZoom");
			level = prefs.getInteger("level");
			experience = prefs.getFloat("experience");
			hasRatedApp = prefs.getBoolean("hasRatedApp");
			int delta = (int) (System.currentTimeMillis() / 1000 - prefs
					.getLong("initiate_time"));
			if (delta < 0)
				delta = 0;
			loadTiles(delta);
		} else {
			// Didn't load tile file, probably first time
			cam.zoom = 1.6f;
			firstTime = true;
			tutorial = true;
			coins = 200;// 初始
			material = 400;// 初始
			prefs.putLong("initiate_time", System.currentTimeMillis() / 1000);// 设置初始化时间
		}
		// Runs on a new game or when quarryPlaced is missing, and attemptToPlaceQuarry writes the
		// flag.
		if (firstTime || !prefs.contains("quarryPlaced")) {
			attemptToPlaceQuarry();
		}
		// Debug builds override the loaded totals and level after loading.
		if (MainActivity.debug) {
			coins = 999999;
			material = 999999;
			level = 30;
		}
	}

	/**
	 * Rebuilds each saved tile by category, adds the seconds spent away to its progress, marks its
	 * cells and re-sorts after each add.
	 */
	private void loadTiles(int delta) {
		for (int i = 0; i < prefs.getInteger("tilesToLoad"); i++) {
			int tileX = prefs.getInteger("tileX" + i);
			int tileY = prefs.getInteger("tileY" + i);
			int type = prefs.getInteger("type" + i);
			int color = prefs.getInteger("color" + i);
			float progressTimer = prefs.getFloat("progressTimer" + i) + delta;
			boolean showBuildProgress = prefs.getBoolean("showBuildProgress" + i);
			boolean textureFlipped = prefs.getBoolean("textureFlipped" + i);
			switch (prefs.getInteger("category" + i)) {
			case MONEY:
				Money mT = new Money(this, type, tileX, tileY, showBuildProgress, textureFlipped);
				mT.progressTimer = progressTimer;
				mT.activateTile(delta);
				tiles.add(mT);
				occupyExtraTiles(tileX, tileY, type, MONEY);
				tileOccupied[tileX][tileY] = true;
				sortTiles();
				break;
			case ROAD:
				Road rT = new Road(this, color, tileX, tileY, false);
				rT.type = type;
				rT.ASPH_UP = prefs.getBoolean("ASPH_UP" + i);
				rT.ASPH_RIGHT = prefs.getBoolean("ASPH_RIGHT" + i);
				rT.ASPH_DOWN = prefs.getBoolean("ASPH_DOWN" + i);
				rT.ASPH_LEFT = prefs.getBoolean("ASPH_LEFT" + i);
				rT.adjacentRoad = prefs.getInteger("adjacentRoad" + i);
				tiles.add(rT);
				tileOccupied[tileX][tileY] = true;
				sortTiles();
				break;
			case BUILDING:
				Building bT = new Building(this, type, tileX, tileY, showBuildProgress, textureFlipped);
				bT.progressTimer = progressTimer;
				tiles.add(bT);
				occupyExtraTiles(tileX, tileY, type, BUILDING);
				tileOccupied[tileX][tileY] = true;
				sortTiles();
				break;
			case MATERIAL:
				Material matT = new Material(this, type, tileX, tileY, showBuildProgress, textureFlipped);
				matT.progressTimer = progressTimer;
				matT.activateTile(delta);
				tiles.add(matT);
				occupyExtraTiles(tileX, tileY, type, MATERIAL);
				tileOccupied[tileX][tileY] = true;
				sortTiles();
				break;
			case QUARRY:
				Quarry qu = new Quarry(this, type, tileX, tileY);
				qu.color = color;
				qu.progressTimer = progressTimer;
				tiles.add(qu);
				sortTiles();
				break;
			}
		}
	}

	/**
	 * Footprint offsets are not bounds-checked here; callers rely on extrasGotSpace, or on saved
	 * tiles that passed it.
	 */
	private void occupyExtraTiles(int placeX, int placeY, int item, int category) {
		int[] a = getExtraSizeArray(item, category);
		if (a != null) {
			for (int i = 0; i < a.length; i += 2) {
				int x = 0;
				int y = 0;
				if (placeY % 2 == 0) {
					if (a[i + 1] % 2 == 0) {
						x = placeX + a[i];
					} else {
						// side
						x = a[i] + placeX - 1;
					}
					y = placeY + a[i + 1];
				} else {
					x = placeX + a[i];
					y = placeY + a[i + 1];
				}
				tileOccupied[x][y] = true;
			}
		}
	}

	/**
	 * Spends the shop costs for itemToPlace only when both are affordable, and otherwise does
	 * nothing; after placing, buildingBuilding(true) clears the preview and keeps the mode on.
	 */
	private void placeBuilding() {
		if (coins >= shop.activeMoneyCost[itemToPlace]) {
			if (material >= shop.activeMaterialCost[itemToPlace]) {
				coins -= shop.activeMoneyCost[itemToPlace];
				material -= shop.activeMaterialCost[itemToPlace];
				a.buildS.play();
				tiles.add(new Building(this, itemToPlace, toPlaceX, toPlaceY,
						true, flipTexture));
				occupyExtraTiles(toPlaceX, toPlaceY, itemToPlace, BUILDING);
				tileOccupied[toPlaceX][toPlaceY] = true;
				buildingBuilding(true);
				sortTiles();
			}
		}
	}

	private void placeMaterial() {
		if (coins >= shop.activeMoneyCost[itemToPlace]) {
			if (material >= shop.activeMaterialCost[itemToPlace]) {
				// A type-0 item is allowed only while fewer than 5 exist; other types have no cap.
				if (itemToPlace != 0
						|| material0Made < 5) {
					coins -= shop.activeMoneyCost[itemToPlace];
					material -= shop.activeMaterialCost[itemToPlace];
					a.buildS.play();
					tiles.add(new Material(this, itemToPlace, toPlaceX, toPlaceY,
							true, flipTexture));
					occupyExtraTiles(toPlaceX, toPlaceY, itemToPlace, MATERIAL);
					tileOccupied[toPlaceX][toPlaceY] = true;
					buildingMaterial(true);
					sortTiles();
				}
			}
		}
	}

	private void placeMoney() {
		if (coins >= shop.activeMoneyCost[itemToPlace]) {
			if (material >= shop.activeMaterialCost[itemToPlace]) {
				if (itemToPlace != 0
						|| money0Made < 5) {
					coins -= shop.activeMoneyCost[itemToPlace];
					material -= shop.activeMaterialCost[itemToPlace];
					a.buildS.play();
					tiles.add(new Money(this, itemToPlace, toPlaceX, toPlaceY,
							true, flipTexture));
					occupyExtraTiles(toPlaceX, toPlaceY, itemToPlace, MONEY);
					tileOccupied[toPlaceX][toPlaceY] = true;
					buildingMoney(true);
					sortTiles();
				}
			}
		}
	}

	/**
	 * Every road costs a flat 50 material, whatever its color.
	 */
	private void placeRoad() {
		if (material >= 50) {
			material -= 50;
			a.buildS.play();
			tiles.add(new Road(this, roadColor, toPlaceX, toPlaceY, true));
			tileOccupied[toPlaceX][toPlaceY] = true;
			placingRoad(true);
			sortTiles();
		}
	}

	Skeleton starSkel;
	AnimationState starState;
	Circle fenceTop;
	Circle fenceMiddle;
	Circle fenceBottom;

	/**
	 * Plays the level-up sound and animation once on track 0 and fades in the black overlay; the
	 * "done" event set up in initiate ends it.
	 */
	private void startStarAnimation() {
		a.lvl_upS.play();
		starAnimation = true;
		starState.setAnimation(0, "animation", false);
		targetAlpha[A_BLACK] = 1;
	}

	/**
	 * On a new game the camera zooms from 1.6 to 0.9 at 0.3 per second, about 2.3 s.
	 */
	private void updateIntroTransition() {
		cloudDst += delta * 100;
		if (firstTime) {
			if (cam.zoom > 0.9f) {
				cam.zoom -= delta * 0.3f;
				if (cam.zoom < 0.9f)
					cam.zoom = 0.9f;
			}
		}
	}

	/**
	 * Steps the tutorial: money button, wait for the first type-0 money, done, material button,
	 * wait for the first type-0 material, done; steps 1 and 5 have no case here.
	 */
	private void updateTutorial() {
		switch (tutStep) {
		case 0:
			// money button press
			if (justTouched) {
				if (moneyCirc.contains(x, y)) {
					shop.load(0);
					tutStep++;
				}
			}
			break;
		case 2:
			if (money0Made == 1) {
				tutStep++;
			}
			break;
		case 3:
			if (justTouched) {
				// Done at step 3 fades both panels like the normal done button, since update skips
				// button handling in tutorial mode.
				if (bottomRightCirc.contains(x, y)) {
					tutStep++;
					tapCD = 0.2f;
					targetAlpha[A_BULLDOZER] = 0;
					targetAlpha[A_BUILD] = 0;
				}
			}
			break;
		case 4:
			if (justTouched) {
				if (materialCirc.contains(x, y)) {
					shop.load(1);
					tutStep++;
				}
			}
			break;
		case 6:

			if (material0Made == 1) {
				tutStep++;
			}
			break;
		case 7:
			if (justTouched) {
				if (bottomRightCirc.contains(x, y)) {
					tapCD = 0.2f;
					targetAlpha[A_BULLDOZER] = 0;
					targetAlpha[A_BUILD] = 0;
					// Ends the tutorial and stores tutorialCompleted, which load() uses to tell a
					// save from a new game.
					tutorial = false;
					prefs.putBoolean("tutorialCompleted", true);
					prefs.flush();
				}
			}
			break;
		}
	}

}
