package net.lannetec.yahtzee.category;

import com.badlogic.gdx.f.a.b_2;

import net.lannetec.yahtzee.support.GameUtils;

/**
 * Sprite that grows from scale 0 to targetScale after its delay, shrinks back, then repeats after
 * a random pause.
 */
public class SparkParticle extends b_2 {
	private com.badlogic.gdx.graphics.g2d.k region;
	private float baseX, baseY, scale, targetScale, jitterX, jitterY, elapsed, delay;
	private boolean randomized;
	private boolean finished;
	private boolean returning;

	/**
	 * Adds two particles through overlay.i(). A random choice places them either near two opposite
	 * corners with horizontal jitter or near the left and right edges with vertical jitter. The
	 * second one starts 0.1 to 1.0 s later, so the pair does not pulse in step.
	 */
	public static void spawnBurst(com.badlogic.gdx.graphics.g2d.k region, float delay, b_2 overlay) {
		// Positions lie in an inset area: 1.5% and 7% in from overlay.m()/n(), spanning 97% by 90%
		// of the overlay.
		float sparkWidth = overlay.o() * 0.97f;
		float sparkHeight = overlay.p() * 0.9f;
		float x = overlay.m() + overlay.o() * 0.015f;
		float y = overlay.n() + overlay.p() * 0.07f;

		boolean corners = GameUtils.randomBoolean();
		if (corners) {
			overlay.i().b(new SparkParticle(region,
					x + sparkWidth * 0.2f,
					y + sparkHeight * 0.05f,
					delay,
					sparkWidth * 0.1f,
					0,
					1.1f, true));

			overlay.i().b(new SparkParticle(region,
					x + sparkWidth * 0.8f,
					y + sparkHeight * 0.91f,
					delay + GameUtils.randomFloat(0.1f, 1.00f),
					sparkWidth * 0.1f,
					0,
					1.1f, true));
		} else {
			overlay.i().b(new SparkParticle(region,
					x + sparkWidth * 0.04f,
					y + sparkHeight * 0.30f,
					delay,
					0,
					sparkHeight * 0.17f,
					1.1f, true));

			overlay.i().b(new SparkParticle(region,
					x + sparkWidth * 0.96f,
					y + sparkHeight * 0.70f,
					delay + GameUtils.randomFloat(0.1f, 1.00f),
					0,
					sparkHeight * 0.17f,
					1.1f, true));
		}
	}

	/**
	 * Positions are relative to overlay.m()/n(). Each particle starts 0.4 s after the previous
	 * one, so five positions get delays of delay+0 up to delay+1.6.
	 */
	public static void spawnTrail(com.badlogic.gdx.graphics.g2d.k region, float delay, b_2 overlay, com.badlogic.gdx.math.k[] positions) {
		float x = overlay.m();
		float y = overlay.n();

		for (int i = 0; i < positions.length; i++) {
			overlay.i().b(new SparkParticle(region,
					positions[i].d + x,
					positions[i].e + y,
					delay + (i * 0.4f),
					0, 0,
					1.2f, false));
		}
	}

	/**
	 * Scale starts at 0, so nothing shows before delay passes. The position is offset by half of
	 * region.d() and region.e() around the base point.
	 */
	public SparkParticle(com.badlogic.gdx.graphics.g2d.k region, float x, float y, float delay, float jitterX, float jitterY, float scale, boolean randomized) {
		a(com.badlogic.gdx.f.a.i.disabled);
		this.region = region;
		this.scale = 0;
		this.baseX = x;
		this.baseY = y;
		this.targetScale = scale;
		this.jitterX = jitterX;
		this.jitterY = jitterY;
		this.delay = delay;
		this.randomized = randomized;

		if (randomized)
			a(
					this.baseX + GameUtils.randomFloat(-jitterX, jitterX) - region.d() / 2,
					this.baseY + GameUtils.randomFloat(-jitterY, jitterY) - region.e() / 2,
					region.d(), region.e());
		else
			a(this.baseX - region.d() / 2, this.baseY - region.e() / 2, region.d(), region.e());
	}

	@Override
	public void a(float delta) {
		// restart() zeroes elapsed, so delay is counted from the last restart.
		elapsed += delta;
		if (elapsed < delay)
			return;

		if (returning) {
			scale = com.badlogic.gdx.math.d.a.a(scale, 0, 0.08f);

			// Restarts with a new random delay of 2 to 5 s, so the particle keeps cycling.
			if (scale <= 0.0005) {
				restart(GameUtils.randomFloat(2, 5));
			}
		} else {
			scale = com.badlogic.gdx.math.d.a.a(scale, targetScale, 0.08f);

			// The switch happens at 99% of targetScale rather than on exact equality.
			if (scale >= targetScale * 0.99f)
				returning = true;
		}
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		if (isFinished())
			return;

		batch.a(region,
				m(), n(), region.f(), region.g(), region.d(), region.e(), scale, scale, 0);
	}

	public void restart(float delay) {
		returning = false;
		finished = false;

		this.delay = delay;
		elapsed = 0;

		if (randomized)
			a(
					baseX + GameUtils.randomFloat(-jitterX, jitterX) - region.d() / 2,
					baseY + GameUtils.randomFloat(-jitterY, jitterY) - region.e() / 2,
					region.d(), region.e());
	}

	public boolean isFinished() {
		return finished;
	}
}
