package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.YahtzeeGame;

/**
 * Spinner shown while a request runs: the loading coub frames in a loop, drawn centred in the
 * actor's bounds and scaled about its centre. It starts one frame in size; a larger size only
 * widens the area the frame is centred in.
 */
public class LoadingIndicator extends com.badlogic.gdx.scenes.scene2d.Actor {
	private static final float FRAME_TIME = 0.08f;

	private com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.Sprite> frames;
	private int frame;
	private float frameTimer;

	public LoadingIndicator(YahtzeeGame game) {
		frames = game.assets.loadingCoub;
		setSize(frames.get(0).getWidth(), frames.get(0).getHeight());
	}

	/** Takes the spinner off the screen once the request has answered. */
	public void dismiss() {
		remove();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		frameTimer += delta;
		if (frameTimer > FRAME_TIME) {
			frameTimer = 0;
			frame = (frame + 1) % frames.size;
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		com.badlogic.gdx.graphics.g2d.Sprite region = frames.get(frame);
		batch.draw(region, getX() + (getWidth() - region.getWidth()) / 2, getY() + (getHeight() - region.getHeight()) / 2,
				region.getWidth() / 2, region.getHeight() / 2, region.getWidth(), region.getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
