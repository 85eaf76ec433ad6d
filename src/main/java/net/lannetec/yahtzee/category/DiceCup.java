package net.lannetec.yahtzee.category;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

import net.lannetec.yahtzee.YahtzeeGame;

/**
 * Cup actor with four states. A roll shakes it and reports the end through CupListener.onShakeEnd.
 */
public class DiceCup extends b_2 {

	private a_2<com.badlogic.gdx.graphics.g2d.k> frames;
	private com.badlogic.gdx.graphics.g2d.k cupRegion, supercupRegion, badgeRegion, sparkleRegion;
	private SpinEffect spin;
	private com.badlogic.gdx.graphics.g2d.c font;
	private int angle, shakeCount;
	private int direction = -1;
	public boolean rolling, dimmed;
	private int cupIndex;
	private CupState state;
	private CupListener listener;

	public DiceCup(YahtzeeGame game, int index, CupListener listener) {
		this.listener = listener;

		font = game.screenManager.fontMedium.k();

		frames = game.screenManager.gameCups;
		// setState(CUP) first loads cupRegion from cupIndex 0, so cupRegion is set even if
		// setCupIndex rejects index. The code below reads it.
		setState(CupState.CUP);
		setCupIndex(index);

		// init supercup settings
		supercupRegion = game.screenManager.gameSupercup;
		// Its pivot is taken from the current cupRegion, so this must follow setCupIndex.
		supercupRegion.e(cupRegion.d() * 0.65f, cupRegion.e() * 0.65f);

		badgeRegion = game.screenManager.gameSupercupPlus;
		sparkleRegion = game.screenManager.gameSupercupGlow;
		sparkleRegion.e(sparkleRegion.d() / 2, sparkleRegion.e() / 2);
		spin = new SpinEffect();

		//set actor boundaries
		d(cupRegion.d() * 0.8f);
		e(cupRegion.e() * 0.8f);
		a(m(), n(), o(), p());

		a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				isReady();
			}
		});
	}

	public boolean isReady() {
		return !rolling && !dimmed;
	}

	/**
	 * angle must restart at 0 with direction -1, because the shake counts returns to exactly 0.
	 */
	public void startRolling() {
		rolling = true;
		shakeCount = 0;
		angle = 0;
		direction = -1;
	}

	@Override
	public void a(float x, float y) {
		super.a(x, y);

		cupRegion.b(x, y);
	}

	@Override
	public void a(float delta) {
		super.a(delta);

		if (rolling) {
			// Steps of 7: 0 down to -35, flip, back to 0 (count 1), up to 21, flip, back to 0
			// (count 2). Six zero returns make three full swings. If step or start stop landing on
			// 0, shakeCount never reaches 6.
			if (shakeCount < 6) {
				angle += direction * 7;

				if (angle < -30 || angle > 20)
					direction *= -1;

				if (angle == 0)
					shakeCount++;
			} else {
				// The cup is drawn at angle 0 after the shake.
				rolling = false;
				angle = 0;
				listener.onShakeEnd(state);
			}
		}

		switch (state) {
			case SUPERCUP:
				spin.advance(delta);
				break;
			default:
				break;
		}
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
		// DISABLE lowers the batch alpha, so the entry value is saved here and restored at the
		// end.
		float mainAlpha = batch.e();

		com.badlogic.gdx.graphics.g2d.k region;

		switch (state) {
			case CUP:
				region = cupRegion;
				batch.a(region,
						m() + (o() - cupRegion.d() * 1.2f) / 2,
						n() + (p() - cupRegion.e()) / 2,
						cupRegion.f(), cupRegion.g(), cupRegion.d(),
						cupRegion.e(), cupRegion.h(), cupRegion.i(),
						angle);
				break;

			case SUPERCUP:
				spin.drawSpinners(batch, alpha);

				region = supercupRegion;
				batch.a(region,
						m() + (o() - supercupRegion.d() * 1.2f) / 2,
						n() + (p() - supercupRegion.e()) / 2,
						supercupRegion.f(), supercupRegion.g(), supercupRegion.d(),
						supercupRegion.e(), supercupRegion.h(), supercupRegion.i(),
						angle);

				// The badge and number show only while not rolling.
				if (!rolling) {
					// draw dice number
					batch.a(badgeRegion, m() - badgeRegion.d() / 2, b(1));
					batch.a(com.badlogic.gdx.graphics.b.c);

					font.a(batch, alpha);
				}
				break;

			// Same as SUPERCUP, but without the spinners.
			case NO_ADD_ROLL:
				region = supercupRegion;
				batch.a(region,
						m() + (o() - supercupRegion.d() * 1.2f) / 2,
						n() + (p() - supercupRegion.e()) / 2,
						supercupRegion.f(), supercupRegion.g(), supercupRegion.d(),
						supercupRegion.e(), supercupRegion.h(), supercupRegion.i(),
						angle);

				if (!rolling) {
					// draw dice number
					batch.a(badgeRegion, m() - badgeRegion.d() / 2, b(1));
					batch.a(com.badlogic.gdx.graphics.b.c);

					font.a(batch, alpha);
				}
				break;

			case DISABLE:
				batch.a(1.0f, 1.0f, 1.0f, 0.6f * alpha);

				region = cupRegion;
				batch.a(region,
						m() + (o() - cupRegion.d() * 1.2f) / 2,
						n() + (p() - cupRegion.e()) / 2,
						cupRegion.f(), cupRegion.g(), cupRegion.d(),
						cupRegion.e(), cupRegion.h(), cupRegion.i(),
						angle);
				break;

			default:
				break;
		}

		// return the original transparency
		batch.a(mainAlpha);
	}

	public void setCupIndex(int index) {
		// An index not below frames.b is ignored, and the previous cupRegion and cupIndex stay.
		if (index < frames.b) {
			cupRegion = frames.a(index);
			cupRegion.e(cupRegion.d() * 0.65f, cupRegion.e() * 0.65f);
			cupIndex = index;
		}
	}

	/**
	 * CUP and DISABLE reload cupRegion from cupIndex. The other states leave it unchanged.
	 */
	public void setState(CupState state) {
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
		a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(0, -p() / 4, 0.15f),
				com.badlogic.gdx.f.a.a.a.b(0, p() / 4, 0.15f)));
	}

	public void drawValue(int value) {
		font.a(String.valueOf(value), m() - badgeRegion.d() / 2, b(1) + badgeRegion.e() * 0.3f,
				badgeRegion.d(), 1, false);
	}

	public enum CupState {CUP, SUPERCUP, DISABLE, NO_ADD_ROLL}

	public interface CupListener {
		void onShakeEnd(CupState state);
	}

	class SpinEffect {
		float timer = 0, angleA, angleB, angleC, angleD;

		public void advance(float delta) {
			timer += delta;
			// Ticks only after more than 0.04 s, and the remainder is dropped. At 60 frames per
			// second that is every third frame, about 20 ticks per second, so angleD turns about
			// 60 degrees per second.
			if (timer > 0.04) {
				timer = 0;

				// move each sparkler in different way
				angleA += 1;
				angleB += 2;
				angleC -= 1.2;
				angleD -= 3;
				angleA = wrapAngle(angleA);
				angleB = wrapAngle(angleB);
				angleC = wrapAngle(angleC);
				angleD = wrapAngle(angleD);
			}
		}

		private float wrapAngle(float angle) {
			if (angle < 0)
				angle = 360 + angle;
			else if (angle > 360)
				angle -= 360;

			return angle;
		}

		public void drawSpinners(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
			float mainAlpha = batch.e();

			// Spinners are drawn at 70% of parentAlpha, and the batch alpha is restored
			// afterwards.
			batch.a(y().I,
					y().J,
					y().K,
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
				// All four copies share one position and differ only in angle.
				batch.a(sparkleRegion,
						m() + o() / 3 - sparkleRegion.d() / 2,
						b(1) - sparkleRegion.e() / 2,
						sparkleRegion.f(), sparkleRegion.g(),
						sparkleRegion.d(), sparkleRegion.e(),
						v(), w(),
						angle);
			}

			// return the original transparency
			batch.a(mainAlpha);
		}
	}
}
