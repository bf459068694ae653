/*
 * Loads the game's assets in two phases. The constructor loads the loading-screen image directly
 * and queues textures, atlases, music and sounds on an AssetManager, which loads them in the
 * background. Each frame, update advances that queue and draws the loading screen with a progress
 * bar. After loading completes, the screen waits half a second and then fades out.
 * createTextureRegions then copies the loaded assets into fields, done becomes true, and the
 * loading-screen texture and batch are disposed. The region and sound fields are null until done
 * is set. The shop texture is loaded and freed on its own through loadShop, outside the manager.
 */
package com.briladex.city;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.Random;

public class AssetLoader 
{
	// RENDERING
	public float h(TextureRegion t)
	{
		// Returns the pixel height as a float so drawing math needs no cast; w below does the same
		// for width.
		return t.getRegionHeight();
	}
	public float w(TextureRegion t)
	{
		return t.getRegionWidth();
	}
	
	// FONT
	BitmapFont font;
	
	// HELPERS
	Random gen = new Random();
	
	// ASSET MANAGER
	public AssetManager manager;
	
	// LOADING SCREEN
	Texture loadingScreenT;
	TextureRegion loadingScreenR;
	TextureRegion loadingProgressR;
	/**
	 * Being static, these are computed once when the class loads, so a later resize does not
	 * change them; on a 1280x720 screen Sx = 1.6 and Sy = 1.5.
	 */
	protected static float Sx = Gdx.graphics.getWidth() / 800f, Sy = Gdx.graphics.getHeight() / 480f; // conversion scale from the 800x480 layout to the screen
	/**
	 * Opacity of the loading screen, lowered from 1 to 0 once loading has finished.
	 */
	float alpha = 1f;
	/**
	 * Seconds the finished loading screen stays fully visible before the fade starts.
	 */
	float alphaCD = 0.5f;
	
	// GAME ASSETS
	public boolean done = false;
	TextureRegion doneR;
	TextureRegion expBarR, expBkR, expStarR, expLevelR;
	TextureRegion icon_bulldozerR, icon_moneyR, icon_materialR, icon_buildingsR, icon_rateR, icon_roadR;
	/**
	 * These sizes must match the loop bounds in createTextureRegions: 44 buildings, 11 tiles for
	 * each road style and 3 road types.
	 */
	TextureRegion buildingR[] = new TextureRegion[44], roadR[] = new TextureRegion[11], roadDirtR[] = new TextureRegion[11], roadSandR[] = new TextureRegion[11], roadTypeR[] = new TextureRegion[3];
	TextureRegion[] moneyR = new TextureRegion[5], materialR = new TextureRegion[4], constructionR = new TextureRegion[4], craneR = new TextureRegion[3], quarryR = new TextureRegion[3];
	TextureRegion backgroundR, shopR, clockR, shopNewR, shopLockedR, testR, stat_moneyR, stat_materialR;
	TextureRegion fenceBkR, cropTimerR, progressBkR, progressBarR, introPlayR, introMoyR, introTitleR, sawR, pickaxeR, gold_pannerR, hammerR, eyelidR, handR, progressOutlineR;
	TextureRegion carRedLeftR, carRedRightR, carWhiteLeftR, carWhiteRightR, carPurpleLeftR, carPurpleRightR, cloudR, button_flipR, airplaneR, airplane_shadowR, introCloudR, cloudShadowR;
	SkeletonData starData;
	Texture shopT, fontT, itemsT, blackT;
	TextureRegion blackR, fontR;
	TextureAtlas backgrounds, items;
	Music music;
	Sound buildS, bulldozerS, lvl_upS, plantS, harvestS, no_coinsS;
	Texture cropShopT;

	/**
	 * Draws only the loading screen and is disposed along with it.
	 */
	SpriteBatch batch;
	
	public AssetLoader()
	{
		batch = new SpriteBatch();
		
		// LOADING SCREEN
		loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
		loadingScreenT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The loading image fills the top 800x480 of the texture, and the 380x30 progress strip
		// sits just below it, starting at y = 482.
		loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 800, 480);
		loadingProgressR = new TextureRegion(loadingScreenT, 0, 482, 380, 30);
		
		// PARAMETERS
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		// Only font.png is loaded with these linear filters; the other queued textures keep the
		// loader's defaults.
		param.minFilter = TextureFilter.Linear;
		param.magFilter = TextureFilter.Linear;

		// GAME ASSETS
		manager = new AssetManager();
		// load only queues a file; manager.get on these paths works only after manager.update has
		// reported that loading is complete.
		manager.load("star/skeleton.atlas", TextureAtlas.class);
		manager.load("font.png", Texture.class, param);
		manager.load("items.pack", TextureAtlas.class);
		manager.load("background.png", Texture.class);
		manager.load("blackT.png", Texture.class);
		manager.load("sounds/music.ogg", Music.class);
		manager.load("sounds/build.ogg", Sound.class);
		manager.load("sounds/bulldozer.ogg", Sound.class);
		manager.load("sounds/lvl_up.ogg", Sound.class);
		manager.load("sounds/plant.ogg", Sound.class);
		manager.load("sounds/harvest.ogg", Sound.class);
		manager.load("sounds/no_coins.ogg", Sound.class);
	}
	
	// Create all the texture regions from the game manager
	public void createTextureRegions()
	{
		// INIT             
		fontT = manager.get("font.png", Texture.class);
		// The glyph layout is read straight from font.fnt, and its page is the top-left 512x512
		// region of the managed font texture; false leaves the glyphs unflipped.
		font = new BitmapFont(Gdx.files.internal("font.fnt"), new TextureRegion(fontT, 0, 0, 512, 512), false);
		backgroundR = new TextureRegion(manager.get("background.png", Texture.class), 0, 0, 1000, 1000);
		
		// findRegion returns null for a name missing from the pack, so a misspelled name shows up
		// only later, when that field is drawn.
		items = manager.get("items.pack", TextureAtlas.class);
		testR = items.findRegion("test");
		progressBkR = items.findRegion("progressBk");
		progressBarR = items.findRegion("progressBar");
		progressOutlineR = items.findRegion("progressOutline");
		expBarR = items.findRegion("expBar");
		expBkR = items.findRegion("expBk");
		expStarR = items.findRegion("expStar");
		expLevelR = items.findRegion("expLevel");
		icon_bulldozerR = items.findRegion("icon_bulldozer");
		icon_moneyR = items.findRegion("icon_money");
		icon_materialR = items.findRegion("icon_material");
		icon_buildingsR = items.findRegion("icon_buildings");
		icon_rateR = items.findRegion("icon_rate");
		doneR = items.findRegion("done");
		cropTimerR = items.findRegion("cropTimer");
		fenceBkR = items.findRegion("fenceBk");
		shopLockedR = items.findRegion("shopLocked");
		clockR = items.findRegion("clock");
		introCloudR = items.findRegion("introCloud");
		introPlayR = items.findRegion("introPlay");
		introMoyR = items.findRegion("introMoy");
		introTitleR = items.findRegion("introTitle");
		eyelidR = items.findRegion("eyelid");
		cloudR = items.findRegion("cloud");
		cloudShadowR = items.findRegion("cloudShadow");
		handR = items.findRegion("hand");
		shopNewR = items.findRegion("shopNew");
		icon_roadR = items.findRegion("icon_road");
		// Plain "money" and "material" are single stat icons, separate from the numbered animation
		// frames loaded below.
		stat_moneyR = items.findRegion("money");
		stat_materialR = items.findRegion("material");
		sawR = items.findRegion("saw");
		pickaxeR = items.findRegion("pickaxe");
		gold_pannerR = items.findRegion("gold_panner");
		hammerR = items.findRegion("hammer");
		carRedRightR = items.findRegion("carRedRight");
		carRedLeftR = items.findRegion("carRedLeft");
		carWhiteRightR = items.findRegion("carWhiteRight");
		carWhiteLeftR = items.findRegion("carWhiteLeft");
		carPurpleRightR = items.findRegion("carPurpleRight");
		carPurpleLeftR = items.findRegion("carPurpleLeft");
		button_flipR = items.findRegion("button_flip");
		airplaneR = items.findRegion("airplane");
		airplane_shadowR = items.findRegion("airplane_shadow");

		// The Spine skeleton takes its images from the managed atlas but reads its JSON directly
		// from the files.
		starData = new SkeletonJson(manager.get("star/skeleton.atlas", TextureAtlas.class)).readSkeletonData(Gdx.files.internal("star/skeleton.json"));
		
		blackT = manager.get("blackT.png", Texture.class);
		blackR = new TextureRegion(blackT, 0, 0, 2, 2);
		
		// ANIMATIONS + LISTS
		for (int i = 0; i < 3; i++)
			quarryR[i] = items.findRegion("quarry" + i);
		for (int i = 0; i < 3; i++)
			craneR[i] = items.findRegion("crane" + i);
		for (int i = 0; i < 3; i++)
			roadTypeR[i] = items.findRegion("roadType" + i);
		for (int i = 0; i < 5; i++)
			moneyR[i] = items.findRegion("money" + i);
		for (int i = 0; i < 4; i++)
			materialR[i] = items.findRegion("material" + i);
		for (int i = 0; i < 4; i++)
			constructionR[i] = items.findRegion("construction" + i);
		// Names are suffixed 0 to n-1, so building0 through building43 must all exist; a missing
		// one leaves a null slot.
		for (int i = 0; i < 44; i++)
			buildingR[i] = items.findRegion("building" + i);
		// The three road styles share an index, so entry i of each is the same road shape in a
		// different material.
		for (int i = 0; i < 11; i++)
		{
			roadR[i] = items.findRegion("road" + i);
			roadDirtR[i] = items.findRegion("roadDirt" + i);
			roadSandR[i] = items.findRegion("roadSand" + i);
		}
		
		// SOUNDS
		music = manager.get("sounds/music.ogg", Music.class);
		// The music is fetched with its volume at 0 and is not started here.
		music.setVolume(0f);
		buildS = manager.get("sounds/build.ogg", Sound.class);
		bulldozerS = manager.get("sounds/bulldozer.ogg", Sound.class);
		lvl_upS = manager.get("sounds/lvl_up.ogg", Sound.class);
		plantS = manager.get("sounds/plant.ogg", Sound.class);
		harvestS = manager.get("sounds/harvest.ogg", Sound.class);
		no_coinsS = manager.get("sounds/no_coins.ogg", Sound.class);
	}
	
	public void dispose()
	{
		// Unloads and disposes everything the manager loaded; the shop texture from loadShop is
		// not managed, so this call does not free it.
		manager.clear();
	}
	
	// disposes the loading screen objects
	public void disposeLoading()
	{
		// update calls this right after setting done, so update must not be called again once done
		// is true, because it would draw with this disposed batch.
		loadingScreenT.dispose();
		batch.dispose();
	}
	
	// Load & remove the shop menu into memory
	public void loadShop(boolean load)
	{
		// Each true call creates a new texture and each false call disposes the current one, so
		// calls must alternate, starting with true.
		if (load)
		{
			shopT = new Texture(Gdx.files.internal("shop.png"));
			shopT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			shopR = new TextureRegion(shopT, 0, 0, 600, 360);
		}
		else
			shopT.dispose();
	}

	// Renders the loading screen
	public void renderLoadingScreen()
	{
		batch.begin();
		// While fully opaque, the full-screen background is drawn with blending off; during the
		// fade, the batch tint carries the alpha instead.
		if (alpha == 1)
			batch.disableBlending();
		else
			batch.setColor(1f, 1f, 1f, alpha);
		
		batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Blending is turned back on so the progress bar is drawn over the background.
		batch.enableBlending();
		// The width grows with progress: at 0.5 it is 190 layout units, starting at x = 210, which
		// centres the full 380-wide bar in the 800-wide layout.
		batch.draw(loadingProgressR, 210f * Sx, 118f * Sy, 380 * manager.getProgress() * Sx, 30 * Sy);
		// The tint stays on the batch after end, so the next frame starts with the current alpha
		// already applied.
		batch.setColor(1f, 1f, 1f, alpha);
		batch.end();
	}
	
	// Updates the loading screen
	public void update(float delta)
	{
		// The manager is advanced twice per frame; the second call also reports whether every
		// queued asset is loaded.
		manager.update();
		
		renderLoadingScreen();
		
		if (manager.update()) // complete
		{
			// After loading completes, alphaCD counts down from 0.5 s using the frame delta.
			alphaCD -= delta;
			if (alphaCD <= 0)
			{
				// Fade out loading screen
				alpha -= 1.2f * delta;
				// At 1.2 per second the fade lasts about 0.83 s; the regions are created only
				// after it ends and before the batch is disposed.
				if (alpha < 0)
				{
					alpha = 0f;
					createTextureRegions();
					done = true;
					disposeLoading();
				}
			}
		}
	}
}
