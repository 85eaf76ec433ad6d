/*
 * Lets the player pick a stake before a multiplayer match and starts the search for an opponent.
 * The constructor creates the chip header and a blank MultiGame, then the button style, then the
 * widgets. refresh() is called during widget building and reads the header's chip counter, so this
 * order is required. selectedBet holds the index into GameConstants.mediumRewards. The bet buttons
 * share it, and refresh() uses it to enable or disable the start button. Starting a match writes
 * the chosen stake into the pending game and saves the chosen index in preferences.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.MultiGame;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.category.Button;
import net.lannetec.yahtzee.category.CategoryCell;
import net.lannetec.yahtzee.category.UpperScoreButton;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

public class PreMultiScreen extends BaseScreen {

	private Button betSelector;
	private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup table;
	private UpperScoreButton betButtons[];
	private com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style;
	/**
	 * Stays 0, the first stake, when the saved parameters have no "bet" entry.
	 */
	private int selectedBet;
	private CategoryCell header;
	private MultiGame pendingBet;

	public PreMultiScreen(BaseScreen _previousScreen, YahtzeeGame game) {
		super(game);
		previousScreen = _previousScreen;
		header = new CategoryCell(getScreen());
		pendingBet = new MultiGame(game, "", 0, null);
		setupStyle();
		buildWidgets();
		layoutWidgets();
	}

	@Override
	public void show() {
		super.show();
		if (header != null)
			header.updateValues();
		// Re-evaluated each time the screen is shown, because the chip count may have changed
		// while another screen was active.
		refresh();
		if (pendingBet != null)
			pendingBet.loadPlayer(game);
	}

	private void setupStyle() {
		style = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();

		style.down = game.assets.betPlatesSmall[0];
		style.up = game.assets.betPlatesSmall[0];
		style.checked = game.assets.betPlatesSmall[1];
		style.font = game.assets.fontLarge;
		style.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
	}

	@Override
	public void buildWidgets() {

		table = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		table.setWidth(designHeight);
		table.reverse(true).bottom();
		table.space(30.0f);

		Button.ButtonStyle betStyle = new Button.ButtonStyle();
		betStyle.up = game.assets.blueButtons[2][0];
		betStyle.down = game.assets.blueButtons[2][1];
		betStyle.font = game.assets.fontLarge;
		betStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;

		betSelector = new Button(
				LocalizedTexts.pick(LocalizedTexts.startGame), betStyle);

		betSelector
				.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
					@Override
					public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
						// The button is disabled when the chosen stake exceeds the player's chips.
						// The click still arrives here, so it gives feedback instead of starting a
						// match.
						if (betSelector.isDisabled()) {
							SoundManager
									.playEffect(SoundManager.WRONG_CLICK);
							// When isRateNew() is true it shows the out-of-chips warning;
							// otherwise it shows the rating dialog, whose title and message are
							// passed as empty strings.
							if (GamePrefs.isRateNew()) {
								PopupDialog.show(
												getScreen(),
												true,
												LocalizedTexts
														.pick(LocalizedTexts.warningTitle),
												LocalizedTexts
														.pick(LocalizedTexts.outOfChipsMessage),
												null,
												PopupDialog.DialogType.NO_CHIPS,
												null, null);
							} else {
								PopupDialog.show(
										getScreen(),
										true,
										"",
										"",
										null,
										PopupDialog.DialogType.RATE_NO_MONEY,
										null, null);
							}
						} else {
							SoundManager.playClick();
							// The stake passed on is the reward value at the selected index, not
							// the index itself.
							pendingBet.level = GameConstants.mediumRewards[selectedBet];
							switchTo(new SearchScreen(PreMultiScreen.this, pendingBet, null));
							try {
								// Only the index is saved. It is restored in buildWidgets() on the
								// next visit, and JSON errors are ignored so the match still
								// starts.
								game.lastBetParams.put("bet",
										selectedBet);
								GamePrefs.setString("last_bet_param",
										game.lastBetParams.toString());
							} catch (org.json.JSONException e) {
							}
						}
					}
				});
		try {
			selectedBet = game.lastBetParams.getInt("bet");
		} catch (org.json.JSONException e) {
		}
		betButtons = new UpperScoreButton[GameConstants.mediumRewards.length];
		for (int i = 0; i < betButtons.length; i++) {
			betButtons[i] = new UpperScoreButton(game, style, i,
					betButtons.length);
			betButtons[i]
					.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
						@Override
						public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
							SoundManager.playClick();
							// Keep exactly one bet selected: re-check a button that was unchecked
							if (!((UpperScoreButton) event.getListenerActor())
									.isChecked()) {
								((UpperScoreButton) event.getListenerActor())
										.setChecked(true);
							} else {
								// Reached when the clicked button has just become checked: every
								// other button is unchecked and its index becomes the selection.
								for (int j = 0; j < betButtons.length; j++) {
									if (!betButtons[j]
											.equals(event.getListenerActor())) {
										betButtons[j].setChecked(false);
									} else {
										selectedBet = j;
									}
								}
							}
							refresh();
						}
					});
			table.addActor((betButtons[i]));
			betButtons[i]
					.setChecked(i == selectedBet);
		}
		refresh();
	}

	protected void refresh() {
		for (int i = 0; i < betButtons.length; i++) {
			betButtons[i].refreshLabel();
		}

		// For example, if the selected reward is 500 and the profile holds 300 chips, the start
		// button is disabled and the chip counter blinks.
		if (selectedBet != -1
				&& GameConstants.mediumRewards[selectedBet] <= LocalProfile
						.getInstance().getChips())
			betSelector.setDisabled(false);
		else {
			betSelector.setDisabled(true);
			header.chipsCounter.blink();
		}
	}

	@Override
	public void layoutWidgets() {

		table.pack();
		table.setPosition(designHeight / 2.0f, designWidth * 0.48f,
				Align.center);
		stage.addActor(header);
		stage.addActor(table);

		// Centred horizontally, with its bottom at designWidth minus 1.2 button heights. A
		// 100-high button on a 480 extent gets y = 360, leaving 20 above it.
		betSelector
				.setPosition((designHeight * 0.5f - betSelector
						.getWidth() / 2), designWidth
						- betSelector.getHeight()
						* 1.2f);
		stage.addActor(betSelector);

	}

	@Override
	public boolean handleBackKey() {
		// Falls back to a new main screen when no previous screen was given.
		switchTo((previousScreen == null ? new MainScreen(game)
				: previousScreen));
		SoundManager.playClick();
		return false;
	}

	@Override
	public void drawContent(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// The background covers the whole screen, so it is drawn without blending. Blending is
		// turned back on so later draws blend normally.
		batch.disableBlending();
		batch.draw(game.assets.resultBackground, 0, 0, designHeight,
				designWidth);
		batch.enableBlending();
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.PRE_MULTI_SCREEN;
	}

}
