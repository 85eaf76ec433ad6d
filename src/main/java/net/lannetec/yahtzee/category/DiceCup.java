/*
 * Draws a dice cup actor that shakes and, in its supercup states, shows a badge with a number.
 * startRolling arms a frame-driven swing in act, which reports to the CupListener with the current
 * CupState when it ends; draw picks the sprite, tint and extras from that state. The sprites and
 * font come from game.assets, drawValue fills a font cache that draw replays, and the nested
 * SpinEffect turns four sparkle copies while the state is SUPERCUP.
 */
package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import net.lannetec.yahtzee.YahtzeeGame;

public class DiceCup extends Actor {

	/**
	 * Cup sprites, one per index; setCupIndex picks cupRegion from them.
	 */
	private Array<com.badlogic.gdx.graphics.g2d.Sprite> frames;
	private com.badlogic.gdx.graphics.g2d.Sprite cupRegion, supercupRegion, badgeRegion, sparkleRegion;
	private SpinEffect spin;
	private com.badlogic.gdx.graphics.g2d.BitmapFontCache font;
	/**
	 * angle is the rotation in degrees used by every draw branch; shakeCount counts passes through
	 * 0 during a roll.
	 */
	private int angle, shakeCount;
	private int direction = -1;
	public boolean rolling, dimmed;
	private int cupIndex;
	private CupState state;
	private CupListener listener;

	public DiceCup(YahtzeeGame game, int index, CupListener listener) {
		this.listener = listener;

		font = game.assets.fontMedium.getCache();

		frames = game.assets.gameCups;
		// With cupIndex still 0 this loads frames.get(0), so cupRegion is set even when the index
		// passed next is out of range and setCupIndex ignores it.
		setState(CupState.CUP);
		setCupIndex(index);

		// init supercup settings
		supercupRegion = game.assets.gameSupercup;
		// Its pivot is taken from the current cupRegion, so this must follow setCupIndex.
		supercupRegion.setOrigin(cupRegion.getWidth() * 0.65f, cupRegion.getHeight() * 0.65f);

		badgeRegion = game.assets.gameSupercupPlus;
		sparkleRegion = game.assets.gameSupercupGlow;
		sparkleRegion.setOrigin(sparkleRegion.getWidth() / 2, sparkleRegion.getHeight() / 2);
		spin = new SpinEffect();

		//set actor boundaries
		setWidth(cupRegion.getWidth() * 0.8f);
		// Example: a 100 by 120 cup gives an 80 by 96 actor, and draw then lets the cup overhang
		// these bounds.
		setHeight(cupRegion.getHeight() * 0.8f);
		setBounds(getX(), getY(), getWidth(), getHeight());

		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				isReady();
			}
		});
	}

	public boolean isReady() {
		return !rolling && !dimmed;
	}

	/**
	 * Resets the swing so act starts from an upright cup with angle falling first.
	 */
	public void startRolling() {
		rolling = true;
		shakeCount = 0;
		angle = 0;
		direction = -1;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);

		cupRegion.setPosition(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (rolling) {
			// Angle moves 7 degrees per act call, so it stays a multiple of 7: from 0 it runs down
			// to -35, turns, climbs through 0 to 21, turns and comes back. Each return to exactly
			// 0 counts, so six counts are three full swings; the first step, from 0 to -7, is not
			// counted.
			if (shakeCount < 6) {
				angle += direction * 7;

				// The bounds differ, so the cup leans further one way (-35) than the other (21).
				if (angle < -30 || angle > 20)
					direction *= -1;

				if (angle == 0)
					shakeCount++;
			} else {
				// One act call after the sixth pass, the roll stops upright and the listener gets
				// the state at that moment.
				rolling = false;
				angle = 0;
				listener.onShakeEnd(state);
			}
		}

		switch (state) {
			case SUPERCUP:
				// Sparkle angles advance only in SUPERCUP and stay frozen in other states.
				spin.advance(delta);
				break;
			default:
				break;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
		// Saved so the tints set in the DISABLE and badge branches do not carry over to later
		// actors.
		float oldColor = batch.getPackedColor();

		com.badlogic.gdx.graphics.g2d.Sprite region;

		switch (state) {
			case CUP:
				region = cupRegion;
				// Example: the actor is 0.8 of the cup's size, so (0.8w - 1.2w) / 2 puts the
				// sprite 0.2 cup widths left of getX() and (0.8h - h) / 2 puts it 0.1 cup heights
				// below getY(); rotation turns about the sprite's origin.
				batch.draw(region,
						getX() + (getWidth() - cupRegion.getWidth() * 1.2f) / 2,
						getY() + (getHeight() - cupRegion.getHeight()) / 2,
						cupRegion.getOriginX(), cupRegion.getOriginY(), cupRegion.getWidth(),
						cupRegion.getHeight(), cupRegion.getScaleX(), cupRegion.getScaleY(),
						angle);
				break;

			case SUPERCUP:
				// Drawn first, so the sparkles appear behind the supercup.
				spin.drawSpinners(batch, alpha);

				region = supercupRegion;
				batch.draw(region,
						getX() + (getWidth() - supercupRegion.getWidth() * 1.2f) / 2,
						getY() + (getHeight() - supercupRegion.getHeight()) / 2,
						supercupRegion.getOriginX(), supercupRegion.getOriginY(), supercupRegion.getWidth(),
						supercupRegion.getHeight(), supercupRegion.getScaleX(), supercupRegion.getScaleY(),
						angle);

				// Badge and number are hidden while the cup shakes.
				if (!rolling) {
					// draw dice number
					batch.draw(badgeRegion, getX() - badgeRegion.getWidth() / 2, getY(Align.center));
					batch.setColor(com.badlogic.gdx.graphics.Color.WHITE);

					// The cache draws the text where the last drawValue call placed it.
					font.draw(batch, alpha);
				}
				break;

			case NO_ADD_ROLL:
				// Same as SUPERCUP but without the spinning sparkles.
				region = supercupRegion;
				batch.draw(region,
						getX() + (getWidth() - supercupRegion.getWidth() * 1.2f) / 2,
						getY() + (getHeight() - supercupRegion.getHeight()) / 2,
						supercupRegion.getOriginX(), supercupRegion.getOriginY(), supercupRegion.getWidth(),
						supercupRegion.getHeight(), supercupRegion.getScaleX(), supercupRegion.getScaleY(),
						angle);

				if (!rolling) {
					// draw dice number
					batch.draw(badgeRegion, getX() - badgeRegion.getWidth() / 2, getY(Align.center));
					batch.setColor(com.badlogic.gdx.graphics.Color.WHITE);

					font.draw(batch, alpha);
				}
				break;

			case DISABLE:
				// Draws the plain cup at 60% of the parent alpha.
				batch.setColor(1.0f, 1.0f, 1.0f, 0.6f * alpha);

				region = cupRegion;
				batch.draw(region,
						getX() + (getWidth() - cupRegion.getWidth() * 1.2f) / 2,
						getY() + (getHeight() - cupRegion.getHeight()) / 2,
						cupRegion.getOriginX(), cupRegion.getOriginY(), cupRegion.getWidth(),
						cupRegion.getHeight(), cupRegion.getScaleX(), cupRegion.getScaleY(),
						angle);
				break;

			default:
				break;
		}

		// return the original transparency
		batch.setPackedColor(oldColor);
	}

	public void setCupIndex(int index) {
		// An index not below frames.size is ignored, and the previous cupRegion and cupIndex stay.
		if (index < frames.size) {
			cupRegion = frames.get(index);
			// Rotation pivot at 65% of width and height; the constructor copies it for the
			// supercup.
			cupRegion.setOrigin(cupRegion.getWidth() * 0.65f, cupRegion.getHeight() * 0.65f);
			cupIndex = index;
		}
	}

	public void setState(CupState state) {
		// CUP and DISABLE re-fetch the frame for cupIndex, reapplying its origin; other states
		// leave cupRegion as it is.
		this.state = state;

		switch (state) {
			case CUP:
				setCupIndex(cupIndex);
				break;

			case DISABLE:
				setCupIndex(cupIndex);
				break;

			default:
				break;
		}
	}

	/**
	 * Cheers a Yahtzee: the cup hops up and back down.
	 */
	public void onYahtzee() {
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -getHeight() / 4, 0.15f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, getHeight() / 4, 0.15f)));
	}

	public void drawValue(int value) {
		// Centres the text across the badge's width, 0.3 badge heights above the actor's vertical
		// centre where draw puts the badge; the cache keeps this position, so later moves of the
		// actor do not shift the text.
		font.setText(String.valueOf(value), getX() - badgeRegion.getWidth() / 2, getY(Align.center) + badgeRegion.getHeight() * 0.3f,
				badgeRegion.getWidth(), Align.center, false);
	}

	public enum CupState {CUP, SUPERCUP, DISABLE, NO_ADD_ROLL}

	public interface CupListener {
		void onShakeEnd(CupState state);
	}

	class SpinEffect {
		float timer = 0, angleA, angleB, angleC, angleD;

		public void advance(float delta) {
			timer += delta;
			// At most one step per act call, once more than 0.04 s has built up; the leftover time
			// is dropped.
			if (timer > 0.04) {
				timer = 0;

				// move each sparkler in different way
				angleA += 1;
				// Each copy steps by its own amount (+1, +2, -1.2, -3 degrees), so they drift
				// apart.
				angleB += 2;
				angleC -= 1.2;
				angleD -= 3;
				angleA = wrapAngle(angleA);
				angleB = wrapAngle(angleB);
				angleC = wrapAngle(angleC);
				angleD = wrapAngle(angleD);
			}
		}

		/**
		 * Wraps by one turn only, enough for steps this small. Example: 0 - 1.2 gives 358.8, 362
		 * gives 2, and exactly 360 is kept.
		 */
		private float wrapAngle(float angle) {
			if (angle < 0)
				angle = 360 + angle;
			else if (angle > 360)
				angle -= 360;

			return angle;
		}

		public void drawSpinners(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
			float oldColor = batch.getPackedColor();

			// Sparkles take the actor's colour at 70% of the parent alpha.
			batch.setColor(getColor().r,
					getColor().g,
					getColor().b,
					0.7f * parentAlpha);

			for (int i = 1; i <= 4; i++) {
				float angle = 0;
				switch (i) {
					case 1:
						angle = angleA;
						break;

					case 2:
						angle = angleB;
						break;

					case 3:
						angle = angleC;
						break;

					case 4:
						angle = angleD;
						break;
				}
				// All four copies share one spot, a third of the way across and vertically
				// centred, and differ only in rotation.
				batch.draw(sparkleRegion,
						getX() + getWidth() / 3 - sparkleRegion.getWidth() / 2,
						getY(Align.center) - sparkleRegion.getHeight() / 2,
						sparkleRegion.getOriginX(), sparkleRegion.getOriginY(),
						sparkleRegion.getWidth(), sparkleRegion.getHeight(),
						getScaleX(), getScaleY(),
						angle);
			}

			// return the original transparency
			batch.setPackedColor(oldColor);
		}
	}
}
