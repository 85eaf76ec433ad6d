package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * A card of a prize field (the gift field, the consolation prize). Face down it shows the question
 * mark; revealed it shows its prize's icon and amount, or only its plate when it holds no prize.
 * The card is as big as a prize icon, whatever the plate in its style.
 */
public class Card extends com.badlogic.gdx.scenes.scene2d.ui.TextButton {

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
		public com.badlogic.gdx.graphics.g2d.Sprite getTexture() {
			if (type == CardPrizeType.CHIPS) {
				return game.assets.giftBonusChips.get(amount >= 1000 ? 2 : amount >= 500 ? 1 : 0);
			}
			return game.assets.giftList.get(Math.max(0, Math.min(2, (amount - 1) / 2)));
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
	private com.badlogic.gdx.scenes.scene2d.ui.Image quest, icon;
	private com.badlogic.gdx.scenes.scene2d.ui.Label amountLabel;

	public Card(YahtzeeGame game, String text, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style) {
		super(text, style);
		size = game.assets.giftBonusChips.get(0).getWidth();
		setSize(size, size);

		icon = new com.badlogic.gdx.scenes.scene2d.ui.Image();
		addActor(icon);
		amountLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("", new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(style.font, style.fontColor));
		addActor(amountLabel);
		quest = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.giftQuest);
		quest.setBounds(0, 0, size, size);
		addActor(quest);
	}

	public void setPrize(CardPrize prize) {
		this.prize = prize;
		if (prize != null) {
			icon.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(prize.getTexture()));
			icon.pack();
			icon.setPosition(size / 2, size / 2, Align.center);
			amountLabel.setText("+" + GameUtils.formatNumber(prize.amount, 3));
			amountLabel.pack();
			amountLabel.setPosition(size / 2, size * 0.85f, Align.center);
		}
	}

	public CardPrize getPrize() {
		return prize;
	}

	@Override
	public float getPrefWidth() {
		return size;
	}

	@Override
	public float getPrefHeight() {
		return size;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		blinkTime += delta;
		quest.setVisible(!revealed);
		quest.getColor().a = enabled ? 0.5f : interactive ? 0.75f + 0.25f * (float) Math.sin(blinkTime * 4) : 1;
		icon.setVisible(revealed && prize != null);
		amountLabel.setVisible(revealed && prize != null);
	}
}
