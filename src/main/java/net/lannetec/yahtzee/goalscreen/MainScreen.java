/*
 * Runs the main menu: three mode buttons, a logo image, and settings, hall-of-fame and remove-ads
 * buttons, all created by buildWidgets and placed on the stage by layoutWidgets from the
 * constructor. Each mode button switches to its own next screen and logs an event when platform
 * services exist. On that new screen it shows either a one-time first-launch dialog or a rate
 * prompt. Sparkle effects start on the first show, after layout has positioned the buttons they
 * attach to. The back key offers to quit, with a different dialog during the first minute after
 * the stored first-launch time.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeAssets;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.goalscreen.category.CategoryButton;
import net.lannetec.yahtzee.category.SparkParticle;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class MainScreen extends BaseScreen {
	private CategoryButton singleplayerButton;
	private CategoryButton multiplayerButton;
	private CategoryButton tournamentButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button hallOfFameButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Button removeAdsButton;
	private com.badlogic.gdx.scenes.scene2d.ui.Image titleLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.Button settingsButton;
	/**
	 * Logo animation counters advanced in render; starting the timer at -3 means the first step
	 * comes only after about 3.045 seconds.
	 */
	private int frameIndex = 0;
	private float frameTimer = -3f;

	/**
	 * Building and laying out here sets every widget field before show, onFirstShow or any click
	 * handler can run.
	 */
	public MainScreen(YahtzeeGame game) {
		super(game);
		buildWidgets();
		layoutWidgets();
	}

	@Override
	public void onFirstShow() {
		startSparkles();
	}

	@Override
	public void show() {
		super.show();
		// The hasParent check skips the removal when the button is already detached from the
		// stage, for example by logCallback after a purchase.
		if (removeAdsButton != null && removeAdsButton.hasParent() && game.testMode)
			removeAdsButton.remove();
	}

	@Override
	public void buildWidgets() {
		settingsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(game.assets.mainSettings[0], game.assets.mainSettings[1]);
		settingsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
				SoundManager.playClick();
				switchTo(new SettingsScreen(getScreen()));
				if (game.platformServices != null)
					game.platformServices.logEvent(getScreenId().toString() + "_btn_settings");
			}
		});

		// Base style for the mode buttons; the later styles are copies of it that replace only the
		// icon images, so background, font and color stay shared.
		com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle textStyleSingle = new com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle();
		textStyleSingle.up = game.assets.mainCategory[0];
		textStyleSingle.down = game.assets.mainCategory[1];
		textStyleSingle.font = game.assets.fontTitle;
		textStyleSingle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
		textStyleSingle.imageUp = game.assets.mainCategory1[0];
		textStyleSingle.imageDown = game.assets.mainCategory1[0];

		// The fixed preferred size of 601 by 184 overrides whatever the text and icon would ask
		// for; all three mode buttons use the same size.
		singleplayerButton = new CategoryButton(LocalizedTexts.pickAt(Texts.gameModes, 0), textStyleSingle, game.assets.mainCategory1) {
			@Override
			public float getPrefHeight() {
				return 184;
			}

			@Override
			public float getPrefWidth() {
				return 601f;
			}
		};

		singleplayerButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
				SoundManager.playClick();
				// The next screen is created and switched to before any popup, so the dialogs
				// below are shown on that screen rather than on the menu.
				BetGoalScreen goalScreen = new BetGoalScreen(getScreen(), game);
				switchTo(goalScreen);
				if (game.platformServices != null) {
					game.platformServices.logEvent(getScreenId().toString() + "_btn_singleplayer");
				}
				// The first-launch flag is cleared before the dialog opens, so the tutorial popup
				// appears only once across all three mode buttons; later clicks fall through to
				// the rate-prompt check.
				if (GamePrefs.getBoolean("is_first_launch")) {
					GamePrefs.setBoolean("is_first_launch", false);
					PopupDialog.show(goalScreen, true, LocalizedTexts.pick(Texts.firstLaunch), LocalizedTexts.pick(Texts.firstLaunchMessage), null, PopupDialog.DialogType.DIALOG, new Runnable() {
						@Override
						public void run() {
							// Accepting sets the rate flag through setRateNew(true) and opens the
							// tutorial page in the system browser.
							GamePrefs.setRateNew(true);
							Gdx.net.openURI("http://dicegame.example/api/v1/tutorial_y.php");
						}
					}, null);
				}
				else if (GameUtils.shouldShowRatePrompt()) {
					// Null title and texts leave the content to the RATE dialog type; accepting
					// sets the same flag and opens marketUrl.
					PopupDialog.show(goalScreen, true, null, null, null, PopupDialog.DialogType.RATE, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							Gdx.net.openURI(YahtzeeGame.marketUrl);
						}
					}, null);
				}
			}
		});

		YahtzeeAssets.configureTable(singleplayerButton);
		// The copy constructor keeps the single-player background, font and color; only the icon
		// is swapped.
		com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle textStyleMulti = new com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle(textStyleSingle);
		textStyleMulti.imageUp = game.assets.mainCategory3[0];
		textStyleMulti.imageDown = game.assets.mainCategory3[0];
		multiplayerButton = new CategoryButton(LocalizedTexts.pickAt(Texts.gameModes, 1), textStyleMulti, game.assets.mainCategory3) {
			@Override
			public float getPrefHeight() {
				return 184;
			}

			@Override
			public float getPrefWidth() {
				return 601f;
			}
		};
		multiplayerButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
				SoundManager.playClick();
				if (game.platformServices != null) {
					game.platformServices.logEvent(getScreenId().toString() + "_btn_multiplayer");
				}
				PreMultiScreen preMultiScreen = new PreMultiScreen(getScreen(), game);
				switchTo(preMultiScreen);
				if (GamePrefs.getBoolean("is_first_launch")) {
					GamePrefs.setBoolean("is_first_launch", false);
					PopupDialog.show(preMultiScreen, true, LocalizedTexts.pick(Texts.firstLaunch), LocalizedTexts.pick(Texts.firstLaunchMessage), null, PopupDialog.DialogType.DIALOG, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							Gdx.net.openURI("http://dicegame.example/api/v1/tutorial_y.php");
						}
					}, null);
				}
				else if (GameUtils.shouldShowRatePrompt()) {
					PopupDialog.show(preMultiScreen, true, null, null, null, PopupDialog.DialogType.RATE, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							Gdx.net.openURI(YahtzeeGame.marketUrl);
						}
					}, null);
				}
			}
		});
		YahtzeeAssets.configureTable(multiplayerButton);
		com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle textBliss = new com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle(textStyleMulti);
		textBliss.imageUp = game.assets.mainCategory2[0];
		textBliss.imageDown = game.assets.mainCategory2[0];
		tournamentButton = new CategoryButton(LocalizedTexts.pickAt(Texts.gameModes, 2), textBliss, game.assets.mainCategory2) {
			@Override
			public float getPrefHeight() {
				return 184f;
			}

			@Override
			public float getPrefWidth() {
				return 601f;
			}
		};
		tournamentButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
				SoundManager.playClick();
				if (game.platformServices != null) {
					game.platformServices.logEvent(getScreenId().toString() + "_btn_tournament");
				}
				TournamentScreen tournamentScreen = new TournamentScreen(getScreen(), game, "1hr");
				switchTo(tournamentScreen);
				if (GamePrefs.getBoolean("is_first_launch")) {
					GamePrefs.setBoolean("is_first_launch", false);
					PopupDialog.show(tournamentScreen, true, LocalizedTexts.pick(Texts.firstLaunch), LocalizedTexts.pick(Texts.firstLaunchMessage), null, PopupDialog.DialogType.DIALOG, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							Gdx.net.openURI("http://dicegame.example/api/v1/tutorial_y.php");
						}
					}, null);
				}
				else if (GameUtils.shouldShowRatePrompt()) {
					PopupDialog.show(tournamentScreen, true, null, null, null, PopupDialog.DialogType.RATE, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							Gdx.net.openURI(YahtzeeGame.marketUrl);
						}
					}, null);
				}
			}
		});
		YahtzeeAssets.configureTable(tournamentButton);

		titleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.mainLogo.first());

		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle hallOfFameStyle = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		hallOfFameStyle.up = game.assets.mainCrown[0];
		hallOfFameStyle.down = game.assets.mainCrown[1];
		hallOfFameButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(hallOfFameStyle);
		hallOfFameButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
				SoundManager.playClick();
				if (game.platformServices != null) {
					game.platformServices.logEvent(getScreenId().toString() + "_btn_hall_fame");
				}
				switchTo(new HallFameScreen(getScreen()));
			}
		});

		com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle removeAdsStyle = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
		removeAdsStyle.up = game.assets.mainRemoveAd[0];
		removeAdsStyle.down = game.assets.mainRemoveAd[1];
		removeAdsButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(removeAdsStyle);
		removeAdsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
				SoundManager.playClick();
				// The click only flushes analytics and logs an event; the button is taken off the
				// stage by logCallback when a matching purchase response arrives.
				if (game.analytics != null)
					game.analytics.flush();
				if (game.platformServices != null) {
					game.platformServices.logEvent(getScreenId().toString() + "_btn_remove_ads");
				}
			}
		});
	}

	@Override
	public void layoutWidgets() {
		// Buttons are stacked by a running y value starting at 1.2 times the logo height. Example:
		// with a logo 300 high and 184-high buttons, single-player sits at y 360, tournament at
		// 544 and multiplayer at 728.
		final float centeredX = designHeight / 2f;
		float currentStagePositionY = game.assets.mainLogo.get(0).getHeight() * 1.2f;
		singleplayerButton.setPosition(centeredX - singleplayerButton.getWidth() / 2, currentStagePositionY);
		currentStagePositionY += singleplayerButton.getHeight();
		tournamentButton.setPosition(centeredX - tournamentButton.getWidth() / 2, currentStagePositionY);
		currentStagePositionY += tournamentButton.getHeight();
		multiplayerButton.setPosition(centeredX - multiplayerButton.getWidth() / 2, currentStagePositionY);
		// Adding half the settings height, then subtracting each small button's half height,
		// centres the three bottom buttons on one line at 25%, 50% and 75% across.
		currentStagePositionY += multiplayerButton.getHeight() + settingsButton.getHeight() / 2f;
		hallOfFameButton.setPosition(designHeight * 0.75f - hallOfFameButton.getWidth() / 2, currentStagePositionY - hallOfFameButton.getHeight()/2f);
		settingsButton.setPosition(designHeight * 0.25f - settingsButton.getWidth() / 2, currentStagePositionY - settingsButton.getHeight() / 2);
		// In test mode the remove-ads button is neither positioned nor added to the stage.
		if (!game.testMode)
			removeAdsButton.setPosition(designHeight / 2f - removeAdsButton.getWidth() / 2, currentStagePositionY - removeAdsButton.getHeight()/2f);
		titleLabel.setPosition((designHeight - titleLabel.getWidth()) / 2, 30);

		// Actors draw in the order they are added, so the title is drawn first and the buttons
		// over it.
		stage.addActor(titleLabel);
		stage.addActor(singleplayerButton);
		stage.addActor(tournamentButton);
		stage.addActor(multiplayerButton);
		stage.addActor(settingsButton);
		stage.addActor(hallOfFameButton);
		if (!game.testMode)
			stage.addActor(removeAdsButton);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// One frame step happens each time the timer passes 0.045 s. After the last frame of
		// mainLogo, the index wraps to 0 and the timer drops to -3, giving a 3-second pause.
		// Resetting to 0 instead of subtracting drops any leftover time, so at most one step
		// happens per call.
		frameTimer += delta;

		if (frameTimer > 0.045f) {
			frameTimer = 0f;
			frameIndex++;
			if (frameIndex >= game.assets.mainLogo.size) {
				frameIndex = 0;
				frameTimer = -3f;
			}
		}
	}

	private void startSparkles() {
		// Each button's value is a random number plus half the previous one, starting from -1.
		// Example: with every random draw equal to 2, single-player gets 1.5, tournament 2.75 and
		// multiplayer 3.375.
		float accumHeight = -1;
		accumHeight = placeButton(singleplayerButton, accumHeight);
		accumHeight = placeButton(tournamentButton, accumHeight);
		placeButton(multiplayerButton, accumHeight);
		// Fixed points for the logo sparkle trail, given to spawnTrail along with a random value
		// between 0.4 and 3.
		com.badlogic.gdx.math.Vector2[] titleTrailPoints = new com.badlogic.gdx.math.Vector2[] { new com.badlogic.gdx.math.Vector2(247, 326), new com.badlogic.gdx.math.Vector2(312, 351),
				new com.badlogic.gdx.math.Vector2(346, 336), new com.badlogic.gdx.math.Vector2(500, 356), new com.badlogic.gdx.math.Vector2(320, 30),
				new com.badlogic.gdx.math.Vector2(460, 63) };
		/* Sparkles on the title logo */
		SparkParticle.spawnTrail(game.assets.betBlik.get(0), GameUtils.randomFloat(0.4f, 3f), titleLabel, titleTrailPoints);
	}

	private float placeButton(com.badlogic.gdx.scenes.scene2d.ui.Button button, float accumHeight) {
		float interval = GameUtils.randomFloat(1.5f, 4f) + accumHeight / 2f;
		SparkParticle.spawnBurst(game.assets.betBlik.get(0), interval, button);
		return interval;
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// The background fills the whole area, so blending is switched off while it is drawn and
		// switched back on for the actors drawn after it.
		batch.disableBlending();
		batch.draw(game.assets.resultBackground, 0, 0, designHeight, designWidth);
		batch.enableBlending();
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		// If more than 60 000 ms have passed since the stored first_launch time, a
		// quit-confirmation dialog is shown. Otherwise the FAST_EXIT dialog is shown, whose second
		// action opens the tutorial page with the encoded devID.
		if (System.currentTimeMillis() - GamePrefs.getLong("first_launch") > 1000 * 60) {
			PopupDialog.show(getScreen(), true, LocalizedTexts.pick(Texts.quitConfirm), "", null, PopupDialog.DialogType.DIALOG, new Runnable() {
				@Override
				public void run() {
					// Gdx.app.exit only schedules the exit, so the event logging below still runs.
					Gdx.app.exit();
					if (game.platformServices != null)
						game.platformServices.logEvent("onExit");
				}
			}, null);
		}
		else {
			PopupDialog.show(getScreen(), true, "", "", null, PopupDialog.DialogType.FAST_EXIT, new Runnable() {
				@Override
				public void run() {
					Gdx.app.exit();
					if (game.platformServices != null)
						game.platformServices.logEvent("onExit");
				}
			}, new Runnable() {
				@Override
				public void run() {
					Gdx.net.openURI("http://dicegame.example/api/v1/tutorial_y.php?data=" + HttpClient.encode(GamePrefs.getString("devID")));
				}
			});
		}
		return false;
	}

	@Override
	public void logCallback(HashMap<String, String> response) {
		super.logCallback(response);
		// Each key is checked before its get call, so a response missing any of sku, success or
		// value is ignored without an exception; only success "1" with value "remove_ads" removes
		// the button.
		if (response != null && response.containsKey("sku") && response.containsKey("success") && response.get("success").equals("1") && response.containsKey("value") && response.get("value").equals("remove_ads"))
			removeAdsButton.remove();
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.MAIN_SCREEN;
	}
}
