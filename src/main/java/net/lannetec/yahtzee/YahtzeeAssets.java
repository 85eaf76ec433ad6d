/*
 * Loads the game's texture atlases and generated fonts through a libGDX AssetManager and exposes
 * the images as public sprites, drawables and arrays for the screens to draw. The constructor must
 * run first: it puts the manager and the flipped-atlas parameter on the game object, and the
 * static load methods and extractRegions read them from there. The loading atlas is loaded at
 * once, while the common atlas is only queued. extractRegions returns false until that atlas is
 * loaded, then slices it into the fields and generates the fonts. dispose releases the fonts, the
 * atlases and the manager, leaving the game without a manager.
 */
package net.lannetec.yahtzee;

import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import net.lannetec.yahtzee.support.GameUtils;

public class YahtzeeAssets
{
	/**
	 * Holds every font made by loadFonts, in the order title, large, medium, small, shadow, so
	 * dispose can release them in one loop; the named font fields point at these same objects.
	 */
	public com.badlogic.gdx.utils.Array<BitmapFont> fonts = new com.badlogic.gdx.utils.Array<BitmapFont>();
	public BitmapFont fontSmall;
	public BitmapFont fontMedium;
	public BitmapFont fontLarge;
	public BitmapFont fontTitle;
	public BitmapFont fontShadow;
	
	public Sprite resultBackground;
	/**
	 * Arrays filled by createSprites hold every region of that name in atlas index order, and are
	 * empty rather than null when the atlas has none.
	 */
	public com.badlogic.gdx.utils.Array<Sprite> mainLogo;
	public com.badlogic.gdx.utils.Array<Sprite> mainBliss;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] mainCrown;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] mainRemoveAd;
	public Sprite headerBar;
	public com.badlogic.gdx.utils.Array<Sprite> headerSelect;
	public Sprite [] headerButtons;
	public Sprite headerBack;
	public Sprite headerStore;
	public Sprite headerEdit;
	
	public Sprite [] betBonus;
	public Sprite betDiceImage;
	public Sprite betChipsRegion;
	public com.badlogic.gdx.utils.Array<Sprite> betBlik;
	public Sprite betCategoryBg;
	public com.badlogic.gdx.utils.Array<Sprite> betDiceImages;
	public Sprite betCursor;
	public Sprite betStrip;
	
	public Sprite gameBackground;
	public Sprite gameGlass2;
	public Sprite gameGlassPlate;
	public Sprite [] gameBoards;
	public Sprite gameDivider;
	public Sprite gameBlik;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable gamePoints;
	public Sprite gameDicePlace;
	public com.badlogic.gdx.utils.Array<Sprite> gameAvatars;
	public com.badlogic.gdx.utils.Array<Sprite> gameAvatarBorders;
	public com.badlogic.gdx.utils.Array<Sprite> gameCups;
	public Sprite gameSupercup;
	public Sprite gameSupercupPlus;
	public Sprite gameSupercupGlow;
	public Sprite gameDiceOnBoard;
	public Sprite gameClock;
	public Sprite gameGlass1;
	/**
	 * First index is the dice colour, in the order white, red, black, gold (0 to 3); second index
	 * is the face value minus one.
	 */
	public Sprite [][] boardDice;
	public Sprite [][] dice;
	public Sprite [] diceSelected;
	public com.badlogic.gdx.utils.Array<Sprite> gameYTexts;
	public com.badlogic.gdx.utils.Array<Sprite> gameJTexts;
	
	public com.badlogic.gdx.utils.Array<Sprite> popups;
	public com.badlogic.gdx.utils.Array<Sprite> popupClose;
	public Sprite popupEnterText;
	public Sprite popupWarningButton;
	public com.badlogic.gdx.utils.Array<Sprite> packList;
	
	public Sprite tourneyTable;
	public Sprite tourneyTableStrip;
	public Sprite tourneyStrip;
	public Sprite tourneyMixPrize;
	
	public Sprite resultWarning;
	public Sprite resultTable;
	public Sprite resultTableStrip;
	public Sprite resultScoreBg;
	public Sprite resultBestPhoto;
	public Sprite buttonSelected;
	
	public com.badlogic.gdx.utils.Array<Sprite> statsStrips;
	public com.badlogic.gdx.utils.Array<Sprite> statsBorders;
	public com.badlogic.gdx.utils.Array<Sprite> statsSigns;
	
	public Sprite storeCategoryBg;
	public Sprite storeSale;
	public Sprite storeCursor;
	public Sprite storeCupForRate;
	public Sprite storeBorderUp;
	public Sprite storeBorderMiddle;
	public Sprite storeBorderDown;
	
	public Sprite giftBonusStar;
	public com.badlogic.gdx.utils.Array<Sprite> giftBonusChips;
	public com.badlogic.gdx.utils.Array<Sprite> giftList;
	public Sprite [] girlImages;
	public com.badlogic.gdx.utils.Array<Sprite> loadingCoub;
	
	public Sprite [] multiplayerReady;
	public Sprite multiplayerVs;
	public Sprite multiplayerClock;
	public Sprite multiplayerBlik;
	public Sprite multiplayerPlate;
	
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable offerButton;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable achievementsPlusButton;
	
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] mainSettings;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] mainCategory;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] mainCategory1;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] mainCategory2;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] mainCategory3;
	/**
	 * Rows come from loadRegionGrid: [button number - 1][region index 0 or 1]; smallBlueButtons
	 * and greyButtons use the same layout.
	 */
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [][] blueButtons;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [][] smallBlueButtons;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [][] greyButtons;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable pauseButton;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] betPlatesSmall;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] betPlatesBig;
	/**
	 * Five rows, one per "bet/N_chips" name, each holding region indices 0 and 1.
	 */
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [][] chips;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] chipIcons;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable giftQuest;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable giftPlate;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable tourneyPlate;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable tourneyCup;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable resultWinCrown;
	/**
	 * Slot 0 holds the lose image and slot 1 the win image.
	 */
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] resultOutcomes;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] resultPrizes;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] storeCategories;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable storePromoText;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] headerCat2;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] headerCat3;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] headerCat4;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] headerCat5;
	public com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable coubForSelect;
	
	public YahtzeeAssets (YahtzeeGame game)
	{
		// Any manager the game already held is overwritten here without being disposed.
		game.assetManager = new com.badlogic.gdx.assets.AssetManager();
		// Registers the manager with Texture so managed textures can be reloaded through it after
		// the OpenGL context is lost.
		com.badlogic.gdx.graphics.Texture.setAssetManager(game.assetManager);
		// The true argument asks the loader to flip every atlas region vertically; loadFonts also
		// sets flip, so images and text share one orientation.
		game.atlasParameter = new com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter(true);
	}
	
	public static void loadLoadingAtlas(YahtzeeGame game)
	{
		// Reads game.assetManager and game.atlasParameter, so a YahtzeeAssets must have been
		// constructed first.
		game.assetManager.load("atlas/YahtzeeLoad.atlas", TextureAtlas.class, game.atlasParameter);
		// finishLoading blocks until this atlas and anything queued before it are ready, so the
		// loading screen's images can be used as soon as this returns.
		game.assetManager.finishLoading();
	}
	
	public static void queueCommonAtlas(YahtzeeGame game)
	{
		// Only queues the atlas; extractRegions reports when it has arrived.
		game.assetManager.load("atlas/YahtzeeCommon.atlas", TextureAtlas.class, game.atlasParameter);
	}
	
	/**
	 * Rebuilds an ImageTextButton's table with the label in the first cell and the image in the
	 * second, so the text sits left of the icon; right alignment pushes the text against the
	 * image.
	 */
	public static void configureTable(ImageTextButton widget)
	{
		// Removes the cells the widget built itself, so only the two added below remain.
		widget.clearChildren();
		widget.add(widget.getLabel());
		widget.add(widget.getImage());
		widget.getLabel().setAlignment(com.badlogic.gdx.utils.Align.right);
	}
	
	/**
	 * Returns false, having set nothing, while the common atlas is unavailable, so the caller can
	 * try again later; returns true once every field and all fonts are set. A second successful
	 * call appends five more fonts to fonts.
	 */
	public boolean extractRegions(YahtzeeGame game)
	{
		// isLoaded turns true only when loading has finished, so a queued but unfinished atlas
		// also gives false here.
		if (game.assetManager.isLoaded("atlas/YahtzeeCommon.atlas") == false)
			return false;
		
		TextureAtlas atlas = null;
		try
		{
			// get throws when the asset is not loaded; the catch turns that into a false result.
			atlas = game.assetManager.get("atlas/YahtzeeCommon.atlas", TextureAtlas.class);
			if (atlas == null)
				return false;
		}
		catch (Exception e)
		{
			return false;
		}
		
		// loading regions
		this.resultBackground = atlas.createSprite("result/bg");
		// createSprite returns null for a missing region name, so a missing image shows up as a
		// null field, not as an error here.
		this.mainLogo = atlas.createSprites("main/logo");
		this.mainBliss = atlas.createSprites("main/bliss");
		this.mainCrown = this.loadRegionArray(atlas, "main/crown");
		this.mainRemoveAd = this.loadRegionArray(atlas, "main/remove_ad");
		this.headerBar = atlas.createSprite("header/header");
		this.headerSelect = atlas.createSprites("header/header_select");
		this.headerButtons = new Sprite[6];
		// Regions "header/b1" to "header/b6" go to slots 0 to 5.
		for (int index = 0 ; index < headerButtons.length ; ++index)
			this.headerButtons[index] = atlas.createSprite("header/b" + (index + 1));
		this.betBonus = new Sprite[4];
		for (int i=0; i<this.betBonus.length; ++i)
			this.betBonus[i] = atlas.createSprite("bet/bonus", i + 1);
		// Only the dice_img region with index 1; betDiceImages below keeps all of them.
		this.betDiceImage = atlas.createSprite("bet/dice_img", 1);
		// Same region as chips[0][0], held as a separate Sprite object.
		this.betChipsRegion = atlas.createSprite("bet/1_chips", 0);
		this.betBlik = atlas.createSprites("bet/blik");
		this.betCategoryBg = atlas.createSprite("bet/category_bg");
		this.betDiceImages = atlas.createSprites("bet/dice_img");
		this.betCursor = atlas.createSprite("bet/bet_cursor");
		this.betStrip = atlas.createSprite("bet/bet_strip");
		this.gameBackground = atlas.createSprite("gamescreen/bg");
		// Both glass images share one name and differ by index: 2 here, 1 for gameGlass1 below.
		this.gameGlass2 = atlas.createSprite("gamescreen/glass", 2);
		this.gameGlassPlate = atlas.createSprite("gamescreen/glass_plate");
		this.gameBoards = new Sprite[2];
		this.gameBoards[0] = atlas.createSprite("gamescreen/board_small");
		this.gameBoards[1] = atlas.createSprite("gamescreen/board_big");
		this.gameDivider = atlas.createSprite("gamescreen/razdelitel");
		this.gameBlik = atlas.createSprite("gamescreen/blik");
		// Wrapped as a drawable for scene2d widgets instead of kept as a Sprite.
		this.gamePoints = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("gamescreen/pts"));
		this.gameDicePlace = atlas.createSprite("gamescreen/dice_place");
		this.gameAvatars = atlas.createSprites("gamescreen/avatar_def");
		// the avatar mask is appended after the default avatars
		this.gameAvatars.add(atlas.createSprite("gamescreen/avatar_mask"));
		this.gameAvatarBorders = atlas.createSprites("gamescreen/avatar_border");
		// With n avatar_def regions the mask sits at index n. get(1) is the second default avatar
		// when n is 2 or more, and the mask when n is 1. With no default avatars the array holds
		// only the mask, and get(1) throws.
		game.avatar = this.gameAvatars.get(1);
		this.gameCups = atlas.createSprites("gamescreen/stakan");
		this.gameSupercup = atlas.createSprite("gamescreen/supercup");
		this.gameSupercupPlus = atlas.createSprite("gamescreen/supercup_plus");
		this.gameSupercupGlow = atlas.createSprite("gamescreen/supercup_glow");
		this.gameDiceOnBoard = atlas.createSprite("gamescreen/dice_on_board");
		this.gameClock = atlas.createSprite("gamescreen/clock_new_big");
		this.gameGlass1 = atlas.createSprite("gamescreen/glass", 1);
		
		// Colours are filled white, red, black, gold; face f (1 to 6) goes to slot f - 1. For
		// example, boardDice[3][5] is dice_board_gold index 6.
		this.boardDice = new Sprite[4][];
		this.boardDice[0] = new Sprite[6];
		for (int i=0; i<this.boardDice[0].length; ++i)
			this.boardDice[0][i] = atlas.createSprite("gamescreen/dice_board_white", i + 1);
		this.boardDice[1] = new Sprite[6];
		for (int i=0; i<this.boardDice[1].length; ++i)
			this.boardDice[1][i] = atlas.createSprite("gamescreen/dice_board_red", i + 1);
		this.boardDice[2] = new Sprite[6];
		for (int i=0; i<this.boardDice[2].length; ++i)
			this.boardDice[2][i] = atlas.createSprite("gamescreen/dice_board_black", i + 1);
		this.boardDice[3] = new Sprite[6];
		for (int i=0; i<this.boardDice[3].length; ++i)
			this.boardDice[3][i] = atlas.createSprite("gamescreen/dice_board_gold", i + 1);
		
		// Same layout as boardDice: dice[1][0] is dice_red index 1.
		this.dice = new Sprite[4][];
		this.dice[0] = new Sprite[6];
		for (int i=0; i<this.dice[0].length; ++i)
			this.dice[0][i] = atlas.createSprite("gamescreen/dice_white", i + 1);
		this.dice[1] = new Sprite[6];
		for (int i=0; i<this.dice[1].length; ++i)
			this.dice[1][i] = atlas.createSprite("gamescreen/dice_red", i + 1);
		this.dice[2] = new Sprite[6];
		for (int i=0; i<this.dice[2].length; ++i)
			this.dice[2][i] = atlas.createSprite("gamescreen/dice_black", i + 1);
		this.dice[3] = new Sprite[6];
		for (int i=0; i<this.dice[3].length; ++i)
			this.dice[3][i] = atlas.createSprite("gamescreen/dice_gold", i + 1);
		
		// Indices 1 to 6 of dice_sel land in slots 0 to 5.
		this.diceSelected = new Sprite[6];
		for (int i=0; i<this.diceSelected.length; ++i)
			this.diceSelected[i] = atlas.createSprite("gamescreen/dice_sel", i + 1);
		
		this.popups = atlas.createSprites("popup/popup");
		// The help image is appended after the popup regions, so its index equals the number of
		// "popup/popup" regions.
		this.popups.add(atlas.createSprite("popup/help"));
		this.popupClose = atlas.createSprites("popup/close");
		this.popupEnterText = atlas.createSprite("popup/enter_text");
		this.popupWarningButton = atlas.createSprite("popup/warning_button");
		this.tourneyTable = atlas.createSprite("tourneer/t_table");
		this.tourneyTableStrip = atlas.createSprite("tourneer/t_table_strip");
		this.tourneyStrip = atlas.createSprite("tourneer/t_strip");
		this.tourneyMixPrize = atlas.createSprite("tourneer/t_mix_prize");
		this.resultWarning = atlas.createSprite("result/warning");
		this.resultTable = atlas.createSprite("result/table");
		this.resultTableStrip = atlas.createSprite("result/table_strip");
		this.resultScoreBg = atlas.createSprite("result/score_bg");
		this.buttonSelected = atlas.createSprite("buttons/button_sel");
		this.resultBestPhoto = atlas.createSprite("result/best_photo");
		this.statsStrips = atlas.createSprites("stats/strip");
		this.statsBorders = atlas.createSprites("stats/border");
		this.statsSigns = atlas.createSprites("stats/sign");
		this.storeCategoryBg = atlas.createSprite("store/category_bg");
		this.storeSale = atlas.createSprite("store/sale");
		this.storeCursor = atlas.createSprite("store/cursor");
		this.storeCupForRate = atlas.createSprite("store/cup_for_rate");
		this.storeBorderUp = atlas.createSprite("store/border_up");
		this.storeBorderMiddle = atlas.createSprite("store/border_middle");
		this.storeBorderDown = atlas.createSprite("store/border_down");
		// The 2 is only the initial capacity; y1 and y2 end up at indices 0 and 1, as j1 and j2 do
		// in gameJTexts.
		this.gameYTexts = new com.badlogic.gdx.utils.Array<Sprite>(2);
		this.gameYTexts.add(atlas.createSprite("gamescreen/y1"));
		this.gameYTexts.add(atlas.createSprite("gamescreen/y2"));
		this.gameJTexts = new com.badlogic.gdx.utils.Array<Sprite>(2);
		this.gameJTexts.add(atlas.createSprite("gamescreen/j1"));
		this.gameJTexts.add(atlas.createSprite("gamescreen/j2"));
		this.giftBonusStar = atlas.createSprite("gift/bonus-star");
		this.girlImages = new Sprite[3];
		this.girlImages[0] = atlas.createSprite("girl/girl_help");
		this.girlImages[1] = atlas.createSprite("girl/girl_wonchips");
		this.girlImages[2] = atlas.createSprite("girl/girl_woncup");
		// All loadingCoub2 regions in index order, empty if the atlas has none.
		this.loadingCoub = atlas.createSprites("loading_coub/loadingCoub2");
		this.multiplayerReady = new Sprite[2];
		// Uses region indices 0 and 1, unlike the 1-based indices used for dice and bonus images.
		this.multiplayerReady[0] = atlas.createSprite("multiplayer/ready", 0);
		this.multiplayerReady[1] = atlas.createSprite("multiplayer/ready", 1);
		this.multiplayerVs = atlas.createSprite("multiplayer/vs");
		this.multiplayerClock = atlas.createSprite("multiplayer/clock");
		this.multiplayerBlik = atlas.createSprite("multiplayer/blik");
		this.multiplayerPlate = atlas.createSprite("multiplayer/mp_plate");
		this.giftBonusChips = atlas.createSprites("gift/bonus_chips");
		this.giftList = atlas.createSprites("gift/gift");
		this.offerButton = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("buttons/offer"));
		this.achievementsPlusButton = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("buttons/achievements_plus"));
		// Fixed order: white, red, black, gold, chips, addrolls, chips_addrolls at indices 0 to 6.
		// Reordering these lines changes what each index shows.
		this.packList = new com.badlogic.gdx.utils.Array<Sprite>();
		this.packList.add(atlas.createSprite("popup/white_pack"));
		this.packList.add(atlas.createSprite("popup/red_pack"));
		this.packList.add(atlas.createSprite("popup/black_pack"));
		this.packList.add(atlas.createSprite("popup/gold_pack"));
		this.packList.add(atlas.createSprite("popup/chips_pack"));
		this.packList.add(atlas.createSprite("popup/addrolls_pack"));
		this.packList.add(atlas.createSprite("popup/chips_addrolls_pack"));
		this.headerBack = atlas.createSprite("header/back");
		this.headerStore = atlas.createSprite("header/store");
		this.headerEdit = atlas.createSprite("header/edit");
		// Fills the drawable fields from the same atlas before the fonts are generated.
		this.loadDrawables(atlas);
		
		// creating fonts
		this.loadFonts(game);
		
		// Reached only after all regions and fonts exist; an exception from loadFonts or
		// loadDrawables propagates instead of becoming false.
		return true;
	}
	
	/**
	 * Wraps atlas regions in TextureRegionDrawables for scene2d widgets; its one caller is
	 * extractRegions, after the sprite fields are set.
	 */
	private void loadDrawables(TextureAtlas atlas)
	{
		this.mainSettings = this.loadRegionArray(atlas, "main/settings");
		this.mainCategory = this.loadRegionArray(atlas, "main/category");
		// Built the same way loadRegionArray does it: one drawable per matching region, and an
		// empty array when there are none.
		com.badlogic.gdx.utils.Array<Sprite> category1List = atlas.createSprites("main/category_1");
		this.mainCategory1 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [category1List.size];
		for (int i=0; i<this.mainCategory1.length; ++i)
			this.mainCategory1[i] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(category1List.get(i));
		com.badlogic.gdx.utils.Array<Sprite> category2List = atlas.createSprites("main/category_2");
		this.mainCategory2 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [category2List.size];
		for (int i=0; i<this.mainCategory2.length; ++i)
			this.mainCategory2[i] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(category2List.get(i));
		com.badlogic.gdx.utils.Array<Sprite> category3List = atlas.createSprites("main/category_3");
		this.mainCategory3 = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [category3List.size];
		for (int i=0; i<this.mainCategory3.length; ++i)
			this.mainCategory3[i] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(category3List.get(i));
		// Five blue rows, four grey rows and one small blue row, each with region indices 0 and 1.
		// For example, blueButtons[2][1] is "buttons/blue_button_3" index 1.
		this.blueButtons = this.loadRegionGrid(atlas, "buttons/blue_button", 5);
		this.greyButtons = this.loadRegionGrid(atlas, "buttons/grey_button", 4);
		this.pauseButton = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("buttons/pause"));
		this.smallBlueButtons = this.loadRegionGrid(atlas, "buttons/small_blue_button", 1);
		// Slot 0 is the plain plate and slot 1 the "_sel" variant; betPlatesSmall below uses the
		// same order.
		this.betPlatesBig = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [2];
		this.betPlatesBig[0] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("bet/plate_big"));
		this.betPlatesBig[1] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("bet/plate_big_sel"));
		this.betPlatesSmall = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [2];
		this.betPlatesSmall[0] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("bet/plate_small"));
		this.betPlatesSmall[1] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("bet/plate_small_sel"));
		// Row i reads "bet/(i+1)_chips" and column q its region index q, so chips[4][1] is
		// "bet/5_chips" index 1.
		this.chips = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [5][];
		for (int i=0; i<this.chips.length; ++i)
		{
			this.chips[i] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [2];
			for (int q=0; q<this.chips[i].length; ++q)
				this.chips[i][q] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("bet/" + (i + 1) + "_chips", q));
		}
		this.chipIcons = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [2];
		// Must follow the chips loop. getRegion gives back the Sprite held by the chips drawable.
		// Copying it into a new Sprite gives the icon its own sprite state over the same texture
		// area: index 0 of "bet/2_chips" here and of "bet/4_chips" below.
		this.chipIcons[0] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new Sprite(this.chips[1][0].getRegion()));
		this.chipIcons[1] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(new Sprite(this.chips[3][0].getRegion()));
		this.giftQuest = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("gift/quest"));
		this.giftPlate = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("gift/plate"));
		this.tourneyPlate = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("tourneer/t_plate"));
		this.tourneyCup = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("tourneer/cup_img"));
		this.resultWinCrown = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("result/win_crown"));
		this.resultPrizes = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [2];
		// Prize indices 1 and 2 go to slots 0 and 1.
		for (int i=0; i<this.resultPrizes.length; ++i)
			this.resultPrizes[i] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("result/prize", i + 1));
		this.resultOutcomes = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [2];
		// With this slot order, an outcome of 0 selects lose and 1 selects win.
		this.resultOutcomes[0] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("result/lose"));
		this.resultOutcomes[1] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("result/win"));
		com.badlogic.gdx.utils.Array<Sprite> storeCategoryList = atlas.createSprites("store/cat");
		this.storeCategories = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [storeCategoryList.size];
		for (int i=0; i<this.storeCategories.length; ++i)
			this.storeCategories[i] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(storeCategoryList.get(i));
		this.storePromoText = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("store/promo_text"));
		// Each array goes to its own field, so loading them in the order 2, 4, 3, 5 has no effect.
		this.headerCat2 = loadRegionArray(atlas, "header/header_cat2");
		this.headerCat4 = loadRegionArray(atlas, "header/header_cat4");
		this.headerCat3 = loadRegionArray(atlas, "header/header_cat3");
		this.headerCat5 = loadRegionArray(atlas, "header/header_cat5");
		this.coubForSelect = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite("gamescreen/coub_for_sel"));
	}
	
	/**
	 * Returns one drawable per region named regionName, in atlas index order, and an empty array
	 * when the atlas has none.
	 */
	private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] loadRegionArray(TextureAtlas atlas, String regionName)
	{
		com.badlogic.gdx.utils.Array<Sprite> list = atlas.createSprites(regionName);
		com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [] result = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [list.size];
		for (int i=0; i<result.length; ++i)
			result[i] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(list.get(i));
		return result;
	}
	
	/**
	 * Builds count rows of two entries each, named regionName + "_" + row number starting at
	 * 1. For example, ("buttons/grey_button", 4) reads "buttons/grey_button_1" to "_4", indices 0
	 * and 1. A count of 0 gives an empty array.
	 */
	private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [][] loadRegionGrid(TextureAtlas atlas, String regionName, int count)
	{
		// Rows stay null until the loop gives each one two entries.
		com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [][] result = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [count][];
		for (int iPlate = 0 ; iPlate < result.length ; ++iPlate)
		{
			result[iPlate] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable [2];
			for (int q = 0 ; q < result[iPlate].length ; ++q)
				result[iPlate][q] = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(atlas.createSprite(regionName + "_" + (iPlate + 1), q));
		}
		return result;
	}
	
	/**
	 * Every font gets a disposal attempt, even if an earlier one throws, because each failure is
	 * only logged. assetManager is left null at the end, so a second call fails at its first use
	 * outside the try with a NullPointerException.
	 */
	public void dispose(YahtzeeGame game)
	{
		// clearing fonts
		GameUtils.logDebug("disposing...");
		// fonts is not cleared, so the disposed BitmapFont objects stay referenced here and in the
		// named fields, and must not be drawn again.
		for (int i=0; i<this.fonts.size; ++i)
		{
			try
			{
				this.fonts.get(i).dispose();
			}
			catch(Exception e)
			{
				GameUtils.logDebug("disposing font error: " + e.getMessage());
			}
		}
		
		// clearing atlas
		try
		{
			// Unloads only the common atlas; sprites cut from it still point at its textures,
			// which are now released.
			game.assetManager.unload("atlas/YahtzeeCommon.atlas");
		}
		catch(Exception e)
		{
			GameUtils.logDebug("disposing atlas error: " + e.getMessage());
		}
		
		// clearing game.assetManager
		game.assetManager.clear();
		// The clear call above unloads every asset that is left, including the loading atlas;
		// dispose then releases the manager itself.
		game.assetManager.dispose();
		game.assetManager = null;
	}
	
	/**
	 * Generates five fonts from one TrueType file, reusing a single parameter object, so any field
	 * a block leaves unset keeps the previous block's value. Each font is added to fonts for
	 * dispose.
	 */
	private void loadFonts(YahtzeeGame game)
	{
		// Gdx.files.internal reads from the packaged assets; a failure here propagates out of
		// extractRegions.
		com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator generator = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator(Gdx.files.internal("fonts/font.ttf"));
		com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter param = new com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter();
		// Glyphs are rendered at 86 px; setScale below narrows them to 60 % of their width at full
		// height.
		param.size = 86;
		// Flipped glyphs match the atlas regions, which atlasParameter also flips.
		param.flip = true;
		// Mip-mapped minification keeps text smooth when drawn far below its rendered size; it
		// relies on genMipMaps being true.
		param.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapLinearLinear;
		param.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		// Only these characters get glyphs. This set includes ^ but no double quote or accent
		// marks, unlike the large font's set.
		param.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}'<>^";
		param.borderColor = com.badlogic.gdx.graphics.Color.BLACK;
		param.borderWidth = 1.0f; // border
		param.shadowColor = com.badlogic.gdx.graphics.Color.BLACK;
		// Black drop shadow drawn 5 px below each glyph.
		param.shadowOffsetY = 5;
		this.fontTitle = generator.generateFont(param);
		this.fontTitle.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		// Positions are not rounded to whole pixels, so scaled text keeps fractional placement.
		this.fontTitle.setUseIntegerPositions(false);
		// x scale 0.6 and y scale 1: a string 100 px wide at scale 1 draws 60 px wide at the same
		// height.
		this.fontTitle.getData().setScale(0.6f, 1f);
		this.fonts.add(this.fontTitle);
		
		param.size = 64;
		param.borderColor = com.badlogic.gdx.graphics.Color.BLACK;
		param.borderWidth = 1.0f; // border
		// Straight borders start here; the title font was generated before this was set.
		param.borderStraight = true;
		param.flip = true;
		param.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapLinearLinear;
		param.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		param.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>";
		param.shadowColor = com.badlogic.gdx.graphics.Color.BLACK;
		param.shadowOffsetY = 5;
		this.fontLarge = generator.generateFont(param);
		this.fontLarge.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		this.fontLarge.setUseIntegerPositions(false);
		this.fontLarge.getData().setScale(0.6f, 1f);
		this.fonts.add(this.fontLarge);
		
		param.size = 46;
		// A CLEAR colour with zero width drops the outline the two earlier fonts had.
		param.borderColor = com.badlogic.gdx.graphics.Color.CLEAR;
		param.borderWidth = 0.0f; // border
		param.borderStraight = false;
		param.flip = true;
		// This block leaves genMipMaps untouched, so the true set for the earlier fonts carries into
		// medium.
		param.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		param.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		param.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>";
		param.shadowColor = com.badlogic.gdx.graphics.Color.CLEAR;
		// X is reset too, so this font has no shadow offset in either direction.
		param.shadowOffsetX = 0;
		param.shadowOffsetY = 0;
		this.fontMedium = generator.generateFont(param);
		this.fontMedium.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		this.fontMedium.setUseIntegerPositions(false);
		// Narrower than title and large: 0.45 of the rendered width.
		this.fontMedium.getData().setScale(0.45f, 1f);
		this.fonts.add(this.fontMedium);
		
		// No setScale follows for this font, so it draws at scale 1.
		param.size = 32;
		param.borderColor = com.badlogic.gdx.graphics.Color.BLACK;
		param.borderWidth = 0.5f; // border
		param.borderStraight = true;
		param.flip = true;
		param.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapLinearLinear;
		param.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		param.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}'<>^";
		param.shadowColor = com.badlogic.gdx.graphics.Color.CLEAR;
		param.shadowOffsetY = 0;
		this.fontSmall = generator.generateFont(param);
		this.fontSmall.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		this.fontSmall.setUseIntegerPositions(false);
		this.fonts.add(this.fontSmall);

		param.size = 32;
		// Black outline at 60 % opacity, softer than the small font's solid black at the same 0.5
		// width.
		param.borderColor = new com.badlogic.gdx.graphics.Color(0f, 0f, 0f, 0.6f);
		param.borderWidth = 0.5f; // border
		param.borderStraight = true;
		param.flip = true;
		param.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.MipMapLinearLinear;
		param.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		param.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>";
		param.shadowColor = com.badlogic.gdx.graphics.Color.CLEAR;
		// shadowOffsetY is not set in this block, so it keeps the 0 set in the small-font block.
		this.fontShadow = generator.generateFont(param);
		this.fontShadow.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		this.fontShadow.setUseIntegerPositions(false);
		// Width scaled to 0.7 at full height.
		this.fontShadow.getData().setScale(0.7f, 1f);
		this.fonts.add(this.fontShadow);
		
		// Must stay after the last generator.generateFont call. A new font goes above this line.
		generator.dispose();
	}
}
