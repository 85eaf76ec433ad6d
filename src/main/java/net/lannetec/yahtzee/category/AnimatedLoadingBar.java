package net.lannetec.yahtzee.category;

/**
 * Loading bar: the empty bar with the full bar drawn over it up to progress. progress runs from
 * min to max and may overshoot; the fill stops at the ends.
 */
public class AnimatedLoadingBar extends com.badlogic.gdx.scenes.scene2d.Actor {
	public float progress;
	private com.badlogic.gdx.graphics.g2d.Sprite empty, full;
	private float min, max;

	/** bars holds the empty bar, then the full one. */
	public AnimatedLoadingBar(com.badlogic.gdx.graphics.g2d.Sprite[] bars, float min, float max, float progress) {
		empty = bars[0];
		full = bars[1];
		this.min = min;
		this.max = max;
		this.progress = progress;
		setSize(empty.getWidth(), empty.getHeight());
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		float filled = Math.max(0, Math.min(1, (progress - min) / (max - min)));
		batch.draw(empty, getX(), getY(), getWidth(), getHeight());
		if (filled > 0) {
			batch.draw(full, getX(), getY(), getWidth() * filled, getHeight());
		}
	}
}
