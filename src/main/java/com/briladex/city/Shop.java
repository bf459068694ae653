/*
 * Runs the shop overlay for one of three catalogues: money generators, material generators or
 * buildings. load points the active cost, unlock and texture arrays at the matching static tables
 * and fades the window in. update turns taps into paging, closing or purchaseItem calls, and
 * purchaseItem checks funds, level and the five-piece cap before handing the item to the game
 * through close(true). draw shows four slots per page once the fade-in has finished. The shop and
 * shopPage fields are shared state read by every drawing and purchase method.
 */
package com.briladex.city;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;

public class Shop{
	/**
	 * Required level per building index, two buildings per level: index 2k and 2k+1 both need
	 * level k, so index 5 needs level 2. Locked slots display the value plus one.
	 */
	protected static int[] UNLOCK_LEVEL_BUILDING =									{0,0,1,1,2,2,3,3,4,4,5,5,6,6,7,7,8,8,9,9,10,10,11,11,12,12,13,13,14,14,15,15,16,16,17,17,18,18,19,19,20,20,21,21,22,22,23,23,24,24,25,25,26,26,27,27,28,28,29,29,30,30,31,31,32,32,33,33};
	/**
	 * Unlock levels per generator index, shared by the money and material shops.
	 */
	protected static int[] UNLOCK_LEVEL_GENERATOR =									{0,3,8,12,20,30};
	/**
	 * Costs are zero for generator 0, which is also the only generator capped at five placements.
	 */
	protected static int[] MONEY_MONEY = 											{0,4000,8000,16000,32000};
	protected static int[] MONEY_MATERIAL =											{0,3500,6000,12000,28000};
	protected static int[] MATERIAL_MONEY = 										{0,4000,8000,16000,32000};
	protected static int[] MATERIAL_MATERIAL =										{0,3500,6000,12000,28000};
	/**
	 * Entries of zero pass the funds check at any balance, and a slot shows no price unless both
	 * its money and material costs are above zero.
	 */
	protected static int[] BUILDING_MONEY = 										{50,60,65,45,90,70,80,350,550,750,1000,5000,6000,4000,4500,4300,500,5800,5100,6500,7800,500,8200,5000,8000,6000,10000,550,15000,4000,9500,2500,4500,750,800,1000,35000,5000,25000,30000,20000,8500,7500,9000
																					,0,0,0,0,0,0,0,0,0,0
																					,0,0,0,0,0,0,0,0,0,0
																					,50,50,50,50,50,50,50,50};
	protected static int[] BUILDING_MATERIAL =										{45,55,50,10,80,20,30,280,450,700,1200,6200,6500,3000,4100,4600,200,5000,6000,7000,7000,200,8400,5500,6500,4000,12000,200,8000,1500,10000,1850,5000,150,300,350,30000,1000,22500,28500,18000,5000,4500,5000
																					,0,0,0,0,0,0,0,0,0,0
																					,0,0,0,0,0,0
																					,50,50,50,50,50,50,50,50,50,50,50,50};
	boolean active;
	/**
	 * Catalogue selector: 0 money, 1 material, 2 building; set only by load.
	 */
	private int shop;
	
	RenderGame game;
	AssetLoader assets;
	SpriteBatch batch;
	
	/**
	 * These fields hold references to the static tables, not copies, so writing through them
	 * changes the tables.
	 */
	public int			activeMoneyCost[];
	public int			activeMaterialCost[];
	public int			activeUnlock[];
	TextureRegion		activeTexture[];
	
	/**
	 * Zero-based page; page p shows items 4p to 4p+3.
	 */
	public int	shopPage;
	
	Circle shopCloseCirc = 				new Circle(679,366, 35);
	Circle shopNextCirc	 = 				new Circle(644,117,50);
	Circle shopPrevCirc	 = 				new Circle(167,117,50);
	/**
	 * Slot centres are 138 apart, matching the i*138 offsets used when drawing slot i.
	 */
	Circle shop0Circ	=					new Circle(193,271,40);
	Circle shop1Circ	=					new Circle(331,271,40);
	Circle shop2Circ	=					new Circle(468,271,40);
	Circle shop3Circ	=					new Circle(605,271,40);
	
	public Shop(RenderGame gme){
		game = gme;
		assets=gme.a;
		batch = gme.batch;
	}
	/**
	 * Fades the shop out and fades in window 1 when an item was chosen, or window 2 otherwise,
	 * then reports the choice to the game method for the current catalogue.
	 */
	public void close(boolean openBuildingWindow) {
		game.targetAlpha[0] = 0;
		if(openBuildingWindow == false)
			game.targetAlpha[2] = 1;
		else{
			game.targetAlpha[1] = 1;
			game.flipTexture = false;
		}
		switch (shop) {
		case 0:
			game.buildingMoney(openBuildingWindow);
			break;
		case 1:
			game.buildingMaterial(openBuildingWindow);
			break;
		case 2:
			game.buildingBuilding(openBuildingWindow);
			break;
		}
		game.tapCD = 0.2f;
	}
	/**
	 * Unloads the shop assets, so load must run again before the next draw.
	 */
	public void dispose() {
		assets.loadShop(false);
		active = false;
	}
	public void draw() {
		float alpha = game.alpha[0];
		
		batch.setColor(1,1,1,alpha);
		batch.draw(assets.blackR,0,0,800,480);
		// The panel is scaled by alpha about its centre and slides with it: at alpha 1 it sits at
		// (112, 44), at alpha 0 at (520, 300).
		batch.draw(assets.shopR,520-408*alpha,300-256*alpha,(assets.w(assets.shopR)/2),assets.h(assets.shopR)/2,assets.w(assets.shopR),assets.h(assets.shopR),alpha,alpha,0);
		
		// Slot contents appear only once the fade reaches exactly 1.
		if(game.alpha[0] == 1){
			
			assets.font.getData().setScale(1.0f);
			assets.font.setColor(1, 1, 1, 1);
			assets.font.draw(batch, Integer.toString(shopPage+1), 0, 122, 800, Align.center, true);
			
			//Item slots
			for(int i = 0; i < 4; i++){
				// Stops at the end of the catalogue on the last page: with 6 textures, page 1
				// draws indices 4 and 5, then index 6 breaks the loop.
				if((i+(shopPage*4)) > activeTexture.length-1) break;
				int actualIndex = i+(4*shopPage);
				
				drawVanity(actualIndex, i);
				drawValuesGenerated(actualIndex, i);
				drawItemLocked(actualIndex, i);
				
				//Draws cost
				if(activeMoneyCost[actualIndex] > 0 && activeMaterialCost[actualIndex] > 0){
					batch.draw(assets.stat_moneyR,223+(i*138),222-50,assets.w(assets.stat_moneyR)*0.65f,assets.h(assets.stat_moneyR)*0.65f);
					batch.draw(assets.stat_materialR,223+(i*138),260-126,assets.w(assets.stat_materialR)*0.65f,assets.h(assets.stat_materialR)*0.65f);
					
					assets.font.getData().setScale(0.65f);
					assets.font.draw(batch, Integer.toString(activeMoneyCost[actualIndex]), 120+(i*138), 272-67, 100, Align.right, true);
					assets.font.draw(batch, Integer.toString(activeMaterialCost[actualIndex]), 120+(i*138), 309-147, 100, Align.right, true);
				}
			}
			
			drawGenerator0Made();
			if(game.tutorial)
				drawShopTutorial();
		}
		batch.setColor(1,1,1,1);
	}
	/**
	 * Resets to page 0 each time. A value outside 0 to 2 leaves the previous arrays in place.
	 */
	public void load(int shp) {
		shop = shp;
		
		//different arrays
		switch (shp) {
		case 0:
			activeTexture		= assets.moneyR;
			activeMoneyCost		= MONEY_MONEY;
			activeMaterialCost	= MONEY_MATERIAL;
			activeUnlock		= UNLOCK_LEVEL_GENERATOR;
			break;
		case 1:
			activeTexture		= assets.materialR;
			activeMoneyCost		= MATERIAL_MONEY;
			activeMaterialCost	= MATERIAL_MATERIAL;
			activeUnlock		= UNLOCK_LEVEL_GENERATOR;
			break;
		case 2:
			activeTexture		= assets.buildingR;
			activeMoneyCost		= BUILDING_MONEY;
			activeMaterialCost	= BUILDING_MATERIAL;
			activeUnlock		= UNLOCK_LEVEL_BUILDING;
			break;
		}
		//Fades the shop window in and window 2 out
		game.targetAlpha[0] = 1;
		game.targetAlpha[2] = 0;
		shopPage	= 0;	//resets shop pagination
		assets.loadShop(true);
		active		= true;
	}
	public void purchaseItem(int item){
		// Taps on empty slots of the last page land here and are ignored. A shortfall in funds
		// plays a sound, but a level shortfall or a full cap returns silently.
		if(item >= activeTexture.length) return;
		
		//Not enough
		if(game.coins < activeMoneyCost[item] || game.material < activeMaterialCost[item])
			assets.no_coinsS.play();
		//Requirements are fufilled
		if(game.coins >= activeMoneyCost[item] && game.material >= activeMaterialCost[item]){
			//meets level requirement
			if(game.level >= activeUnlock[item]){
				//Can only place 5
				if(shop == 0 && item == 0 && game.money0Made >= 5) return;
				// The cap is read from the counters the game keeps for placed generator-0 pieces,
				// the same ones drawGenerator0Made prints.
				if(shop == 1 && item == 0 && game.material0Made >= 5) return;
				
				switch (shop) {
				case 0:
					game.placingMoney = true;
					game.placingTexture = assets.moneyR[item];
					break;
				case 1:
					game.placingMaterial = true;
					game.placingTexture = assets.materialR[item];
					break;
				case 2:
					game.placingBuilding = true;
					game.placingTexture = assets.buildingR[item];
					break;
				}
				
				// The index tells the game which texture and item it is placing.
				game.itemToPlace = item;
				close(true);
			}
		}
	}
	public void update(float dt) {
		float x = game.x, y = game.y;
		
		// While the tutorial runs, ordinary paging, closing and buying are skipped entirely.
		if(game.tutorial)
			updateShopTutorial(x,y,game.justTouched);
		else if(game.justTouched){
			//Closing or moving through pages
			if(shopCloseCirc.contains(x, y)){
				close(false);
				// An interstitial is requested only when the close button is tapped, not after a
				// purchase.
				game.showInterstitial();
			}else if(shopNextCirc.contains(x,y)){
				shopPage++;
				// The last page is (length-1)/4; with 6 items that is 1, so next from page 1 wraps
				// to 0. Integer division also gives 0 for an empty catalogue.
				if(shopPage > (activeTexture.length-1)/4)
					shopPage = 0;
			}else if(shopPrevCirc.contains(x,y)){
				shopPage--;
				if(shopPage < 0)
					shopPage = (activeTexture.length-1)/4;
			}
			//Purchasing items
			else if(shop0Circ.contains(x,y))
				purchaseItem(0+(4*shopPage));
			else if(shop1Circ.contains(x,y))
				purchaseItem(1+(4*shopPage));
			else if(shop2Circ.contains(x,y))
				purchaseItem(2+(4*shopPage));
			else if(shop3Circ.contains(x,y))
				purchaseItem(3+(4*shopPage));
		}
	}
	
	//DRAWING METHODS
	private void drawGenerator0Made(){
		float yPos = (279-75); 
		float xPos = 144; 
		float width = 100;
		assets.font.getData().setScale(0.7f);
		// Drawn only on page 0, where generator 0's slot is.
		if(shop == 0 && shopPage == 0)
			assets.font.draw(batch, game.money0Made+"/5", xPos, yPos, width, Align.center, true);
		if(shop == 1 && shopPage == 0)
			assets.font.draw(batch, game.material0Made+"/5", xPos, yPos, width, Align.center, true);
	}
	/**
	 * Shows a lock and the required level plus one over slots the player's level has not reached.
	 * It then resets the font and batch colours to opaque white.
	 */
	private void drawItemLocked(int actualIndex, int i) {
		float scale = 0.7f;
		float alpha = 1f;
		if(game.level < activeUnlock[actualIndex]){
			
			batch.draw(assets.shopLockedR,144+(i*138),219,assets.w(assets.shopLockedR),assets.h(assets.shopLockedR));
			batch.draw(assets.expLevelR,210+(i*138),276,assets.w(assets.expLevelR)*scale,assets.h(assets.expLevelR)*scale);
			
			assets.font.getData().setScale(scale);
			assets.font.draw(batch, Integer.toString(activeUnlock[actualIndex]+1), 184+(i*138), 384-67, 100, Align.center, true);
			assets.font.setColor(alpha,alpha,alpha,alpha);
			
			batch.setColor(alpha,alpha,alpha,alpha);
		}
	}
	/**
	 * The hand pointer is drawn only at tutorial steps 1 and 5, the steps where updateShopTutorial
	 * accepts a tap on slot 0. It pulses with game.iconPulse and is rotated about its centre.
	 */
	private void drawShopTutorial() {
		float yPos		= 	250-125; 
		float xPos 		= 	70; 
		float rot		=	-80;
		float size		=	2;
		
		switch (game.tutStep) {
		case 1:
			batch.draw(assets.handR,xPos,yPos,(assets.w(assets.handR)/size),(assets.h(assets.handR)/size),assets.w(assets.handR),assets.h(assets.handR),game.iconPulse,game.iconPulse,rot);
			break;
		case 5:
			batch.draw(assets.handR,xPos,yPos,(assets.w(assets.handR)/size),(assets.h(assets.handR)/size),assets.w(assets.handR),assets.h(assets.handR),game.iconPulse,game.iconPulse,rot);
			break;
		}
	}
	/**
	 * Marks how much a generator yields with actualIndex+1 plus signs, so index 3 shows "++++".
	 * Nothing is drawn in the building catalogue.
	 */
	private void drawValuesGenerated(int actualIndex, int i) {
		float scale = 0.65f;
		if(shop != 2){
			assets.font.getData().setScale(0.60f);
			
			//Drawing icon
			if(shop == 0){//coins
				batch.draw(assets.stat_moneyR,130+(i*138),371-55,assets.w(assets.stat_moneyR)*0.60f,assets.h(assets.stat_moneyR)*0.60f);
			}else if(shop == 1){//material
				batch.draw(assets.stat_materialR,128+(i*138),270+50,assets.w(assets.stat_materialR)*scale,assets.h(assets.stat_materialR)*scale);
			}
			String count = "+";
			
			for(int c = 0; c < actualIndex; c++)
				count+= "+";
			
			assets.font.draw(batch, count, 164+(i*138), 421-71, 100, Align.left, true);
		}
	}
	/**
	 * Fits the texture inside a 90 by 90 box without enlarging it, using the smaller factor: a
	 * 180x120 texture gets 0.5 and 0.75, so it is drawn at 90x60, centred on the slot.
	 */
	private void drawVanity(int actualIndex, int i) {
		float size = 90;
		float scale = 1;
		if(assets.w(activeTexture[actualIndex]) > size)
			scale *= size/assets.w(activeTexture[actualIndex]);
		float scaleh = 1;
		if(assets.h(activeTexture[actualIndex]) > size)
			scaleh *= size/assets.h(activeTexture[actualIndex]);
		if(scaleh < scale)
			scale = scaleh;
		batch.draw(activeTexture[actualIndex],192+(i*138)-(assets.w(activeTexture[actualIndex])*scale)/2,268-(assets.h(activeTexture[actualIndex])*scale)/2,assets.w(activeTexture[actualIndex])*scale,assets.h(activeTexture[actualIndex])*scale);
	}
	
	//UPDATING METHODS
	private void updateShopTutorial(float x, float y, boolean touched) {
		switch (game.tutStep) {
		case 1:
			if(touched && shop0Circ.contains(x,y)){
				purchaseItem(0);
				// The step advances after any tap on slot 0, whether or not purchaseItem placed
				// anything.
				game.tutStep++;
			}
			break;
		case 5:
			if(touched && shop0Circ.contains(x,y)){
				purchaseItem(0);
				game.tutStep++;
			}
			break;
		}
	}
}
