package net.lannetec.yahtzee;

import com.badlogic.gdx.a.a.n;
import com.badlogic.gdx.a.e;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;

import net.lannetec.yahtzee.support.GameUtils;

/**
 * Holds every region cut from the common atlas plus the generated fonts. Fields stay null until
 * extractRegions returns true, and dispose releases the fonts and then the atlas.
 */
public class YahtzeeAssets
{
	/**
	 * dispose frees only what is in this list, so every font created in loadFonts must be added
	 * here.
	 */
	public com.badlogic.gdx.utils.a_2<b> fonts = new com.badlogic.gdx.utils.a_2<b>();
	public b fontSmall;
	public b fontMedium;
	public b fontLarge;
	public b fontTitle;
	public b fontShadow;
	
	public k resultBackground;
	public com.badlogic.gdx.utils.a_2<k> mainLogo;
	public com.badlogic.gdx.utils.a_2<k> mainBliss;
	public com.badlogic.gdx.f.a.c.k [] mainCrown;
	public com.badlogic.gdx.f.a.c.k [] mainRemoveAd;
	public k headerBar;
	public com.badlogic.gdx.utils.a_2<k> headerSelect;
	public k [] headerButtons;
	public k headerBack;
	public k headerStore;
	public k headerEdit;
	
	public k [] betBonus;
	public k betDiceImage;
	public k betChipsRegion;
	public com.badlogic.gdx.utils.a_2<k> betBlik;
	public k betCategoryBg;
	public com.badlogic.gdx.utils.a_2<k> betDiceImages;
	public k betCursor;
	public k betStrip;
	
	public k gameBackground;
	public k gameGlass2;
	public k gameGlassPlate;
	public k [] gameBoards;
	public k gameDivider;
	public k gameBlik;
	public com.badlogic.gdx.f.a.c.k gamePoints;
	public k gameDicePlace;
	public com.badlogic.gdx.utils.a_2<k> gameAvatars;
	public com.badlogic.gdx.utils.a_2<k> gameAvatarBorders;
	public com.badlogic.gdx.utils.a_2<k> gameCups;
	public k gameSupercup;
	public k gameSupercupPlus;
	public k gameSupercupGlow;
	public k gameDiceOnBoard;
	public k gameClock;
	public k gameGlass1;
	public k [][] boardDice;
	public k [][] dice;
	public k [] diceSelected;
	public com.badlogic.gdx.utils.a_2<k> gameYTexts;
	public com.badlogic.gdx.utils.a_2<k> gameJTexts;
	
	public com.badlogic.gdx.utils.a_2<k> popups;
	public com.badlogic.gdx.utils.a_2<k> popupClose;
	public k popupEnterText;
	public k popupWarningButton;
	public com.badlogic.gdx.utils.a_2<k> packList;
	
	public k tourneyTable;
	public k tourneyTableStrip;
	public k tourneyStrip;
	public k tourneyMixPrize;
	
	public k resultWarning;
	public k resultTable;
	public k resultTableStrip;
	public k resultScoreBg;
	public k resultBestPhoto;
	public k buttonSelected;
	
	public com.badlogic.gdx.utils.a_2<k> statsStrips;
	public com.badlogic.gdx.utils.a_2<k> statsBorders;
	public com.badlogic.gdx.utils.a_2<k> statsSigns;
	
	public k storeCategoryBg;
	public k storeSale;
	public k storeCursor;
	public k storeCupForRate;
	public k storeBorderUp;
	public k storeBorderMiddle;
	public k storeBorderDown;
	
	public k giftBonusStar;
	public com.badlogic.gdx.utils.a_2<k> giftBonusChips;
	public com.badlogic.gdx.utils.a_2<k> giftList;
	public k [] girlImages;
	public com.badlogic.gdx.utils.a_2<k> loadingCoub;
	
	public k [] multiplayerReady;
	public k multiplayerVs;
	public k multiplayerClock;
	public k multiplayerBlik;
	public k multiplayerPlate;
	
	public com.badlogic.gdx.f.a.c.k offerButton;
	public com.badlogic.gdx.f.a.c.k achievementsPlusButton;
	
	public com.badlogic.gdx.f.a.c.k [] mainSettings;
	public com.badlogic.gdx.f.a.c.k [] mainCategory;
	public com.badlogic.gdx.f.a.c.k [] mainCategory1;
	public com.badlogic.gdx.f.a.c.k [] mainCategory2;
	public com.badlogic.gdx.f.a.c.k [] mainCategory3;
	public com.badlogic.gdx.f.a.c.k [][] blueButtons;
	public com.badlogic.gdx.f.a.c.k [][] smallBlueButtons;
	public com.badlogic.gdx.f.a.c.k [][] greyButtons;
	public com.badlogic.gdx.f.a.c.k pauseButton;
	public com.badlogic.gdx.f.a.c.k [] betPlatesSmall;
	public com.badlogic.gdx.f.a.c.k [] betPlatesBig;
	public com.badlogic.gdx.f.a.c.k [][] chips;
	public com.badlogic.gdx.f.a.c.k [] chipIcons;
	public com.badlogic.gdx.f.a.c.k giftQuest;
	public com.badlogic.gdx.f.a.c.k giftPlate;
	public com.badlogic.gdx.f.a.c.k tourneyPlate;
	public com.badlogic.gdx.f.a.c.k tourneyCup;
	public com.badlogic.gdx.f.a.c.k resultWinCrown;
	public com.badlogic.gdx.f.a.c.k [] resultOutcomes;
	public com.badlogic.gdx.f.a.c.k [] resultPrizes;
	public com.badlogic.gdx.f.a.c.k [] storeCategories;
	public com.badlogic.gdx.f.a.c.k storePromoText;
	public com.badlogic.gdx.f.a.c.k [] headerCat2;
	public com.badlogic.gdx.f.a.c.k [] headerCat3;
	public com.badlogic.gdx.f.a.c.k [] headerCat4;
	public com.badlogic.gdx.f.a.c.k [] headerCat5;
	public com.badlogic.gdx.f.a.c.k coubForSelect;
	
	public YahtzeeAssets (YahtzeeGame in_game)
	{
		// Only sets up the two game fields used to request atlases. No region is read here.
		in_game.adManager = new com.badlogic.gdx.a.e();
		com.badlogic.gdx.graphics.m.a(in_game.adManager);
		in_game.inputListener = new com.badlogic.gdx.a.a.n.a(true);
	}
	
	public static void loadLoadingAtlas(YahtzeeGame in_game)
	{
		// Same listener as queueCommonAtlas. Unlike that method, this one makes a second call on
		// the same object right after the request.
		in_game.adManager.a("atlas/YahtzeeLoad.atlas", m.class, in_game.inputListener);
		in_game.adManager.b();
	}
	
	public static void queueCommonAtlas(YahtzeeGame in_game)
	{
		// This path string also appears in extractRegions (twice) and in dispose. A rename must
		// change all four places.
		in_game.adManager.a("atlas/YahtzeeCommon.atlas", m.class, in_game.inputListener);
	}
	
	public static void configureTable(h in_widget)
	{
		in_widget.G();
		in_widget.d(in_widget.V());
		in_widget.d(in_widget.U());
		in_widget.V().d(16);
	}
	
	public boolean extractRegions(YahtzeeGame in_game)
	{
		// Returns false before touching any field. A thrown exception or a null atlas below also
		// gives false, so fields are assigned only after the atlas has been obtained.
		if (in_game.adManager.c("atlas/YahtzeeCommon.atlas") == false)
			return false;
		
		m atlas = null;
		try
		{
			atlas = in_game.adManager.a("atlas/YahtzeeCommon.atlas", m.class);
			if (atlas == null)
				return false;
		}
		catch (Exception e)
		{
			return false;
		}
		
		// loading regions
		this.resultBackground = atlas.b("result/bg");
		this.mainLogo = atlas.c("main/logo");
		this.mainBliss = atlas.c("main/bliss");
		this.mainCrown = this.loadRegionArray(atlas, "main/crown");
		this.mainRemoveAd = this.loadRegionArray(atlas, "main/remove_ad");
		this.headerBar = atlas.b("header/header");
		this.headerSelect = atlas.c("header/header_select");
		this.headerButtons = new k[6];
		for (int index = 0 ; index < headerButtons.length ; ++index)
			this.headerButtons[index] = atlas.b("header/b" + (index + 1));
		this.betBonus = new k[4];
		for (int i=0; i<this.betBonus.length; ++i)
			this.betBonus[i] = atlas.a("bet/bonus", i + 1);
		this.betDiceImage = atlas.a("bet/dice_img", 1);
		// This is the same name and index that loadDrawables later wraps as chips[0][0].
		this.betChipsRegion = atlas.a("bet/1_chips", 0);
		this.betBlik = atlas.c("bet/blik");
		this.betCategoryBg = atlas.b("bet/category_bg");
		this.betDiceImages = atlas.c("bet/dice_img");
		this.betCursor = atlas.b("bet/bet_cursor");
		this.betStrip = atlas.b("bet/bet_strip");
		this.gameBackground = atlas.b("gamescreen/bg");
		this.gameGlass2 = atlas.a("gamescreen/glass", 2);
		this.gameGlassPlate = atlas.b("gamescreen/glass_plate");
		this.gameBoards = new k[2];
		this.gameBoards[0] = atlas.b("gamescreen/board_small");
		this.gameBoards[1] = atlas.b("gamescreen/board_big");
		this.gameDivider = atlas.b("gamescreen/razdelitel");
		this.gameBlik = atlas.b("gamescreen/blik");
		this.gamePoints = new com.badlogic.gdx.f.a.c.k(atlas.b("gamescreen/pts"));
		this.gameDicePlace = atlas.b("gamescreen/dice_place");
		this.gameAvatars = atlas.c("gamescreen/avatar_def");
		// the avatar mask is appended after the default avatars
		this.gameAvatars.a(atlas.b("gamescreen/avatar_mask"));
		this.gameAvatarBorders = atlas.c("gamescreen/avatar_border");
		// Index 1 must come from the avatar_def list. If that list held only one region, the mask
		// appended above would land at index 1 instead.
		in_game.avatar = this.gameAvatars.a(1);
		this.gameCups = atlas.c("gamescreen/stakan");
		this.gameSupercup = atlas.b("gamescreen/supercup");
		this.gameSupercupPlus = atlas.b("gamescreen/supercup_plus");
		this.gameSupercupGlow = atlas.b("gamescreen/supercup_glow");
		this.gameDiceOnBoard = atlas.b("gamescreen/dice_on_board");
		this.gameClock = atlas.b("gamescreen/clock_new_big");
		this.gameGlass1 = atlas.a("gamescreen/glass", 1);
		
		// Colour order is white, red, black, gold, and dice uses the same order. Slot i holds
		// region index i+1, so boardDice[2][0] is "dice_board_black" index 1.
		this.boardDice = new k[4][];
		this.boardDice[0] = new k[6];
		for (int i=0; i<this.boardDice[0].length; ++i)
			this.boardDice[0][i] = atlas.a("gamescreen/dice_board_white", i + 1);
		this.boardDice[1] = new k[6];
		for (int i=0; i<this.boardDice[1].length; ++i)
			this.boardDice[1][i] = atlas.a("gamescreen/dice_board_red", i + 1);
		this.boardDice[2] = new k[6];
		for (int i=0; i<this.boardDice[2].length; ++i)
			this.boardDice[2][i] = atlas.a("gamescreen/dice_board_black", i + 1);
		this.boardDice[3] = new k[6];
		for (int i=0; i<this.boardDice[3].length; ++i)
			this.boardDice[3][i] = atlas.a("gamescreen/dice_board_gold", i + 1);
		
		this.dice = new k[4][];
		this.dice[0] = new k[6];
		for (int i=0; i<this.dice[0].length; ++i)
			this.dice[0][i] = atlas.a("gamescreen/dice_white", i + 1);
		this.dice[1] = new k[6];
		for (int i=0; i<this.dice[1].length; ++i)
			this.dice[1][i] = atlas.a("gamescreen/dice_red", i + 1);
		this.dice[2] = new k[6];
		for (int i=0; i<this.dice[2].length; ++i)
			this.dice[2][i] = atlas.a("gamescreen/dice_black", i + 1);
		this.dice[3] = new k[6];
		for (int i=0; i<this.dice[3].length; ++i)
			this.dice[3][i] = atlas.a("gamescreen/dice_gold", i + 1);
		
		this.diceSelected = new k[6];
		for (int i=0; i<this.diceSelected.length; ++i)
			this.diceSelected[i] = atlas.a("gamescreen/dice_sel", i + 1);
		
		this.popups = atlas.c("popup/popup");
		// Help is appended after the popup list, so its index equals the number of "popup/popup"
		// regions.
		this.popups.a(atlas.b("popup/help"));
		this.popupClose = atlas.c("popup/close");
		this.popupEnterText = atlas.b("popup/enter_text");
		this.popupWarningButton = atlas.b("popup/warning_button");
		this.tourneyTable = atlas.b("tourneer/t_table");
		this.tourneyTableStrip = atlas.b("tourneer/t_table_strip");
		this.tourneyStrip = atlas.b("tourneer/t_strip");
		this.tourneyMixPrize = atlas.b("tourneer/t_mix_prize");
		this.resultWarning = atlas.b("result/warning");
		this.resultTable = atlas.b("result/table");
		this.resultTableStrip = atlas.b("result/table_strip");
		this.resultScoreBg = atlas.b("result/score_bg");
		this.buttonSelected = atlas.b("buttons/button_sel");
		this.resultBestPhoto = atlas.b("result/best_photo");
		this.statsStrips = atlas.c("stats/strip");
		this.statsBorders = atlas.c("stats/border");
		this.statsSigns = atlas.c("stats/sign");
		this.storeCategoryBg = atlas.b("store/category_bg");
		this.storeSale = atlas.b("store/sale");
		this.storeCursor = atlas.b("store/cursor");
		this.storeCupForRate = atlas.b("store/cup_for_rate");
		this.storeBorderUp = atlas.b("store/border_up");
		this.storeBorderMiddle = atlas.b("store/border_middle");
		this.storeBorderDown = atlas.b("store/border_down");
		this.gameYTexts = new com.badlogic.gdx.utils.a_2<k>(2);
		this.gameYTexts.a(atlas.b("gamescreen/y1"));
		this.gameYTexts.a(atlas.b("gamescreen/y2"));
		this.gameJTexts = new com.badlogic.gdx.utils.a_2<k>(2);
		this.gameJTexts.a(atlas.b("gamescreen/j1"));
		this.gameJTexts.a(atlas.b("gamescreen/j2"));
		this.giftBonusStar = atlas.b("gift/bonus-star");
		this.girlImages = new k[3];
		this.girlImages[0] = atlas.b("girl/girl_help");
		this.girlImages[1] = atlas.b("girl/girl_wonchips");
		this.girlImages[2] = atlas.b("girl/girl_woncup");
		this.loadingCoub = atlas.c("loading_coub/loadingCoub2");
		this.multiplayerReady = new k[2];
		// Unlike the bonus and dice lookups, these indices start at 0.
		this.multiplayerReady[0] = atlas.a("multiplayer/ready", 0);
		this.multiplayerReady[1] = atlas.a("multiplayer/ready", 1);
		this.multiplayerVs = atlas.b("multiplayer/vs");
		this.multiplayerClock = atlas.b("multiplayer/clock");
		this.multiplayerBlik = atlas.b("multiplayer/blik");
		this.multiplayerPlate = atlas.b("multiplayer/mp_plate");
		this.giftBonusChips = atlas.c("gift/bonus_chips");
		this.giftList = atlas.c("gift/gift");
		this.offerButton = new com.badlogic.gdx.f.a.c.k(atlas.b("buttons/offer"));
		this.achievementsPlusButton = new com.badlogic.gdx.f.a.c.k(atlas.b("buttons/achievements_plus"));
		// Order matters to index users. Slots 0 to 3 follow the dice colour order (white, red,
		// black, gold), then chips, addrolls and chips_addrolls at 4 to 6.
		this.packList = new com.badlogic.gdx.utils.a_2<k>();
		this.packList.a(atlas.b("popup/white_pack"));
		this.packList.a(atlas.b("popup/red_pack"));
		this.packList.a(atlas.b("popup/black_pack"));
		this.packList.a(atlas.b("popup/gold_pack"));
		this.packList.a(atlas.b("popup/chips_pack"));
		this.packList.a(atlas.b("popup/addrolls_pack"));
		this.packList.a(atlas.b("popup/chips_addrolls_pack"));
		this.headerBack = atlas.b("header/back");
		this.headerStore = atlas.b("header/store");
		this.headerEdit = atlas.b("header/edit");
		// Runs after the region fields above are filled. Fonts are created last, so a true return
		// means both steps finished.
		this.loadDrawables(atlas);
		
		// creating fonts
		this.loadFonts(in_game);
		
		return true;
	}
	
	private void loadDrawables(m in_atlas)
	{
		this.mainSettings = this.loadRegionArray(in_atlas, "main/settings");
		this.mainCategory = this.loadRegionArray(in_atlas, "main/category");
		com.badlogic.gdx.utils.a_2<k> category1List = in_atlas.c("main/category_1");
		// Same as loadRegionArray, written out. The array length follows the size of the looked-up
		// list.
		this.mainCategory1 = new com.badlogic.gdx.f.a.c.k [category1List.b];
		for (int i=0; i<this.mainCategory1.length; ++i)
			this.mainCategory1[i] = new com.badlogic.gdx.f.a.c.k(category1List.a(i));
		com.badlogic.gdx.utils.a_2<k> category2List = in_atlas.c("main/category_2");
		this.mainCategory2 = new com.badlogic.gdx.f.a.c.k [category2List.b];
		for (int i=0; i<this.mainCategory2.length; ++i)
			this.mainCategory2[i] = new com.badlogic.gdx.f.a.c.k(category2List.a(i));
		com.badlogic.gdx.utils.a_2<k> category3List = in_atlas.c("main/category_3");
		this.mainCategory3 = new com.badlogic.gdx.f.a.c.k [category3List.b];
		for (int i=0; i<this.mainCategory3.length; ++i)
			this.mainCategory3[i] = new com.badlogic.gdx.f.a.c.k(category3List.a(i));
		// Five blue plates, four grey and one small blue. Each plate has indices 0 and 1.
		this.blueButtons = this.loadRegionGrid(in_atlas, "buttons/blue_button", 5);
		this.greyButtons = this.loadRegionGrid(in_atlas, "buttons/grey_button", 4);
		this.pauseButton = new com.badlogic.gdx.f.a.c.k(in_atlas.b("buttons/pause"));
		this.smallBlueButtons = this.loadRegionGrid(in_atlas, "buttons/small_blue_button", 1);
		this.betPlatesBig = new com.badlogic.gdx.f.a.c.k [2];
		this.betPlatesBig[0] = new com.badlogic.gdx.f.a.c.k(in_atlas.b("bet/plate_big"));
		this.betPlatesBig[1] = new com.badlogic.gdx.f.a.c.k(in_atlas.b("bet/plate_big_sel"));
		this.betPlatesSmall = new com.badlogic.gdx.f.a.c.k [2];
		this.betPlatesSmall[0] = new com.badlogic.gdx.f.a.c.k(in_atlas.b("bet/plate_small"));
		this.betPlatesSmall[1] = new com.badlogic.gdx.f.a.c.k(in_atlas.b("bet/plate_small_sel"));
		this.chips = new com.badlogic.gdx.f.a.c.k [5][];
		for (int i=0; i<this.chips.length; ++i)
		{
			this.chips[i] = new com.badlogic.gdx.f.a.c.k [2];
			for (int q=0; q<this.chips[i].length; ++q)
				this.chips[i][q] = new com.badlogic.gdx.f.a.c.k(in_atlas.a("bet/" + (i + 1) + "_chips", q));
		}
		this.chipIcons = new com.badlogic.gdx.f.a.c.k [2];
		// Must stay after the chips loop. The icons reuse chips[1][0] ("bet/2_chips" index 0) and
		// chips[3][0] ("bet/4_chips" index 0).
		this.chipIcons[0] = new com.badlogic.gdx.f.a.c.k(new k(this.chips[1][0].h()));
		this.chipIcons[1] = new com.badlogic.gdx.f.a.c.k(new k(this.chips[3][0].h()));
		this.giftQuest = new com.badlogic.gdx.f.a.c.k(in_atlas.b("gift/quest"));
		this.giftPlate = new com.badlogic.gdx.f.a.c.k(in_atlas.b("gift/plate"));
		this.tourneyPlate = new com.badlogic.gdx.f.a.c.k(in_atlas.b("tourneer/t_plate"));
		this.tourneyCup = new com.badlogic.gdx.f.a.c.k(in_atlas.b("tourneer/cup_img"));
		this.resultWinCrown = new com.badlogic.gdx.f.a.c.k(in_atlas.b("result/win_crown"));
		this.resultPrizes = new com.badlogic.gdx.f.a.c.k [2];
		for (int i=0; i<this.resultPrizes.length; ++i)
			this.resultPrizes[i] = new com.badlogic.gdx.f.a.c.k(in_atlas.a("result/prize", i + 1));
		this.resultOutcomes = new com.badlogic.gdx.f.a.c.k [2];
		// Slot 0 is lose and slot 1 is win, so the slot order must be kept in step with users.
		this.resultOutcomes[0] = new com.badlogic.gdx.f.a.c.k(in_atlas.b("result/lose"));
		this.resultOutcomes[1] = new com.badlogic.gdx.f.a.c.k(in_atlas.b("result/win"));
		com.badlogic.gdx.utils.a_2<k> storeCategoryList = in_atlas.c("store/cat");
		this.storeCategories = new com.badlogic.gdx.f.a.c.k [storeCategoryList.b];
		for (int i=0; i<this.storeCategories.length; ++i)
			this.storeCategories[i] = new com.badlogic.gdx.f.a.c.k(storeCategoryList.a(i));
		this.storePromoText = new com.badlogic.gdx.f.a.c.k(in_atlas.b("store/promo_text"));
		this.headerCat2 = loadRegionArray(in_atlas, "header/header_cat2");
		this.headerCat4 = loadRegionArray(in_atlas, "header/header_cat4");
		this.headerCat3 = loadRegionArray(in_atlas, "header/header_cat3");
		this.headerCat5 = loadRegionArray(in_atlas, "header/header_cat5");
		this.coubForSelect = new com.badlogic.gdx.f.a.c.k(in_atlas.b("gamescreen/coub_for_sel"));
	}
	
	/**
	 * Wraps every region found under one name, in list order. The array is as long as the
	 * looked-up list.
	 */
	private com.badlogic.gdx.f.a.c.k [] loadRegionArray(m in_atlas, String in_regName)
	{
		com.badlogic.gdx.utils.a_2<k> list = in_atlas.c(in_regName);
		com.badlogic.gdx.f.a.c.k [] result = new com.badlogic.gdx.f.a.c.k [list.b];
		for (int i=0; i<result.length; ++i)
			result[i] = new com.badlogic.gdx.f.a.c.k(list.a(i));
		return result;
	}
	
	/**
	 * Builds in_number rows of two entries each, named in_regName + "_" + row number starting at
	 * 1. For example, ("buttons/grey_button", 4) reads "buttons/grey_button_1" to "_4", indices 0
	 * and 1. An in_number of 0 gives an empty array.
	 */
	private com.badlogic.gdx.f.a.c.k [][] loadRegionGrid(m in_atlas, String in_regName, int in_number)
	{
		com.badlogic.gdx.f.a.c.k [][] result = new com.badlogic.gdx.f.a.c.k [in_number][];
		for (int iPlate = 0 ; iPlate < result.length ; ++iPlate)
		{
			result[iPlate] = new com.badlogic.gdx.f.a.c.k [2];
			for (int q = 0 ; q < result[iPlate].length ; ++q)
				result[iPlate][q] = new com.badlogic.gdx.f.a.c.k(in_atlas.a(in_regName + "_" + (iPlate + 1), q));
		}
		return result;
	}
	
	/**
	 * Every font gets a disposal attempt, even if an earlier one throws, because each failure is
	 * only logged. adManager is left null at the end, so a second call fails at its first use
	 * outside the try with a NullPointerException.
	 */
	public void dispose(YahtzeeGame in_game)
	{
		// clearing fonts
		GameUtils.logDebug("disposing...");
		for (int i=0; i<this.fonts.b; ++i)
		{
			try
			{
				this.fonts.a(i).d();
			}
			catch(Exception e)
			{
				GameUtils.logDebug("disposing font error: " + e.getMessage());
			}
		}
		
		// clearing atlas
		try
		{
			// An exception here is logged and the remaining teardown still runs.
			in_game.adManager.b("atlas/YahtzeeCommon.atlas");
		}
		catch(Exception e)
		{
			GameUtils.logDebug("disposing atlas error: " + e.getMessage());
		}
		
		// clearing in_game.adManager
		in_game.adManager.e();
		in_game.adManager.d();
		in_game.adManager = null;
	}
	
	private void loadFonts(YahtzeeGame in_game)
	{
		com.badlogic.gdx.graphics.g2d.freetype.a generator = new com.badlogic.gdx.graphics.g2d.freetype.a(f_2.e.b("fonts/font.ttf"));
		// One param object is shared by all five fonts. Any field not reassigned in a block keeps
		// its value from the block above, so reordering or removing a block changes the later
		// fonts.
		com.badlogic.gdx.graphics.g2d.freetype.a.b param = new com.badlogic.gdx.graphics.g2d.freetype.a.b();
		param.a_4 = 86;
		param.s = true;
		param.u = com.badlogic.gdx.graphics.m.a.MipMapLinearLinear;
		param.v = com.badlogic.gdx.graphics.m.a.Linear;
		param.t = true;
		// Compared with the large, medium and shadow strings, this one has ^ but lacks ", ´ and `.
		// The small string matches this one.
		param.p = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}'<>^";
		param.h = com.badlogic.gdx.graphics.b.b;
		param.g = 1.0f; // border
		param.m_2 = com.badlogic.gdx.graphics.b.b;
		param.l = 5;
		this.fontTitle = generator.a(param);
		this.fontTitle.a(com.badlogic.gdx.graphics.b.c);
		this.fontTitle.a(false);
		this.fontTitle.l().a(0.6f, 1f);
		this.fonts.a(this.fontTitle);
		
		param.a_4 = 64;
		param.h = com.badlogic.gdx.graphics.b.b;
		param.g = 1.0f; // border
		param.i = true;
		param.s = true;
		param.u = com.badlogic.gdx.graphics.m.a.MipMapLinearLinear;
		param.v = com.badlogic.gdx.graphics.m.a.Linear;
		param.t = true;
		param.p = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>";
		param.m_2 = com.badlogic.gdx.graphics.b.b;
		param.l = 5;
		this.fontLarge = generator.a(param);
		this.fontLarge.a(com.badlogic.gdx.graphics.b.c);
		this.fontLarge.a(false);
		this.fontLarge.l().a(0.6f, 1f);
		this.fonts.a(this.fontLarge);
		
		param.a_4 = 46;
		param.h = com.badlogic.gdx.graphics.b.a;
		param.g = 0.0f; // border
		param.i = false;
		param.s = true;
		// This block leaves t untouched, so the true set for the earlier fonts carries into
		// medium.
		param.u = com.badlogic.gdx.graphics.m.a.Linear;
		param.v = com.badlogic.gdx.graphics.m.a.Linear;
		param.p = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>";
		param.m_2 = com.badlogic.gdx.graphics.b.a;
		// Set only here, so this value of 0 carries into the small and shadow fonts as well.
		param.k = 0;
		param.l = 0;
		this.fontMedium = generator.a(param);
		this.fontMedium.a(com.badlogic.gdx.graphics.b.c);
		this.fontMedium.a(false);
		this.fontMedium.l().a(0.45f, 1f);
		this.fonts.a(this.fontMedium);
		
		param.a_4 = 32;
		param.h = com.badlogic.gdx.graphics.b.b;
		param.g = 0.5f; // border
		param.i = true;
		param.s = true;
		param.u = com.badlogic.gdx.graphics.m.a.MipMapLinearLinear;
		param.v = com.badlogic.gdx.graphics.m.a.Linear;
		param.t = true;
		param.p = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}'<>^";
		param.m_2 = com.badlogic.gdx.graphics.b.a;
		param.l = 0;
		this.fontSmall = generator.a(param);
		this.fontSmall.a(com.badlogic.gdx.graphics.b.c);
		this.fontSmall.a(false);
		this.fonts.a(this.fontSmall);

		param.a_4 = 32;
		// Built from four floats (0, 0, 0, 0.6) instead of a shared constant.
		param.h = new com.badlogic.gdx.graphics.b(0f, 0f, 0f, 0.6f);
		param.g = 0.5f; // border
		param.i = true;
		param.s = true;
		param.u = com.badlogic.gdx.graphics.m.a.MipMapLinearLinear;
		param.v = com.badlogic.gdx.graphics.m.a.Linear;
		param.t = true;
		param.p = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.:;,{}\"´`'<>";
		param.m_2 = com.badlogic.gdx.graphics.b.a;
		// l is not set in this block, so it keeps the 0 set in the small-font block.
		this.fontShadow = generator.a(param);
		this.fontShadow.a(com.badlogic.gdx.graphics.b.c);
		this.fontShadow.a(false);
		this.fontShadow.l().a(0.7f, 1f);
		this.fonts.a(this.fontShadow);
		
		// Must stay after the last generator.a call. A new font goes above this line.
		generator.d();
	}
}
