package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Button for one upper-section value, with a bet label, a dice-face drawable and a marker placed
 * at diceValue/diceCount. diceValue must be a valid index into both GameConstants.mediumRewards
 * and chips.
 */
public class UpperScoreButton extends com.badlogic.gdx.f.a.b.a {

	private com.badlogic.gdx.f.a.b.i label;
	private int diceValue, diceCount;
	private YahtzeeGame game;

	public UpperScoreButton(YahtzeeGame game, com.badlogic.gdx.f.a.b.m.a style, int diceValue, int diceCount) {
		super(style.a, style.b, style.d);
		this.game = game;
		this.diceValue = diceValue;
		this.diceCount = diceCount;

		d(style.a.e());
		e(style.a.f());

		com.badlogic.gdx.f.a.b.i.a labelStyle = new com.badlogic.gdx.f.a.b.i.a();
		labelStyle.a = style.s;
		labelStyle.b = style.t;
		label = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.bet) + ": "
				+ GameUtils.formatNumber(GameConstants.mediumRewards[diceValue], 3), labelStyle);
		// left alignment
		label.d(8);
		label.a(o() / 8, (p() - label.p()) / 2);
		b(label);

		a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				boolean ff = super.a(event, x, y, pointer, button);
				label.E().b = com.badlogic.gdx.graphics.b.t;
				return ff;
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
				// While b_() holds, the label keeps the colour set on press, the same colour
				// d(true) applies.
				if (!UpperScoreButton.this.b_())
					label.E().b = com.badlogic.gdx.graphics.b.c;
			}
		});
	}

	/**
	 * Rebuilds the constructor's text, so a fresh LocalizedTexts lookup and reward value are
	 * shown.
	 */
	public void refreshLabel() {
		label.a(LocalizedTexts.pick(LocalizedTexts.bet) + ": "
				+ GameUtils.formatNumber(GameConstants.mediumRewards[diceValue], 3));
	}

	@Override
	public void d(boolean disabled) {
		super.d(disabled);

		if (!disabled)
			label.E().b = com.badlogic.gdx.graphics.b.c;
		else
			label.E().b = com.badlogic.gdx.graphics.b.t;
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		// Drawn before super so the children appear on top; the same condition selects variant 1
		// of the digit drawable below.
		if (b_() || c_())
			O().a.a(batch, m(), n(), o(), p());

		super.a(batch, parentAlpha);

		if (!b_() || c_()) {
			float x = m();
			// Example: diceValue 3, diceCount 6 puts the marker half of o() past x, capped at o()
			// minus the marker's d(). A diceCount of 0 gives infinity, which the cap absorbs,
			// unless diceValue is also 0, which gives NaN.
			float frameWidth = Math.min(diceValue * o() / diceCount + x, o() - game.screenManager.betCursor.d());
			float frameHeight = n() + p() * 0.075f;
			batch.a(game.screenManager.betCursor, frameWidth, frameHeight - game.screenManager.betCursor.e() / 2);
		}

		com.badlogic.gdx.f.a.c.k bigDigit = game.screenManager.chips[diceValue][b_() || c_() ? 1 : 0];

		// The digit is anchored to the label, so moving the label moves the digit too.
		float bigDigitX = m() + label.m() + label.P();
		float bigDigitY = n() + ((p() - bigDigit.f()) / 2);
		bigDigit.a(batch, bigDigitX, bigDigitY, bigDigit.e(), bigDigit.f());
	}
}
