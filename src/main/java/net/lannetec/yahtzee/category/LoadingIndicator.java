package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.YahtzeeGame;

/**
 * Spinner shown while a request runs: the loading coub frames in a loop, drawn centred in the
 * actor's bounds and scaled about its centre. It starts one frame in size; a larger size only
 * widens the area the frame is centred in.
 */
public class LoadingIndicator extends com.badlogic.gdx.f.a.b_2 {
	private static final float FRAME_TIME = 0.08f;

	private com.badlogic.gdx.utils.a_2<com.badlogic.gdx.graphics.g2d.k> frames;
	private int frame;
	private float frameTimer;

	public LoadingIndicator(YahtzeeGame game) {
		frames = game.screenManager.loadingCoub;
		c(frames.a(0).d(), frames.a(0).e());
	}

	public void setScale(float scale) {
		f(scale);
	}

	public void setPosition(float x, float y, int align) {
		a(x, y, align);
	}

	/** Takes the spinner off the screen once the request has answered. */
	public void dismiss() {
		a();
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		frameTimer += delta;
		if (frameTimer > FRAME_TIME) {
			frameTimer = 0;
			frame = (frame + 1) % frames.b;
		}
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		com.badlogic.gdx.graphics.g2d.k region = frames.a(frame);
		batch.a(region, m() + (o() - region.d()) / 2, n() + (p() - region.e()) / 2,
				region.d() / 2, region.e() / 2, region.d(), region.e(), v(), w(), x());
	}
}
