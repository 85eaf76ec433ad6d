/*
 * Lets the player choose a score target and a chip bet, then starts a single-player game with
 * them. The constructor runs initStyles, buildWidgets and layoutWidgets in that order. The chosen
 * target index and bet are saved in game.lastGoalParams and restored the next time the screen is
 * built. Pressing play fills the wager from the slider and the chosen target, deducts the chips,
 * saves the choices, calls ServerApi.startSingleGame and switches to GameScreen.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.board.SingleGame;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.TargetButton;
import net.lannetec.yahtzee.category.ValueSelector;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

public class BetGoalScreen extends BaseScreen {

	private ValueSelector betSlider;
	
	private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup contentTable;

	private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane targetScroll;

	private com.badlogic.gdx.scenes.scene2d.ui.TextButton playButton;

	private com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle normalStyle; // for buttons

	private com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle dimStyle; // for buttons

	private com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle targetStyle;

	private TargetButton[] targetButtons;

	/**
	 * Index into targetButtons. It is restored from "target_id" and falls back to 0. A negative
	 * value keeps play disabled and makes the play click do nothing.
	 */
	private int selectedTarget;

	private CategoryCell scoreBoard;

	private SingleGame wager;

	public BetGoalScreen(BaseScreen previousScreen, YahtzeeGame game) {
		super(game);
		this.previousScreen = previousScreen;
		// Starts with an empty name and zeros; the play click sets the bet, score range and bonus
		// before the wager is handed to GameScreen.
		wager = new SingleGame(game, "", 0, 0, 0, 0);

		// The order matters: buildWidgets uses targetStyle, and layoutWidgets packs and positions
		// widgets that only exist after buildWidgets.
		initStyles();
		buildWidgets();
		layoutWidgets();
	}

	@Override
	public void show() {
		super.show();

		if (scoreBoard != null) {
			scoreBoard.refresh();
		}
		if (betSlider != null) {
			// Re-checks the chip count against the current bet, so returning to this screen
			// updates whether play is enabled.
			betSlider.onSelectionChanged();
		}
		if (wager != null) {
			wager.loadPlayer(game);
		}
	}

	private void initStyles() {

		normalStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		normalStyle.up = game.assets.blueButtons[1][0];
		normalStyle.down = game.assets.blueButtons[1][1];
		normalStyle.font = game.assets.fontLarge;
		normalStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

		// Copies normalStyle, so the dim style keeps the large font and only swaps in the grey
		// plates.
		dimStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle(normalStyle);
		dimStyle.up = game.assets.greyButtons[1][0];
		dimStyle.down = game.assets.greyButtons[1][1];
		(dimStyle.fontColor).a = 0.7f;

		targetStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		// Up and down share one plate, so only the checked plate shows which target is selected.
		targetStyle.down = game.assets.betPlatesBig[0];
		targetStyle.up = game.assets.betPlatesBig[0];
		targetStyle.checked = game.assets.betPlatesBig[1];
		targetStyle.font = game.assets.fontLarge;
	}

	private void refreshTargets() {
		if (targetButtons == null) {
			return;
		}

		for (int i = 0; i < targetButtons.length; i++) {
			// Keep the checked target in view and pass the current bet to every target
			if (targetButtons[i].isChecked()) {
				targetScroll.scrollTo(targetButtons[i].getX(), targetButtons[i].getY(), targetButtons[i].getWidth(), targetButtons[i].getHeight());
			}
			targetButtons[i].setBet(betSlider.currentValue());
		}
	}

	@Override
	public void buildWidgets() {
		scoreBoard = new CategoryCell(getScreen());

		contentTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup() {
			@Override
			public float getPrefWidth() {
				// This screen uses designHeight as its horizontal extent, so the group takes the
				// full screen width.
				return designHeight;
			}
		};
		// The first added actor (targetScroll) sits at the bottom, with betSlider stacked above
		// it.
		contentTable.reverse(true).bottom();
		contentTable.space(30f);

		com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle playStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		playStyle.up = game.assets.blueButtons[2][0];
		playStyle.down = game.assets.blueButtons[2][1];
		playStyle.font = game.assets.fontLarge;
		playStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

		playButton = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.startGame), playStyle);
		playButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// The button is disabled when chips are short or no target is chosen. It still
				// plays a wrong-click sound and shows either the no-chips dialog or the rate
				// dialog, depending on GamePrefs.isRateNew().
				if (playButton.isDisabled()) {
					SoundManager.playEffect(SoundManager.WRONG_CLICK);
					if (GamePrefs.isRateNew()) {
						PopupDialog.show(getScreen(), true, LocalizedTexts.pick(LocalizedTexts.warningTitle), LocalizedTexts.pick(LocalizedTexts.outOfChipsMessage),
								null, PopupDialog.DialogType.NO_CHIPS, null, null);
					} else {
						PopupDialog.show(getScreen(), true, "", "", null, PopupDialog.DialogType.RATE_NO_MONEY, null, null);
					}
					return;
				}
				SoundManager.playClick();
				if (selectedTarget >= 0) {
					// Start game with wager information
					wager.level = betSlider.currentValue();
					wager.minScore = targetButtons[selectedTarget].minScore;
					wager.maxScore = targetButtons[selectedTarget].maxScore;
					wager.bonus = targetButtons[selectedTarget].bonus;
					// The bet is taken from the profile as a negative grant before the game screen
					// opens.
					LocalProfile.getInstance().grantChips(-wager.getLevel(), "singleplayer_bet");

					// If saving the last choices fails, the game still starts and only the
					// remembered choice is lost.
					try {
						game.lastGoalParams.put("target_id", selectedTarget);
						game.lastGoalParams.put("bet", wager.getLevel());
						GamePrefs.setString("last_goal_param", game.lastGoalParams.toString());
					} catch (org.json.JSONException e) {
					}
					ServerApi.startSingleGame(wager.getLevel());
					switchTo(new GameScreen(game, wager));
				}
			}
		});

		try {
			selectedTarget = game.lastGoalParams.getInt("target_id");
		} catch (org.json.JSONException e) {
			selectedTarget = 0;
		}
		betSlider = new ValueSelector(game, selectedTarget) {
			@Override
			public void onSelectionChanged() {
				// Example: with 50 chips and a bet of 100, the counter blinks and play is
				// disabled. A bet of 50 or less enables play if a target is chosen.
				if (LocalProfile.getInstance().getChips() < currentValue() || BetGoalScreen.this.selectedTarget < 0) {
					scoreBoard.chipsCounter.blink();
					playButton.setDisabled(true);
				} else {
					playButton.setDisabled(false);
				}
				refreshTargets();
			}

			@Override
			protected void setParent(com.badlogic.gdx.scenes.scene2d.Group event) {
				super.setParent(event);
				betSlider.layout();
				try {
					betSlider.setValue(BetGoalScreen.this.game.lastGoalParams.getInt("bet"));
					refreshTargets();
				} catch (org.json.JSONException e) {
				}
			}
		};
		try {
			betSlider.setValue(game.lastGoalParams.getInt("bet"));
			refreshTargets();
		} catch (org.json.JSONException e) {
		}

		com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup targetTable = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		targetTable.reverse();

		// One target button is made for each entry in GameConstants.thresholds.
		targetButtons = new TargetButton[GameConstants.thresholds.length];
		for (int i = 0; i < targetButtons.length; i++) {
			targetButtons[i] = new TargetButton(game, targetStyle, i, betSlider.currentValue());
			targetButtons[i].addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
				@Override
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
					SoundManager.playClick();
					// Button flips its own checked state before this listener runs. A button found
					// unchecked was just clicked off, so it is re-checked and one target always
					// stays chosen. Otherwise every other button is cleared and its index is
					// recorded.
					if (!((TargetButton) event.getListenerActor()).isChecked()) {
						((TargetButton) event.getListenerActor()).setChecked(true);
					} else {
						for (int j = 0; j < targetButtons.length; j++) {
							if (!targetButtons[j].equals(event.getListenerActor())) {
								targetButtons[j].setChecked(false);
							} else {
								selectedTarget = j;
							}
						}
						// New target value matters
						betSlider.setFaces(selectedTarget);
					}
				}
			});
			targetTable.addActor(targetButtons[i]);
			// Checks only the restored target. An out-of-range saved index leaves none checked.
			targetButtons[i].setChecked(i == selectedTarget);
		}

		targetScroll = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(targetTable) {
			@Override
			public float getPrefHeight() {
				// About four target plates are visible at once; any others are reached by
				// scrolling.
				return game.assets.betPlatesBig[0].getMinHeight() * 4.05f;
			}
		};
		targetScroll.pack();
		// Called again now that the buttons and the scroll pane exist, so the restored target is
		// scrolled into view.
		refreshTargets();

		contentTable.addActor(targetScroll);
		contentTable.addActor(betSlider);
	}

	@Override
	public void layoutWidgets() {
		contentTable.pack();
		// Centred horizontally, with its centre at 48% of the vertical extent.
		contentTable.setPosition(designHeight / 2f, designWidth * 0.48f, Align.center);

		stage.addActor(scoreBoard);
		stage.addActor(contentTable);

		// Centred horizontally, with its bottom 1.2 button heights below the top edge.
		playButton.setPosition((designHeight / 2f) - (playButton.getWidth() / 2f), designWidth - (playButton.getHeight() * 1.2f));
		stage.addActor(playButton);
	}

	@Override
	public boolean handleBackKey() {
		// Falls back to MainScreen when no previous screen was given.
		switchTo(previousScreen == null ? new MainScreen(game) : previousScreen);
		SoundManager.playClick();
		return false;
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// Background
		batch.disableBlending();
		// The full-screen background is drawn with blending off, so it simply overwrites the
		// frame.
		batch.draw(game.assets.resultBackground, 0, 0, designHeight, designWidth);
		batch.enableBlending();
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.PRE_SINGLE_SCREEN;
	}
}
