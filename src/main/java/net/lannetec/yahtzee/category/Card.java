package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * A card of a prize field (the gift field, the consolation prize). Face down it shows the question
 * mark; revealed it shows its prize's icon and amount, or only its plate when it holds no prize.
 * The card is as big as a prize icon, whatever the plate in its style.
 */
public class Card extends com.badlogic.gdx.f.a.b.m {

	public enum CardPrizeType {
		CHIPS, DICES
	}

	/** What a card pays: chips, or add rolls (DICES). */
	public static class CardPrize {
		public CardPrizeType type;
		public int amount;
		private YahtzeeGame game;

		public CardPrize(YahtzeeGame game, CardPrizeType type, int amount) {
			this.game = game;
			this.type = type;
			this.amount = amount;
		}

		/** The prize icon, small, medium or big as the amount grows. */
		public com.badlogic.gdx.graphics.g2d.k getTexture() {
			if (type == CardPrizeType.CHIPS) {
				return game.screenManager.giftBonusChips.a(amount >= 1000 ? 2 : amount >= 500 ? 1 : 0);
			}
			return game.screenManager.giftList.a(Math.max(0, Math.min(2, (amount - 1) / 2)));
		}
	}

	/** Face up. */
	public boolean revealed;
	/** The field is locked while its timer runs: the question mark is dimmed. */
	public boolean enabled;
	/** A face-down card that may be picked blinks its question mark. */
	public boolean interactive = true;
	private CardPrize prize;
	private float size;
	private float blinkTime;
	private com.badlogic.gdx.f.a.b.f quest, icon;
	private com.badlogic.gdx.f.a.b.i amountLabel;

	public Card(YahtzeeGame game, String text, com.badlogic.gdx.f.a.b.m.a style) {
		super(text, style);
		size = game.screenManager.giftBonusChips.a(0).d();
		c(size, size);

		icon = new com.badlogic.gdx.f.a.b.f();
		b(icon);
		amountLabel = new com.badlogic.gdx.f.a.b.i("", new com.badlogic.gdx.f.a.b.i.a(style.s, style.t));
		b(amountLabel);
		quest = new com.badlogic.gdx.f.a.b.f(game.screenManager.giftQuest);
		quest.a(0, 0, size, size);
		b(quest);
	}

	public void setPrize(CardPrize prize) {
		this.prize = prize;
		if (prize != null) {
			icon.a(new com.badlogic.gdx.f.a.c.k(prize.getTexture()));
			icon.ae();
			icon.a(size / 2, size / 2, 1);
			amountLabel.a("+" + GameUtils.formatNumber(prize.amount, 3));
			amountLabel.ae();
			amountLabel.a(size / 2, size * 0.85f, 1);
		}
	}

	public CardPrize getPrize() {
		return prize;
	}

	@Override
	public float P() {
		return size;
	}

	@Override
	public float Q() {
		return size;
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		blinkTime += delta;
		quest.a(!revealed);
		quest.y().L = enabled ? 0.5f : interactive ? 0.75f + 0.25f * (float) Math.sin(blinkTime * 4) : 1;
		icon.a(revealed && prize != null);
		amountLabel.a(revealed && prize != null);
	}
}
