package net.lannetec.yahtzee.category;

/**
 * Loading bar: the empty bar with the full bar drawn over it up to progress. progress runs from
 * min to max and may overshoot; the fill stops at the ends.
 */
public class AnimatedLoadingBar extends com.badlogic.gdx.f.a.b_2 {
	public float progress;
	private com.badlogic.gdx.graphics.g2d.k empty, full;
	private float min, max;

	/** bars holds the empty bar, then the full one. */
	public AnimatedLoadingBar(com.badlogic.gdx.graphics.g2d.k[] bars, float min, float max, float progress) {
		empty = bars[0];
		full = bars[1];
		this.min = min;
		this.max = max;
		this.progress = progress;
		c(empty.d(), empty.e());
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		float filled = Math.max(0, Math.min(1, (progress - min) / (max - min)));
		batch.a(empty, m(), n(), o(), p());
		if (filled > 0) {
			batch.a(full, m(), n(), o() * filled, p());
		}
	}
}
