/*
 * Shows a pause menu over a running game screen, which keeps drawing underneath. The constructor
 * builds the buttons and places them in the stage. Each frame, render() draws the previous screen
 * first, then a translucent black layer, then this screen's own stage. Resume, end game and the
 * back key all return to the previous screen through handleBackKey(). End game also flags that
 * screen as quitting. The previous screen must be a GameScreen, because buildWidgets() and the
 * end-game listener cast it to that type.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import net.lannetec.yahtzee.board.Game;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

public class PauseScreen extends BaseScreen {

	private com.badlogic.gdx.scenes.scene2d.ui.TextButton soundToggle;
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton resumeButton;
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton endGameButton;
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton helpButton;
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style;
	private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup table;
	private com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer;

	public PauseScreen(final BaseScreen aPreviousScreen) {
		super(aPreviousScreen.game);
		previousScreen = aPreviousScreen;
		// Marks the screen as drawn on top of another one; render() relies on this by drawing the
		// previous screen before its own content.
		transparent = true;
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
		buildWidgets();
		layoutWidgets();
	}

	@Override
	public void buildWidgets() {
		table = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		// Reverse order lists the children last to first, so resume, added first, sits at the
		// bottom and the end-game button sits at the top.
		table.reverse();
		table.space(10f);

		style = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		style.down = game.assets.blueButtons[2][1];
		style.up = game.assets.blueButtons[2][0];
		style.font = game.assets.fontLarge;

		String buttonSoundText = LocalizedTexts
				.pick(LocalizedTexts.sound)
				+ ": " + (GamePrefs.isSoundEnabled() ? LocalizedTexts.pick(LocalizedTexts.on)
						: LocalizedTexts.pick(LocalizedTexts.off));
		soundToggle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(buttonSoundText, style);
		helpButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.help),
				style);
		// In multiplayer the quit button is labelled as surrendering; its click handler is the
		// same in both modes.
		if (((GameScreen) previousScreen).config.mode == Game.Mode.MULTI) {
			endGameButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(
					LocalizedTexts.pick(LocalizedTexts.surrender), style);
		} else {
			endGameButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(
					LocalizedTexts.pick(LocalizedTexts.endGame), style);
		}

		resumeButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(
				LocalizedTexts.pick(LocalizedTexts.resume), style);

		table.addActor(resumeButton);
		table.addActor(soundToggle);
		table.addActor(helpButton);
		table.addActor(endGameButton);

		resumeButton
				.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

					@Override
					public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
						handleBackKey();
						if (game.analytics != null)
							game.platformServices.logEvent(getScreenId()
								.toString()
								+ "_btn_resume");
					}

				});

		endGameButton
				.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

					@Override
					public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
						// Switches back first and then sets the quitting flag on that game screen,
						// so the game screen is visible again when it handles the flag.
						handleBackKey();
						((GameScreen) previousScreen)
								.setQuitting(true);
						if (game.analytics != null)
							game.platformServices.logEvent(getScreenId()
								.toString()
								+ "_btn_end_game");
					}
				});

		helpButton
				.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

					@Override
					public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
						// The device id is URL-encoded before being appended as a query parameter,
						// so characters such as spaces or ampersands cannot break the query
						// string.
						Gdx.net.openURI("http://tutorial.example/api/v1/tutorial_y.php?data="
								+ HttpClient
										.encodeParam(GamePrefs
												.getString("devID")));
						if (game.analytics != null)
							game.platformServices.logEvent(getScreenId()
								.toString()
								+ "_btn_help");
					}
				});
		soundToggle
				.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

					@Override
					public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
						// Flips the stored preference first so the rebuilt label below reads the
						// new state.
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
						soundToggle.setText(buttonSoundText);
						if (game.analytics != null)
							game.platformServices.logEvent(getScreenId()
									.toString()
									+ "_btn_" + soundToggle.getText().toString());
					}
				});

	}

	@Override
	public void layoutWidgets() {
		table.pack();
		// Centres the group, using designHeight as the horizontal extent and designWidth as the
		// vertical one, the same axes used by render() and drawContent().
		table.setPosition((designHeight - table.getWidth()) / 2,
				(designWidth - table.getHeight()) / 2);
		stage.addActor(table);
	}

	@Override
	public void render(float delta) {
		// The game screen is drawn underneath each frame so the pause menu appears as an overlay
		// instead of replacing it.
		previousScreen.render(delta);
		// Blending must be on for the 0.6 alpha fill to darken the game screen instead of covering
		// it; it is switched off again after the rectangle.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.6f);
		shapeRenderer.rect(0.0f, 0.0f, designHeight,
				designWidth);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		// Drawn last, so the popup and the buttons sit above the dim layer.
		super.render(delta);
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// Centres popup image 1 with the same axis convention as layoutWidgets().
		batch.draw(
				game.assets.popups.get(1),
				(designHeight - game.assets.popups
						.get(1).getWidth()) / 2,
				(designWidth - game.assets.popups
						.get(1).getHeight()) / 2);
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		switchTo(previousScreen);

		// Returns false after switching screens; the menu offers no other back-key action.
		return false;
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.PAUSE_SCREEN;
	}

}
