package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b.i;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.b.r;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.utils.a_2;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.category.Button;
import net.lannetec.yahtzee.category.Button.ButtonStyle;
import net.lannetec.yahtzee.category.Card;
import net.lannetec.yahtzee.category.Card.CardPrize;
import net.lannetec.yahtzee.category.Card.CardPrizeType;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;

public class BonusScreen extends r {

	private m.a cardStyle;
	private ButtonStyle timerButtonStyle;
	private i.a titleStyle;
	private i.a subtitleStyle;

	private i titleLabel;
	private i infoLabel;
	private Button timerButton;

	private a_2<Card> cards;
	private a_2<CardPrize> rewards;

	private int cardIndex = 0;

	private float refreshTimer = 1;

	private HallFameTabsScreen game;
	private State state;
	private float flipTimer;
	private int resetCost;
	private boolean claimed;

	enum State {
		OPEN, NONE
	};

	public BonusScreen(HallFameTabsScreen game) {
		this.game = game;
		this.state = State.NONE;
		initStyles();
		buildUi();
		layoutActors();

		// A running timer means a pick was already made this round.
		claimed = Profile2.getInstance().getTimeBonusRemaining() > 0;
		resetBoard(claimed);
	}

	private void initStyles() {

		cardStyle = new m.a();
		cardStyle.b = game.game.screenManager.giftPlate;
		cardStyle.a = game.game.screenManager.giftPlate;
		cardStyle.s = game.game.screenManager.fontLarge;

		timerButtonStyle = new ButtonStyle();
		timerButtonStyle.b = game.game.screenManager.blueButtons[4][1];
		timerButtonStyle.f = game.game.screenManager.greyButtons[3][0];
		timerButtonStyle.m = game.game.screenManager.greyButtons[3][1];
		timerButtonStyle.a = game.game.screenManager.blueButtons[4][0];
		timerButtonStyle.s = game.game.screenManager.fontMedium;
		timerButtonStyle.y = new com.badlogic.gdx.graphics.b(timerButtonStyle.s.a());
		timerButtonStyle.y.L = 0.7f;

		titleStyle = new i.a(game.game.screenManager.fontTitle, com.badlogic.gdx.graphics.b.c);
		subtitleStyle = new i.a(game.game.screenManager.fontMedium, com.badlogic.gdx.graphics.b.c);
	}

	@Override
	public void a(float delta) {

		super.a(delta);

		// refreshTimer starts at 1, so the first frame already refreshes the text. After that,
		// work is done at most once per second.
		refreshTimer += delta;
		if (refreshTimer > 1) {
			refreshTimer = 0;
			if (Profile2.getInstance().getTimeBonusRemaining() > 0) {
				infoLabel.a(LocalizedTexts.pick(LocalizedTexts.bonusNotReady) + "\n"
						+ LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + game.tabBar.getTimeLeftText());
			} else if (claimed) {
				resetBoard(false);
				claimed = false;
			}
		}

		// Control activity of "Play Now" button
		if (timerButton.h() && timerButton.N() && game.game.freeResets > 0) {
			timerButton.e(!game.game.platformServices.isLoggedIn());
		}

		flipTimer += delta;
		if (flipTimer > 0.15f && state == State.OPEN) {
			flipTimer = 0;
			revealNextCard();
		}
	}

	/**
	 * Called every 0.15 s while OPEN. Each call skips at most one already revealed card, then
	 * reveals one card. Past the last card, the state returns to NONE and the index to 0.
	 */
	private void revealNextCard() {

		// This check must come before cards.a(cardIndex) so the index stays in range.
		if (cardIndex >= cards.b) {
			cardIndex = 0;
			state = State.NONE;
			return;
		}

		if (cards.a(cardIndex).revealed) {
			cardIndex++;
		}

		// This repeats the check because the skip above may have moved past the last card.
		if (cardIndex >= cards.b) {
			cardIndex = 0;
			state = State.NONE;
			return;
		} else {
			// Open another one
			SoundManager.playEffect(SoundManager.OPEN);
			cards.a(cardIndex++).revealed = true;
		}
	}

	public void resetBoard(boolean enabled) {

		state = State.NONE;

		rewards = new a_2<CardPrize>();
		for (int i = 0; i < GameConstants.bonusAmounts.length; i++) {
			rewards.a(new CardPrize(game.game, CardPrizeType.CHIPS, GameConstants.bonusAmounts[i]));
		}
		for (int i = 0; i < GameConstants.rollCounts.length; i++) {
			rewards.a(new CardPrize(game.game, CardPrizeType.DICES, GameConstants.rollCounts[i]));
		}
		rewards.e();

		for (int i = 0; i < cards.b; i++) {
			cards.a(i).enabled = enabled;
			cards.a(i).revealed = false;
			cards.a(i).setPrize(null);
		}

		// Prizes must not outnumber the 16 cards, or the inner search for a card without a prize
		// never ends. Any card left with a null prize is a losing cell.
		while (rewards.b > 0) {
			cardIndex = GameUtils.getRandom().nextInt(cards.b);
			while (cards.a(cardIndex).getPrize() != null) {
				cardIndex = GameUtils.getRandom().nextInt(cards.b);
			}
			cards.a(cardIndex).setPrize(rewards.b(0));
		}

		if (enabled) {
			infoLabel.a(LocalizedTexts.pick(LocalizedTexts.bonusNotReady) + "\n"
					+ LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + game.tabBar.getTimeLeftText());
		} else {
			// A zeroed timer is what lets the click listener accept the next pick.
			Profile2.getInstance().startTimeBonus(0);
			infoLabel.a(LocalizedTexts.pick(LocalizedTexts.selectCellHint));

			if (timerButton.h()) {
				timerButton.a();
			}
		}
	}

	@Override
	public float P() {
		return BaseScreen.designHeight;
	}

	public void buildUi() {

		titleLabel = new i(LocalizedTexts.pick(LocalizedTexts.giftField), titleStyle);
		titleLabel.d(1); // center

		if (Profile2.getInstance().getTimeBonusRemaining() > 0) {
			infoLabel = new i(LocalizedTexts.pick(LocalizedTexts.bonusNotReady) + "\n"
					+ LocalizedTexts.pick(LocalizedTexts.timeLeft) + ": " + game.tabBar.getTimeLeftText(), subtitleStyle);
		} else {
			infoLabel = new i(LocalizedTexts.pick(LocalizedTexts.selectCellHint), subtitleStyle);
		}
		infoLabel.d(1); // center

		cards = new a_2<Card>();

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				Card co = new Card(game.game, "", cardStyle);
				co.enabled = Profile2.getInstance().getTimeBonusRemaining() > 0;
				co.a(j * co.o() + (float) (BaseScreen.designHeight - co.o() * 4f) / 2f, titleLabel.p() + i
						* co.p() + (float) (BaseScreen.designWidth - co.p() * 4f) / 2f);

				co.a(new d() {

					@Override
					public void b(f event, float x, float y) {

						SoundManager.playClick();

						// Only when the bonus timer has run out
						if (Profile2.getInstance().getTimeBonusRemaining() == 0
								&& !((Card) event.d()).revealed) {

							// Restart the bonus timer
							Profile2.getInstance().startTimeBonus(14401000L);
							// This marks the board as used, so that update reshuffles it once when
							// the timer runs out.
							claimed = true;

							((Card) event.d()).revealed = true;
							CardPrize prize = ((Card) event.d()).getPrize();
							if (prize != null) {
								game.switchTo(new GiftScreen(game, prize) {
									@Override
									public boolean handleBackKey() {

										// Returning from the gift screen starts the one-by-one
										// reveal of the other cards from index 0.
										BonusScreen.this.state = State.OPEN;
										BonusScreen.this.cardIndex = 0;

										// The reset button is offered only if more than one second
										// of waiting remains.
										if (Profile2.getInstance().getTimeBonusRemaining() > 1000) {
											BonusScreen.this.b(timerButton);
										}

										return super.handleBackKey();
									}
								});
							} else {
								// Didn't win anything
								SoundManager.playMusic(SoundManager.UNLUCK);

								// A miss starts the same reveal sequence without a gift screen.
								state = State.OPEN;
								cardIndex = 0;
								BonusScreen.this.b(timerButton);
							}
						}
					}
				});

				cards.a(co);

				b(co);
			}
		}

		timerButton = new Button(LocalizedTexts.pick(LocalizedTexts.resetTimerFree), timerButtonStyle) {

			float elapsed = 0;
			boolean blinkOn = false;

			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {

				if (blinkOn && !N() && game.game.freeResets > 0 && game.game.videoResetEnabled) {
					T().b.a(batch, m(), n(), o(), p());
					float alpha = batch.e();
					super.a(batch, 0.8f);
					batch.a(alpha);
				} else {
					super.a(batch, parentAlpha);
				}
			}

			@Override
			public void a(float delta) {
				super.a(delta);
				elapsed += delta;
				// The blink state flips every 0.4 s.
				if (elapsed > 0.4) {
					elapsed = 0;
					blinkOn = !blinkOn;
				}
			}

			@Override
			protected void a(e parent) {
				super.a(parent);

				// The cost and label are recomputed only here, when a non-null parent is passed.
				// The shown price is therefore fixed at that moment and does not follow the
				// countdown.
				if (parent != null) {
					// Calculate cost of resetting the timer
					resetCost = (int) ((1 + Profile2.getInstance().getTimeBonusRemaining() / (60 * 60 * 1000)) * 150);
					resetCost = Math.min(resetCost, 600);
					resetCost = Math.max(resetCost, 150);

					if (game.game.freeResets > 0 && game.game.videoResetEnabled) {
						timerButton.a(LocalizedTexts.pick(LocalizedTexts.resetTimerFree) + " ("
								+ game.game.freeResets + "/" + 3 + ")");
						timerButton.e(!game.game.platformServices.isLoggedIn());
					} else {
						timerButton.a(LocalizedTexts.pick(LocalizedTexts.playNowFor) + " " + resetCost);
						timerButton.e(false);
					}
				}
			}
		};
		timerButton.a((float) (BaseScreen.designHeight - timerButton.o()) / 2f,
				BaseScreen.designWidth - timerButton.p() * 1.2f);
		timerButton.a(new d() {

			@Override
			public void b(f event, float x, float y) {

				SoundManager.playClick();

				if (game.game.freeResets > 0 && game.game.videoResetEnabled) {
					if (timerButton.N()) {
						game.game.platformServices.playSound(LocalizedTexts.pick(Texts.noVideoError));
						return;
					}
					if (game.game.platformServices.isLoggedIn()) {
						game.game.platformServices.login();
						game.game.freeResets--;
						timerButton.a();
					}
				} else {

					// Pay chips to reset the timer
					if (Profile2.getInstance().getChips() >= resetCost) {
						Profile2.getInstance().grantChips(resetCost * -1, "gift_timer_reset");
						ServerApi.syncPoints();

						// Clearing claimed before resetBoard(false) stops update from reshuffling
						// the board a second time.
						claimed = false;
						resetBoard(false);
						game.tabBar.refresh();
					} else {
						if (GamePrefs.isRateNew()) {
							PopupDialog.show(game, true,
									LocalizedTexts.pick(LocalizedTexts.warningTitle),
									LocalizedTexts.pick(LocalizedTexts.outOfChipsMessage), null,
									PopupDialog.DialogType.NO_CHIPS, null, null);
						} else {
							PopupDialog.show(game, true, "", "", null, PopupDialog.DialogType.RATE_NO_MONEY,
									null, null);
						}
						return;
					}
				}

				if (game.game.platformServices != null) {
					game.game.platformServices.showToast("REAL_" + BaseScreen.ScreenId.HEADER_BONUS_SCREEN
							+ "_btn_reset_timer");
				}
			}
		});
	}

	public void layoutActors() {

		titleLabel.a((float) (BaseScreen.designHeight - titleLabel.o()) / 2f, game.tabBar.p() * 1.2f);
		b(titleLabel);

		infoLabel.a((float) (BaseScreen.designHeight - infoLabel.o()) / 2f, titleLabel.n() + titleLabel.p()
				* 1.2f);
		b(infoLabel);

		if (Profile2.getInstance().getTimeBonusRemaining() > 0) {
			b(timerButton);
		}
	}
}
