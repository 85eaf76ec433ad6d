/*
 * A 4x4 grid of face-down cards for a timed gift bonus, plus a button that resets the bonus timer.
 * Each board shuffles chip and dice prizes onto random cards. When the timer has run out, picking
 * an unrevealed card restarts it and shows that card's prize. Closing the prize screen then flips
 * the remaining cards one by one in act. The `claimed` flag and the profile's remaining bonus time
 * together decide when act rebuilds the board, and the reset button either plays a rewarded video
 * or spends chips.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.category.Button;
import net.lannetec.yahtzee.category.Button.ButtonStyle;
import net.lannetec.yahtzee.category.Card;
import net.lannetec.yahtzee.category.Card.CardPrize;
import net.lannetec.yahtzee.category.Card.CardPrizeType;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;

public class BonusScreen extends WidgetGroup {

	private TextButton.TextButtonStyle cardStyle;
	private ButtonStyle timerButtonStyle;
	private Label.LabelStyle titleStyle;
	private Label.LabelStyle subtitleStyle;

	private Label titleLabel;
	private Label infoLabel;
	private Button timerButton;

	/**
	 * All 16 cards in row-major order; index order is also the order in which revealNextCard flips
	 * them.
	 */
	private Array<Card> cards;
	private Array<CardPrize> rewards;

	/**
	 * Shared cursor: the flip sequence uses it to walk the cards, and resetBoard reuses it as
	 * scratch while placing prizes.
	 */
	private int cardIndex = 0;

	/**
	 * Starts at 1 so the first act call with any positive delta passes the check and refreshes the
	 * countdown text at once.
	 */
	private float refreshTimer = 1;

	private HallFameTabsScreen screen;
	private State state;
	private float flipTimer;
	private int resetCost;
	/**
	 * True once a card has been picked and the timer restarted; act uses it to rebuild the board
	 * only once, after that timer reaches zero.
	 */
	private boolean claimed;

	/**
	 * OPEN means the automatic flip of the remaining cards is running; NONE means it is idle.
	 */
	enum State {
		OPEN, NONE
	};

	/**
	 * Order matters: buildUi reads the styles, and layoutActors and resetBoard use the labels,
	 * cards and button built before them.
	 */
	public BonusScreen(HallFameTabsScreen screen) {
		this.screen = screen;
		this.state = State.NONE;
		initStyles();
		buildUi();
		layoutActors();

		claimed = LocalProfile.getInstance().getTimeBonusRemaining() > 0;
		resetBoard(claimed);
	}

	private void initStyles() {

		cardStyle = new TextButton.TextButtonStyle();
		cardStyle.down = screen.game.assets.giftPlate;
		cardStyle.up = screen.game.assets.giftPlate;
		cardStyle.font = screen.game.assets.fontLarge;

		timerButtonStyle = new ButtonStyle();
		timerButtonStyle.down = screen.game.assets.blueButtons[4][1];
		timerButtonStyle.disabled = screen.game.assets.greyButtons[3][0];
		timerButtonStyle.disabledDown = screen.game.assets.greyButtons[3][1];
		timerButtonStyle.up = screen.game.assets.blueButtons[4][0];
		timerButtonStyle.font = screen.game.assets.fontMedium;
		timerButtonStyle.disabledFontColor = new com.badlogic.gdx.graphics.Color(timerButtonStyle.font.getColor());
		timerButtonStyle.disabledFontColor.a = 0.7f;

		titleStyle = new Label.LabelStyle(screen.game.assets.fontTitle, com.badlogic.gdx.graphics.Color.WHITE);
		subtitleStyle = new Label.LabelStyle(screen.game.assets.fontMedium, com.badlogic.gdx.graphics.Color.WHITE);
	}

	@Override
	public void act(float delta) {

		super.act(delta);

		// Roughly once per second, update the countdown or, once a claimed timer has expired, deal
		// a fresh board.
		refreshTimer += delta;
		if (refreshTimer > 1) {
			refreshTimer = 0;
			if (LocalProfile.getInstance().getTimeBonusRemaining() > 0) {
				infoLabel.setText(LocalizedTexts.pick(LocalizedTexts.bonusNotReady) + "\n"
						+ LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + screen.tabBar.getTimeLeftText());
			} else if (claimed) {
				resetBoard(false);
				claimed = false;
			}
		}

		// Control activity of "Play Now" button
		if (timerButton.hasParent() && timerButton.isDisabled() && screen.game.freeResets > 0) {
			timerButton.setDisabled(!screen.game.platformServices.isRewardedVideoLoaded());
		}

		flipTimer += delta;
		// Flips one more card about every 0.15 seconds while the sequence runs.
		if (flipTimer > 0.15f && state == State.OPEN) {
			flipTimer = 0;
			revealNextCard();
		}
	}

	private void revealNextCard() {

		// This check must come before cards.get(cardIndex) so the index stays in range.
		if (cardIndex >= cards.size) {
			cardIndex = 0;
			state = State.NONE;
			return;
		}

		// Skips past the current card if it is already showing, such as the card the player
		// clicked. Example: card 0 clicked; the first call moves to 1, reveals it and leaves the
		// index at 2; the next call reveals card 2.
		if (cards.get(cardIndex).revealed) {
			cardIndex++;
		}

		// Once the cursor passes the last card, the sequence stops and the cursor is rewound for
		// next time.
		if (cardIndex >= cards.size) {
			cardIndex = 0;
			state = State.NONE;
			return;
		} else {
			// Open another one
			SoundManager.playEffect(SoundManager.OPEN);
			cards.get(cardIndex++).revealed = true;
		}
	}

	/**
	 * With true, the timer is still running, so the cards get the countdown text. With false, the
	 * timer is set to zero, the select hint is shown, and the reset button is removed.
	 */
	public void resetBoard(boolean enabled) {

		state = State.NONE;

		rewards = new Array<CardPrize>();
		for (int i = 0; i < GameConstants.bonusAmounts.length; i++) {
			rewards.add(new CardPrize(screen.game, CardPrizeType.CHIPS, GameConstants.bonusAmounts[i]));
		}
		for (int i = 0; i < GameConstants.rollCounts.length; i++) {
			rewards.add(new CardPrize(screen.game, CardPrizeType.DICES, GameConstants.rollCounts[i]));
		}
		rewards.shuffle();

		for (int i = 0; i < cards.size; i++) {
			cards.get(i).enabled = enabled;
			cards.get(i).revealed = false;
			cards.get(i).setPrize(null);
		}

		// Each prize goes to a random card that has none yet, retrying until one is free. This
		// needs no more prizes than cards. Cards left without a prize keep null, which the click
		// handler treats as a loss.
		while (rewards.size > 0) {
			cardIndex = GameUtils.getRandom().nextInt(cards.size);
			while (cards.get(cardIndex).getPrize() != null) {
				cardIndex = GameUtils.getRandom().nextInt(cards.size);
			}
			cards.get(cardIndex).setPrize(rewards.removeIndex(0));
		}

		if (enabled) {
			infoLabel.setText(LocalizedTexts.pick(LocalizedTexts.bonusNotReady) + "\n"
					+ LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + screen.tabBar.getTimeLeftText());
		} else {
			LocalProfile.getInstance().startTimeBonus(0);
			infoLabel.setText(LocalizedTexts.pick(LocalizedTexts.selectCellHint));

			if (timerButton.hasParent()) {
				timerButton.remove();
			}
		}
	}

	@Override
	public float getPrefWidth() {
		// Matches the horizontal extent used below, where every actor is centred against
		// designHeight.
		return BaseScreen.designHeight;
	}

	public void buildUi() {

		titleLabel = new Label(LocalizedTexts.pick(LocalizedTexts.giftField), titleStyle);
		titleLabel.setAlignment(Align.center); // center

		if (LocalProfile.getInstance().getTimeBonusRemaining() > 0) {
			infoLabel = new Label(LocalizedTexts.pick(LocalizedTexts.bonusNotReady) + "\n"
					+ LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + screen.tabBar.getTimeLeftText(), subtitleStyle);
		} else {
			infoLabel = new Label(LocalizedTexts.pick(LocalizedTexts.selectCellHint), subtitleStyle);
		}
		infoLabel.setAlignment(Align.center); // center

		cards = new Array<Card>();

		// Centres the 4x4 grid. Example: card width 100 and designHeight 720 give an offset of
		// (720 - 400) / 2 = 160, so column 3 sits at x = 460.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				Card card = new Card(screen.game, "", cardStyle);
				card.enabled = LocalProfile.getInstance().getTimeBonusRemaining() > 0;
				card.setPosition(j * card.getWidth() + (BaseScreen.designHeight - card.getWidth() * 4f) / 2f, titleLabel.getHeight() + i
						* card.getHeight() + (BaseScreen.designWidth - card.getHeight() * 4f) / 2f);

				card.addListener(new ClickListener() {

					@Override
					public void clicked(InputEvent event, float x, float y) {

						SoundManager.playClick();

						// Only when the bonus timer has run out
						if (LocalProfile.getInstance().getTimeBonusRemaining() == 0
								&& !((Card) event.getListenerActor()).revealed) {

							// Restart the bonus timer
							LocalProfile.getInstance().startTimeBonus(14401000L);
							claimed = true;

							((Card) event.getListenerActor()).revealed = true;
							CardPrize prize = ((Card) event.getListenerActor()).getPrize();
							if (prize != null) {
								// Returning from the prize screen starts the flip sequence. It
								// also shows the reset button, but only if more than 1000 of the
								// restarted timer is left.
								screen.switchTo(new GiftScreen(screen, prize) {
									@Override
									public boolean handleBackKey() {

										BonusScreen.this.state = State.OPEN;
										BonusScreen.this.cardIndex = 0;

										if (LocalProfile.getInstance().getTimeBonusRemaining() > 1000) {
											BonusScreen.this.addActor(timerButton);
										}

										return super.handleBackKey();
									}
								});
							} else {
								// Didn't win anything
								SoundManager.playMusic(SoundManager.UNLUCK);

								// A losing pick starts the flip sequence at once and always offers
								// the reset button.
								state = State.OPEN;
								cardIndex = 0;
								BonusScreen.this.addActor(timerButton);
							}
						}
					}
				});

				cards.add(card);

				addActor(card);
			}
		}

		timerButton = new Button(LocalizedTexts.pick(LocalizedTexts.resetTimerFree), timerButtonStyle) {

			float elapsed = 0;
			boolean blinkOn = false;

			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

				// While blinking on, with a free video reset available, draws the pressed image
				// under the normal button at alpha 0.8. It then restores the batch colour that the
				// superclass draw may have changed.
				if (blinkOn && !isDisabled() && screen.game.freeResets > 0 && screen.game.videoResetEnabled) {
					getStyle().down.draw(batch, getX(), getY(), getWidth(), getHeight());
					float alpha = batch.getPackedColor();
					super.draw(batch, 0.8f);
					batch.setPackedColor(alpha);
				} else {
					super.draw(batch, parentAlpha);
				}
			}

			@Override
			public void act(float delta) {
				super.act(delta);
				elapsed += delta;
				// Toggles the blink phase every 0.4 seconds of elapsed time.
				if (elapsed > 0.4) {
					elapsed = 0;
					blinkOn = !blinkOn;
				}
			}

			@Override
			protected void setParent(Group parent) {
				super.setParent(parent);

				// Runs each time the button is added to a group, so the cost and label reflect the
				// remaining time at that moment.
				if (parent != null) {
					// Calculate cost of resetting the timer
					resetCost = (int) ((1 + LocalProfile.getInstance().getTimeBonusRemaining() / (60 * 60 * 1000)) * 150);
					resetCost = Math.min(resetCost, 600);
					resetCost = Math.max(resetCost, 150);

					if (screen.game.freeResets > 0 && screen.game.videoResetEnabled) {
						timerButton.setText(LocalizedTexts.pick(LocalizedTexts.resetTimerFree) + " ("
								+ screen.game.freeResets + "/" + 3 + ")");
						timerButton.setDisabled(!screen.game.platformServices.isRewardedVideoLoaded());
					} else {
						timerButton.setText(LocalizedTexts.pick(LocalizedTexts.playNowFor) + " " + resetCost);
						timerButton.setDisabled(false);
					}
				}
			}
		};
		timerButton.setPosition((BaseScreen.designHeight - timerButton.getWidth()) / 2f,
				BaseScreen.designWidth - timerButton.getHeight() * 1.2f);
		timerButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				SoundManager.playClick();

				// Free video resets take priority over paying; a successful show uses up one free
				// reset and hides the button.
				if (screen.game.freeResets > 0 && screen.game.videoResetEnabled) {
					if (timerButton.isDisabled()) {
						screen.game.platformServices.showToast(LocalizedTexts.pick(Texts.noVideoError));
						return;
					}
					if (screen.game.platformServices.isRewardedVideoLoaded()) {
						screen.game.platformServices.showRewardedVideo();
						screen.game.freeResets--;
						timerButton.remove();
					}
				} else {

					// Pay chips to reset the timer
					if (LocalProfile.getInstance().getChips() >= resetCost) {
						LocalProfile.getInstance().grantChips(resetCost * -1, "gift_timer_reset");
						ServerApi.syncPoints();

						claimed = false;
						resetBoard(false);
						screen.tabBar.refresh();
					} else {
						if (GamePrefs.isRateNew()) {
							PopupDialog.show(screen, true,
									LocalizedTexts.pick(LocalizedTexts.warningTitle),
									LocalizedTexts.pick(LocalizedTexts.outOfChipsMessage), null,
									PopupDialog.DialogType.NO_CHIPS, null, null);
						} else {
							PopupDialog.show(screen, true, "", "", null, PopupDialog.DialogType.RATE_NO_MONEY,
									null, null);
						}
						// Returns before the event log, so only attempts that got past the
						// disabled check or the chip check are logged.
						return;
					}
				}

				if (screen.game.platformServices != null) {
					screen.game.platformServices.logEvent("REAL_" + BaseScreen.ScreenId.HEADER_BONUS_SCREEN
							+ "_btn_reset_timer");
				}
			}
		});
	}

	public void layoutActors() {

		titleLabel.setPosition((BaseScreen.designHeight - titleLabel.getWidth()) / 2f, screen.tabBar.getHeight() * 1.2f);
		addActor(titleLabel);

		// Places the info text just below the title, with a gap of 0.2 title heights.
		infoLabel.setPosition((BaseScreen.designHeight - infoLabel.getWidth()) / 2f, titleLabel.getY() + titleLabel.getHeight()
				* 1.2f);
		addActor(infoLabel);

		// Shows the reset button at start only when a timer is already running.
		if (LocalProfile.getInstance().getTimeBonusRemaining() > 0) {
			addActor(timerButton);
		}
	}
}
