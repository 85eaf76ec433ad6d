package net.lannetec.yahtzee.category;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lannetec.yahtzee.support.GameUtils;

/**
 * Sprite that grows from scale 0 to targetScale after its delay, shrinks back, then repeats after
 * a random pause.
 */
public class SparkParticle extends Actor {
	private com.badlogic.gdx.graphics.g2d.Sprite region;
	private float baseX, baseY, scale, targetScale, jitterX, jitterY, elapsed, delay;
	private boolean randomized;
	private boolean finished;
	private boolean returning;

	/**
	 * Adds two particles through overlay.getParent(). A random choice places them either near two opposite
	 * corners with horizontal jitter or near the left and right edges with vertical jitter. The
	 * second one starts 0.1 to 1.0 s later, so the pair does not pulse in step.
	 */
	public static void spawnBurst(com.badlogic.gdx.graphics.g2d.Sprite region, float delay, Actor overlay) {
		// Positions lie in an inset area: 1.5% and 7% in from overlay.getX()/getY(), spanning 97% by 90%
		// of the overlay.
		float sparkWidth = overlay.getWidth() * 0.97f;
		float sparkHeight = overlay.getHeight() * 0.9f;
		float x = overlay.getX() + overlay.getWidth() * 0.015f;
		float y = overlay.getY() + overlay.getHeight() * 0.07f;

		boolean corners = GameUtils.randomBoolean();
		if (corners) {
			overlay.getParent().addActor(new SparkParticle(region,
					x + sparkWidth * 0.2f,
					y + sparkHeight * 0.05f,
					delay,
					sparkWidth * 0.1f,
					0,
					1.1f, true));

			overlay.getParent().addActor(new SparkParticle(region,
					x + sparkWidth * 0.8f,
					y + sparkHeight * 0.91f,
					delay + GameUtils.randomFloat(0.1f, 1.00f),
					sparkWidth * 0.1f,
					0,
					1.1f, true));
		} else {
			overlay.getParent().addActor(new SparkParticle(region,
					x + sparkWidth * 0.04f,
					y + sparkHeight * 0.30f,
					delay,
					0,
					sparkHeight * 0.17f,
					1.1f, true));

			overlay.getParent().addActor(new SparkParticle(region,
					x + sparkWidth * 0.96f,
					y + sparkHeight * 0.70f,
					delay + GameUtils.randomFloat(0.1f, 1.00f),
					0,
					sparkHeight * 0.17f,
					1.1f, true));
		}
	}

	/**
	 * Positions are relative to overlay.getX()/getY(). Each particle starts 0.4 s after the previous
	 * one, so five positions get delays of delay+0 up to delay+1.6.
	 */
	public static void spawnTrail(com.badlogic.gdx.graphics.g2d.Sprite region, float delay, Actor overlay, com.badlogic.gdx.math.Vector2[] positions) {
		float x = overlay.getX();
		float y = overlay.getY();

		for (int i = 0; i < positions.length; i++) {
			overlay.getParent().addActor(new SparkParticle(region,
					positions[i].x + x,
					positions[i].y + y,
					delay + (i * 0.4f),
					0, 0,
					1.2f, false));
		}
	}

	/**
	 * Scale starts at 0, so nothing shows before delay passes. The position is offset by half of
	 * region.getWidth() and region.getHeight() around the base point.
	 */
	public SparkParticle(com.badlogic.gdx.graphics.g2d.Sprite region, float x, float y, float delay, float jitterX, float jitterY, float scale, boolean randomized) {
		setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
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
			setBounds(
					this.baseX + GameUtils.randomFloat(-jitterX, jitterX) - region.getWidth() / 2,
					this.baseY + GameUtils.randomFloat(-jitterY, jitterY) - region.getHeight() / 2,
					region.getWidth(), region.getHeight());
		else
			setBounds(this.baseX - region.getWidth() / 2, this.baseY - region.getHeight() / 2, region.getWidth(), region.getHeight());
	}

	@Override
	public void act(float delta) {
		// restart() zeroes elapsed, so delay is counted from the last restart.
		elapsed += delta;
		if (elapsed < delay)
			return;

		if (returning) {
			scale = com.badlogic.gdx.math.Interpolation.linear.apply(scale, 0, 0.08f);

			// Restarts with a new random delay of 2 to 5 s, so the particle keeps cycling.
			if (scale <= 0.0005) {
				restart(GameUtils.randomFloat(2, 5));
			}
		} else {
			scale = com.badlogic.gdx.math.Interpolation.linear.apply(scale, targetScale, 0.08f);

			// The switch happens at 99% of targetScale rather than on exact equality.
			if (scale >= targetScale * 0.99f)
				returning = true;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		if (isFinished())
			return;

		batch.draw(region,
				getX(), getY(), region.getOriginX(), region.getOriginY(), region.getWidth(), region.getHeight(), scale, scale, 0);
	}

	public void restart(float delay) {
		returning = false;
		finished = false;

		this.delay = delay;
		elapsed = 0;

		if (randomized)
			setBounds(
					baseX + GameUtils.randomFloat(-jitterX, jitterX) - region.getWidth() / 2,
					baseY + GameUtils.randomFloat(-jitterY, jitterY) - region.getHeight() / 2,
					region.getWidth(), region.getHeight());
	}

	public boolean isFinished() {
		return finished;
	}
}
