package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f_2;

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
	private com.badlogic.gdx.f.a.b.a hallOfFameButton;
	private com.badlogic.gdx.f.a.b.a removeAdsButton;
	private com.badlogic.gdx.f.a.b.f titleLabel;
	private com.badlogic.gdx.f.a.b.a settingsButton;
	private int frameIndex = 0;
	private float frameTimer = -3f;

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
		if (removeAdsButton != null && removeAdsButton.h() && game.testMode)
			removeAdsButton.a();
	}

	@Override
	public void buildWidgets() {
		settingsButton = new com.badlogic.gdx.f.a.b.a(game.screenManager.mainSettings[0], game.screenManager.mainSettings[1]);
		settingsButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				SoundManager.playClick();
				switchTo(new SettingsScreen(getScreen()));
				if (game.platformServices != null)
					game.platformServices.showToast(getScreenId().toString() + "_btn_settings");
			}
		});

		com.badlogic.gdx.f.a.b.h.a textStyleSingle = new com.badlogic.gdx.f.a.b.h.a();
		textStyleSingle.a = game.screenManager.mainCategory[0];
		textStyleSingle.b = game.screenManager.mainCategory[1];
		textStyleSingle.s = game.screenManager.fontTitle;
		textStyleSingle.t = com.badlogic.gdx.graphics.b.c;
		textStyleSingle.m = game.screenManager.mainCategory1[0];
		textStyleSingle.n = game.screenManager.mainCategory1[0];

		singleplayerButton = new CategoryButton(LocalizedTexts.pickAt(Texts.gameModes, 0), textStyleSingle, game.screenManager.mainCategory1) {
			@Override
			public float Q() {
				return 184;
			}

			@Override
			public float P() {
				return 601f;
			}
		};

		singleplayerButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				SoundManager.playClick();
				BetGoalScreen goalScreen = new BetGoalScreen(getScreen(), game);
				switchTo(goalScreen);
				if (game.platformServices != null) {
					game.platformServices.showToast(getScreenId().toString() + "_btn_singleplayer");
				}
				if (GamePrefs.getBoolean("is_first_launch")) {
					GamePrefs.setBoolean("is_first_launch", false);
					PopupDialog.show(goalScreen, true, LocalizedTexts.pick(Texts.firstLaunch), LocalizedTexts.pick(Texts.firstLaunchMessage), null, PopupDialog.DialogType.DIALOG, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							f_2.f.a("http://dicegame.example/api/v1/tutorial_y.php");
						}
					}, null);
				}
				else if (GameUtils.shouldShowRatePrompt()) {
					PopupDialog.show(goalScreen, true, null, null, null, PopupDialog.DialogType.RATE, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							f_2.f.a(YahtzeeGame.lastError);
						}
					}, null);
				}
			}
		});

		YahtzeeAssets.configureTable(singleplayerButton);
		com.badlogic.gdx.f.a.b.h.a textStyleMulti = new com.badlogic.gdx.f.a.b.h.a(textStyleSingle);
		textStyleMulti.m = game.screenManager.mainCategory3[0];
		textStyleMulti.n = game.screenManager.mainCategory3[0];
		multiplayerButton = new CategoryButton(LocalizedTexts.pickAt(Texts.gameModes, 1), textStyleMulti, game.screenManager.mainCategory3) {
			@Override
			public float Q() {
				return 184;
			}

			@Override
			public float P() {
				return 601f;
			}
		};
		multiplayerButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				SoundManager.playClick();
				if (game.platformServices != null) {
					game.platformServices.showToast(getScreenId().toString() + "_btn_multiplayer");
				}
				PreMultiScreen preMultiScreen = new PreMultiScreen(getScreen(), game);
				switchTo(preMultiScreen);
				if (GamePrefs.getBoolean("is_first_launch")) {
					GamePrefs.setBoolean("is_first_launch", false);
					PopupDialog.show(preMultiScreen, true, LocalizedTexts.pick(Texts.firstLaunch), LocalizedTexts.pick(Texts.firstLaunchMessage), null, PopupDialog.DialogType.DIALOG, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							f_2.f.a("http://dicegame.example/api/v1/tutorial_y.php");
						}
					}, null);
				}
				else if (GameUtils.shouldShowRatePrompt()) {
					PopupDialog.show(preMultiScreen, true, null, null, null, PopupDialog.DialogType.RATE, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							f_2.f.a(YahtzeeGame.lastError);
						}
					}, null);
				}
			}
		});
		YahtzeeAssets.configureTable(multiplayerButton);
		com.badlogic.gdx.f.a.b.h.a textBliss = new com.badlogic.gdx.f.a.b.h.a(textStyleMulti);
		textBliss.m = game.screenManager.mainCategory2[0];
		textBliss.n = game.screenManager.mainCategory2[0];
		tournamentButton = new CategoryButton(LocalizedTexts.pickAt(Texts.gameModes, 2), textBliss, game.screenManager.mainCategory2) {
			@Override
			public float Q() {
				return 184f;
			}

			@Override
			public float P() {
				return 601f;
			}
		};
		tournamentButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				SoundManager.playClick();
				if (game.platformServices != null) {
					game.platformServices.showToast(getScreenId().toString() + "_btn_tournament");
				}
				TournamentScreen tournamentScreen = new TournamentScreen(getScreen(), game, "1hr");
				switchTo(tournamentScreen);
				if (GamePrefs.getBoolean("is_first_launch")) {
					GamePrefs.setBoolean("is_first_launch", false);
					PopupDialog.show(tournamentScreen, true, LocalizedTexts.pick(Texts.firstLaunch), LocalizedTexts.pick(Texts.firstLaunchMessage), null, PopupDialog.DialogType.DIALOG, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							f_2.f.a("http://dicegame.example/api/v1/tutorial_y.php");
						}
					}, null);
				}
				else if (GameUtils.shouldShowRatePrompt()) {
					PopupDialog.show(tournamentScreen, true, null, null, null, PopupDialog.DialogType.RATE, new Runnable() {
						@Override
						public void run() {
							GamePrefs.setRateNew(true);
							f_2.f.a(YahtzeeGame.lastError);
						}
					}, null);
				}
			}
		});
		YahtzeeAssets.configureTable(tournamentButton);

		titleLabel = new com.badlogic.gdx.f.a.b.f(game.screenManager.mainLogo.c());

		com.badlogic.gdx.f.a.b.a.a_2 hallOfFameStyle = new com.badlogic.gdx.f.a.b.a.a_2();
		hallOfFameStyle.a = game.screenManager.mainCrown[0];
		hallOfFameStyle.b = game.screenManager.mainCrown[1];
		hallOfFameButton = new com.badlogic.gdx.f.a.b.a(hallOfFameStyle);
		hallOfFameButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				SoundManager.playClick();
				if (game.platformServices != null) {
					game.platformServices.showToast(getScreenId().toString() + "_btn_hall_fame");
				}
				switchTo(new HallFameScreen(getScreen()));
			}
		});

		com.badlogic.gdx.f.a.b.a.a_2 removeAdsStyle = new com.badlogic.gdx.f.a.b.a.a_2();
		removeAdsStyle.a = game.screenManager.mainRemoveAd[0];
		removeAdsStyle.b = game.screenManager.mainRemoveAd[1];
		removeAdsButton = new com.badlogic.gdx.f.a.b.a(removeAdsStyle);
		removeAdsButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				SoundManager.playClick();
				if (game.analytics != null)
					game.analytics.flush();
				if (game.platformServices != null) {
					game.platformServices.showToast(getScreenId().toString() + "_btn_remove_ads");
				}
			}
		});
	}

	@Override
	public void layoutWidgets() {
		final float centeredX = designHeight / 2f;
		float currentStagePositionY = game.screenManager.mainLogo.a(0).e() * 1.2f;
		singleplayerButton.a(centeredX - singleplayerButton.o() / 2, currentStagePositionY);
		currentStagePositionY += singleplayerButton.p();
		tournamentButton.a(centeredX - tournamentButton.o() / 2, currentStagePositionY);
		currentStagePositionY += tournamentButton.p();
		multiplayerButton.a(centeredX - multiplayerButton.o() / 2, currentStagePositionY);
		currentStagePositionY += multiplayerButton.p() + settingsButton.p() / 2f;
		hallOfFameButton.a(designHeight * 0.75f - hallOfFameButton.o() / 2, currentStagePositionY - hallOfFameButton.p()/2f);
		settingsButton.a(designHeight * 0.25f - settingsButton.o() / 2, currentStagePositionY - settingsButton.p() / 2);
		if (!game.testMode)
			removeAdsButton.a(designHeight / 2f - removeAdsButton.o() / 2, currentStagePositionY - removeAdsButton.p()/2f);
		titleLabel.a((designHeight - titleLabel.o()) / 2, 30);

		stage.b(titleLabel);
		stage.b(singleplayerButton);
		stage.b(tournamentButton);
		stage.b(multiplayerButton);
		stage.b(settingsButton);
		stage.b(hallOfFameButton);
		if (!game.testMode)
			stage.b(removeAdsButton);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		frameTimer += delta;

		if (frameTimer > 0.045f) {
			frameTimer = 0f;
			frameIndex++;
			if (frameIndex >= game.screenManager.mainLogo.b) {
				frameIndex = 0;
				frameTimer = -3f;
			}
		}
	}

	private void startSparkles() {
		float accumHeight = -1;
		accumHeight = placeButton(singleplayerButton, accumHeight);
		accumHeight = placeButton(tournamentButton, accumHeight);
		placeButton(multiplayerButton, accumHeight);
		com.badlogic.gdx.math.k[] titleTrailPoints = new com.badlogic.gdx.math.k[] { new com.badlogic.gdx.math.k(247, 326), new com.badlogic.gdx.math.k(312, 351),
				new com.badlogic.gdx.math.k(346, 336), new com.badlogic.gdx.math.k(500, 356), new com.badlogic.gdx.math.k(320, 30),
				new com.badlogic.gdx.math.k(460, 63) };
		/* Sparkles on the title logo */
		SparkParticle.spawnTrail(game.screenManager.betBlik.a(0), GameUtils.randomFloat(0.4f, 3f), titleLabel, titleTrailPoints);
	}

	private float placeButton(com.badlogic.gdx.f.a.b.a button, float accumHeight) {
		float interval = GameUtils.randomFloat(1.5f, 4f) + accumHeight / 2f;
		SparkParticle.spawnBurst(game.screenManager.betBlik.a(0), interval, button);
		return interval;
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.a batch) {
		batch.g();
		batch.a(game.screenManager.resultBackground, 0, 0, designHeight, designWidth);
		batch.h();
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		if (System.currentTimeMillis() - GamePrefs.getLong("first_launch") > 1000 * 60) {
			PopupDialog.show(getScreen(), true, LocalizedTexts.pick(Texts.quitConfirm), "", null, PopupDialog.DialogType.DIALOG, new Runnable() {
				@Override
				public void run() {
					f_2.a.e();
					if (game.platformServices != null)
						game.platformServices.showToast("onExit");
				}
			}, null);
		}
		else {
			PopupDialog.show(getScreen(), true, "", "", null, PopupDialog.DialogType.FAST_EXIT, new Runnable() {
				@Override
				public void run() {
					f_2.a.e();
					if (game.platformServices != null)
						game.platformServices.showToast("onExit");
				}
			}, new Runnable() {
				@Override
				public void run() {
					f_2.f.a("http://dicegame.example/api/v1/tutorial_y.php?data=" + HttpClient.encode(GamePrefs.getString("devID")));
				}
			});
		}
		return false;
	}

	@Override
	public void logCallback(HashMap<String, String> response) {
		super.logCallback(response);
		if (response != null && response.containsKey("sku") && response.containsKey("success") && response.get("success").equals("1") && response.containsKey("value") && response.get("value").equals("remove_ads"))
			removeAdsButton.a();
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.MAIN_SCREEN;
	}
}
