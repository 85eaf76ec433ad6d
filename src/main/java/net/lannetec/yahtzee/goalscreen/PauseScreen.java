package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f_2;

import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

public class PauseScreen extends BaseScreen {

	private com.badlogic.gdx.f.a.b.m soundToggle;
	private com.badlogic.gdx.f.a.b.m resumeButton;
	private com.badlogic.gdx.f.a.b.m endGameButton;
	private com.badlogic.gdx.f.a.b.m helpButton;
	private com.badlogic.gdx.f.a.b.m.a style;
	private com.badlogic.gdx.f.a.b.p table;
	private com.badlogic.gdx.graphics.glutils.r shapeRenderer;

	public PauseScreen(final BaseScreen aPreviousScreen) {
		super(aPreviousScreen.game);
		previousScreen = aPreviousScreen;
		transparent = true;
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
		shapeRenderer.a(true);
		buildWidgets();
		layoutWidgets();
	}

	@Override
	public void buildWidgets() {
		table = new com.badlogic.gdx.f.a.b.p();
		table.N();
		table.h(10f);

		style = new com.badlogic.gdx.f.a.b.m.a();
		style.b = game.screenManager.blueButtons[2][1];
		style.a = game.screenManager.blueButtons[2][0];
		style.s = game.screenManager.fontLarge;

		String buttonSoundText = LocalizedTexts
				.pick(LocalizedTexts.sound)
				+ ": " + (GamePrefs.isSoundEnabled() ? LocalizedTexts.pick(LocalizedTexts.on)
						: LocalizedTexts.pick(LocalizedTexts.off));
		soundToggle = new com.badlogic.gdx.f.a.b.m(buttonSoundText, style);
		helpButton = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.help),
				style);
		if (((GameScreen) previousScreen).config.mode == Game.Mode.MULTI) {
			endGameButton = new com.badlogic.gdx.f.a.b.m(
					LocalizedTexts.pick(LocalizedTexts.surrender), style);
		} else {
			endGameButton = new com.badlogic.gdx.f.a.b.m(
					LocalizedTexts.pick(LocalizedTexts.endGame), style);
		}

		resumeButton = new com.badlogic.gdx.f.a.b.m(
				LocalizedTexts.pick(LocalizedTexts.resume), style);

		table.b((resumeButton));
		table.b((soundToggle));
		table.b((helpButton));
		table.b((endGameButton));

		resumeButton
				.a(new com.badlogic.gdx.f.a.c.d() {

					@Override
					public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
						handleBackKey();
						if (game.analytics != null)
							game.platformServices.showToast(getScreenId()
								.toString()
								+ "_btn_resume");
					}

				});

		endGameButton
				.a(new com.badlogic.gdx.f.a.c.d() {

					@Override
					public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
						handleBackKey();
						((GameScreen) previousScreen)
								.setQuitting(true);
						if (game.analytics != null)
							game.platformServices.showToast(getScreenId()
								.toString()
								+ "_btn_end_game");
					}
				});

		helpButton
				.a(new com.badlogic.gdx.f.a.c.d() {

					@Override
					public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
						f_2.f.a("http://tutorial.example/api/v1/tutorial_y.php?data="
								+ HttpClient
										.encodeParam(GamePrefs
												.getString("devID")));
						if (game.analytics != null)
							game.platformServices.showToast(getScreenId()
								.toString()
								+ "_btn_help");
					}
				});
		soundToggle
				.a(new com.badlogic.gdx.f.a.c.d() {

					@Override
					public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
						GamePrefs.setSoundEnabled(!GamePrefs
								.isSoundEnabled());
						SoundManager.playClick();
						String buttonSoundText = LocalizedTexts
								.pick(LocalizedTexts.sound)
								+ ": "
								+ (GamePrefs.isSoundEnabled() ? LocalizedTexts
										.pick(LocalizedTexts.on)
										: LocalizedTexts
												.pick(LocalizedTexts.off));
						soundToggle.a(buttonSoundText);
						if (game.analytics != null)
							game.platformServices.showToast(getScreenId()
									.toString()
									+ "_btn_" + soundToggle.V().toString());
					}
				});

	}

	@Override
	public void layoutWidgets() {
		table.ae();
		table.a((designHeight - table.o()) / 2,
				(designWidth - table.p()) / 2);
		stage.b((table));
	}

	@Override
	public void render(float delta) {
		previousScreen.render(delta);
		f_2.g.glEnable(3042); // GL_BLEND
		shapeRenderer.a(camera.f);
		shapeRenderer.a(com.badlogic.gdx.graphics.glutils.r.a.Filled);
		shapeRenderer.a(0.0f, 0.0f, 0.0f, 0.6f);
		shapeRenderer.c(0.0f, 0.0f, designHeight,
				designWidth);
		shapeRenderer.c();
		f_2.g.glDisable(3042);
		super.render(delta);
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.a batch) {
		batch.a(
				game.screenManager.popups.a(1),
				(designHeight - game.screenManager.popups
						.a(1).d()) / 2,
				(designWidth - game.screenManager.popups
						.a(1).e()) / 2);
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		switchTo((previousScreen));

		return false;
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.PAUSE_SCREEN;
	}

}
