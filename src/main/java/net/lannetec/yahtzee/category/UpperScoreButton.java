package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Button for one upper-section value, with a bet label, a dice-face drawable and a marker placed
 * at diceValue/diceCount. diceValue must be a valid index into both GameConstants.mediumRewards
 * and chips.
 */
public class UpperScoreButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {

	private com.badlogic.gdx.scenes.scene2d.ui.Label label;
	private int diceValue, diceCount;
	private YahtzeeGame game;

	public UpperScoreButton(YahtzeeGame game, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style, int diceValue, int diceCount) {
		super(style.up, style.down, style.checked);
		this.game = game;
		this.diceValue = diceValue;
		this.diceCount = diceCount;

		setWidth(style.up.getMinWidth());
		setHeight(style.up.getMinHeight());

		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
		labelStyle.font = style.font;
		labelStyle.fontColor = style.fontColor;
		label = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.bet) + ": "
				+ GameUtils.formatNumber(GameConstants.mediumRewards[diceValue], 3), labelStyle);
		// left alignment
		label.setAlignment(Align.left);
		label.setPosition(getWidth() / 8, (getHeight() - label.getHeight()) / 2);
		addActor(label);

		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				boolean handled = super.touchDown(event, x, y, pointer, button);
				label.getStyle().fontColor = com.badlogic.gdx.graphics.Color.GOLD;
				return handled;
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// While isChecked() holds, the label keeps the colour set on press, the same colour
				// setChecked(true) applies.
				if (!UpperScoreButton.this.isChecked())
					label.getStyle().fontColor = com.badlogic.gdx.graphics.Color.WHITE;
			}
		});
	}

	/**
	 * Rebuilds the constructor's text, so a fresh LocalizedTexts lookup and reward value are
	 * shown.
	 */
	public void refreshLabel() {
		label.setText(LocalizedTexts.pick(LocalizedTexts.bet) + ": "
				+ GameUtils.formatNumber(GameConstants.mediumRewards[diceValue], 3));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);

		if (!checked)
			label.getStyle().fontColor = com.badlogic.gdx.graphics.Color.WHITE;
		else
			label.getStyle().fontColor = com.badlogic.gdx.graphics.Color.GOLD;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Drawn before super so the children appear on top; the same condition selects variant 1
		// of the digit drawable below.
		if (isChecked() || isPressed())
			getStyle().up.draw(batch, getX(), getY(), getWidth(), getHeight());

		super.draw(batch, parentAlpha);

		if (!isChecked() || isPressed()) {
			float x = getX();
			// Example: diceValue 3, diceCount 6 puts the marker half of getWidth() past x, capped at
			// getWidth() minus the marker's getWidth(). A diceCount of 0 gives infinity, which the cap absorbs,
			// unless diceValue is also 0, which gives NaN.
			float markerX = Math.min(diceValue * getWidth() / diceCount + x, getWidth() - game.assets.betCursor.getWidth());
			float markerY = getY() + getHeight() * 0.075f;
			batch.draw(game.assets.betCursor, markerX, markerY - game.assets.betCursor.getHeight() / 2);
		}

		com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable bigDigit = game.assets.chips[diceValue][isChecked() || isPressed() ? 1 : 0];

		// The digit is anchored to the label, so moving the label moves the digit too.
		float bigDigitX = getX() + label.getX() + label.getPrefWidth();
		float bigDigitY = getY() + ((getHeight() - bigDigit.getMinHeight()) / 2);
		bigDigit.draw(batch, bigDigitX, bigDigitY, bigDigit.getMinWidth(), bigDigit.getMinHeight());
	}
}
