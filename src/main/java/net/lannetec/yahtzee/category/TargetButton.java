package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Button for one single-player target: the goal score from GameConstants.thresholds and the
 * prize for reaching it, chips (the bet times the target's multiplier, paid on top of the doubled
 * bet) and add rolls (GameConstants.smallRewards). index must be valid for all three tables.
 */
public class TargetButton extends com.badlogic.gdx.scenes.scene2d.ui.Button {

	/** Chips won besides the doubled bet */
	public int minScore;
	/** Add rolls won */
	public int maxScore;
	/** Score to reach */
	public int bonus;
	private int index;
	private com.badlogic.gdx.scenes.scene2d.ui.Label goalLabel, chipsLabel, rollsLabel;
	private YahtzeeGame game;

	public TargetButton(YahtzeeGame game, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style, int index, int bet) {
		super(style.up, style.down, style.checked);
		this.game = game;
		this.index = index;
		bonus = GameConstants.thresholds[index];
		maxScore = GameConstants.smallRewards[index];

		setWidth(style.up.getMinWidth());
		setHeight(style.up.getMinHeight());

		// One style for all labels, so a colour change reaches all of them.
		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(style.font, com.badlogic.gdx.graphics.Color.WHITE);
		goalLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.goalFormat)
				.replace("%goal%", String.valueOf(bonus)), labelStyle);
		goalLabel.setAlignment(Align.center);
		goalLabel.setPosition(getWidth() / 4, getHeight() / 2, Align.center);
		addActor(goalLabel);

		com.badlogic.gdx.scenes.scene2d.ui.Label prizeLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(LocalizedTexts.prize), labelStyle);
		prizeLabel.setPosition(getWidth() * 0.7f, getHeight() * 0.25f, Align.center);
		addActor(prizeLabel);

		chipsLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("", labelStyle);
		addActor(chipsLabel);
		rollsLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("+" + maxScore, labelStyle);
		rollsLabel.setPosition(getWidth() * 0.7f, getHeight() * 0.75f, Align.center);
		addActor(rollsLabel);

		setBet(bet);
	}

	/** Recomputes the chips prize for a new bet. */
	public void setBet(int bet) {
		minScore = (int) (bet * GameConstants.multipliers[index]);
		chipsLabel.setText(GameUtils.formatNumber(minScore, 3));
		chipsLabel.pack();
		chipsLabel.setPosition(getWidth() * 0.7f, getHeight() / 2, Align.center);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);

		goalLabel.getStyle().fontColor = checked ? com.badlogic.gdx.graphics.Color.GOLD : com.badlogic.gdx.graphics.Color.WHITE;
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The chip and add roll icons stand left of their amounts.
		com.badlogic.gdx.graphics.g2d.Sprite chip = game.assets.betChipsRegion;
		batch.draw(chip, getX() + chipsLabel.getX() - chip.getWidth() * 1.1f, getY() + chipsLabel.getY(Align.center) - chip.getHeight() / 2);
		com.badlogic.gdx.graphics.g2d.Sprite roll = game.assets.betDiceImage;
		batch.draw(roll, getX() + rollsLabel.getX() - roll.getWidth() * 1.1f, getY() + rollsLabel.getY(Align.center) - roll.getHeight() / 2);
	}
}
