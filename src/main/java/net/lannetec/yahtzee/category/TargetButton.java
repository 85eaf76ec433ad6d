package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Button for one single-player target: the goal score from GameConstants.thresholds and the
 * prize for reaching it, chips (the bet times the target's multiplier, paid on top of the doubled
 * bet) and add rolls (GameConstants.smallRewards). index must be valid for all three tables.
 */
public class TargetButton extends com.badlogic.gdx.f.a.b.a {

	/** Chips won besides the doubled bet */
	public int minScore;
	/** Add rolls won */
	public int maxScore;
	/** Score to reach */
	public int bonus;
	private int index;
	private com.badlogic.gdx.f.a.b.i goalLabel, chipsLabel, rollsLabel;
	private YahtzeeGame game;

	public TargetButton(YahtzeeGame game, com.badlogic.gdx.f.a.b.m.a style, int index, int bet) {
		super(style.a, style.b, style.d);
		this.game = game;
		this.index = index;
		bonus = GameConstants.thresholds[index];
		maxScore = GameConstants.smallRewards[index];

		d(style.a.e());
		e(style.a.f());

		// One style for all labels, so a colour change reaches all of them.
		com.badlogic.gdx.f.a.b.i.a labelStyle = new com.badlogic.gdx.f.a.b.i.a(style.s, com.badlogic.gdx.graphics.b.c);
		goalLabel = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.goalFormat)
				.replace("%goal%", String.valueOf(bonus)), labelStyle);
		goalLabel.d(1);
		goalLabel.a(o() / 4, p() / 2, 1);
		b(goalLabel);

		com.badlogic.gdx.f.a.b.i prizeLabel = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(LocalizedTexts.prize), labelStyle);
		prizeLabel.a(o() * 0.7f, p() * 0.25f, 1);
		b(prizeLabel);

		chipsLabel = new com.badlogic.gdx.f.a.b.i("", labelStyle);
		b(chipsLabel);
		rollsLabel = new com.badlogic.gdx.f.a.b.i("+" + maxScore, labelStyle);
		rollsLabel.a(o() * 0.7f, p() * 0.75f, 1);
		b(rollsLabel);

		setBet(bet);
	}

	/** Recomputes the chips prize for a new bet. */
	public void setBet(int bet) {
		minScore = (int) (bet * GameConstants.multipliers[index]);
		chipsLabel.a(GameUtils.formatNumber(minScore, 3));
		chipsLabel.ae();
		chipsLabel.a(o() * 0.7f, p() / 2, 1);
	}

	@Override
	public void d(boolean checked) {
		super.d(checked);

		goalLabel.E().b = checked ? com.badlogic.gdx.graphics.b.t : com.badlogic.gdx.graphics.b.c;
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		super.a(batch, parentAlpha);

		// The chip and add roll icons stand left of their amounts.
		com.badlogic.gdx.graphics.g2d.k chip = game.screenManager.betChipsRegion;
		batch.a(chip, m() + chipsLabel.m() - chip.d() * 1.1f, n() + chipsLabel.b(1) - chip.e() / 2);
		com.badlogic.gdx.graphics.g2d.k roll = game.screenManager.betDiceImage;
		batch.a(roll, m() + rollsLabel.m() - roll.d() * 1.1f, n() + rollsLabel.b(1) - roll.e() / 2);
	}
}
