package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Button with a remotely loaded image, a wrapping label and a marker at value/maxValue. d()
 * releases the loaded image's texture.
 */
public class CategoryButton extends com.badlogic.gdx.f.a.b.a implements com.badlogic.gdx.utils.g {

	private int value, maxValue;
	private com.badlogic.gdx.f.a.b.i scoreLabel;
	private com.badlogic.gdx.f.a.b.f image;
	public String categoryName, labelText, categoryKey, imageName;
	private YahtzeeGame game;
	private boolean disposed;

	public CategoryButton(YahtzeeGame game, com.badlogic.gdx.f.a.b.m.a style, String categoryName, String categoryLabel, String categoryKey, String imageName, String imageUrl, int value, int maxValue) {
		super(style.a, style.b, style.d);

		this.game = game;
		this.value = value;
		this.maxValue = maxValue;
		this.categoryName = categoryName;
		this.labelText = categoryLabel;
		this.categoryKey = categoryKey;
		this.imageName = imageName;

		d(style.a.e());
		e(style.a.f());

		image = new com.badlogic.gdx.f.a.b.f();
		image.c(p() * 0.8f, p() * 0.8f);
		image.a(p() * 0.2f, (p() - image.p()) / 2);
		b(image);

		com.badlogic.gdx.f.a.b.i.a labelStyle = new com.badlogic.gdx.f.a.b.i.a();
		labelStyle.a = style.s;
		labelStyle.b = style.t;
		// Example: with o() 500 and image.o() 80, the label reports 500 - 120 = 380.
		scoreLabel = new com.badlogic.gdx.f.a.b.i(categoryLabel, labelStyle) {
			@Override
			public float P() {
				// leave room for the image
				return CategoryButton.this.o() - CategoryButton.this.image.o() * 1.5f;
			}
		};
		scoreLabel.c(true);
		// center alignment
		scoreLabel.d(1);
		scoreLabel.a(image.m() + image.o() * 1.05f, (p() - scoreLabel.p()) / 2);
		b(scoreLabel);

		a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				boolean ff = super.a(event, x, y, pointer, button);
				scoreLabel.E().b = com.badlogic.gdx.graphics.b.t;
				return ff;
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
				scoreLabel.E().b = com.badlogic.gdx.graphics.b.c;
			}
		});

		// Loading is asynchronous. A null region leaves image as it was created.
		HttpClient.loadImage(imageUrl, image.o(), image.p(), new HttpClient.ImageCallback() {
			@Override
			public void onLoaded(com.badlogic.gdx.graphics.g2d.k region) {
				if (region != null) {
					image.a(new com.badlogic.gdx.f.a.c.k(region));
					// An image that arrives after disposal is released at once.
					if (disposed) d();
				}
			}
		});
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		// Unlike UpperScoreButton, only c_() selects the background, and the marker is skipped
		// whenever it holds.
		if (c_())
			O().a.a(batch, m(), n(), o(), p());

		super.a(batch, parentAlpha);

		if (!c_()) {
			float x = m();
			// Example: value 25, maxValue 50 puts the marker half of o() past x, capped. A
			// maxValue of 0 gives infinity, or NaN when value is also 0.
			float frameWidth = Math.min(value * o() / maxValue + x, o() - game.screenManager.betCursor.d());
			float frameHeight = n() + p() * 0.075f;
			batch.a(game.screenManager.betCursor, frameWidth, frameHeight - game.screenManager.betCursor.e() / 2f);
		}
	}

	@Override
	protected void a(com.badlogic.gdx.f.a.e stage) {
		super.a(stage);

		// d() runs when the stage becomes null. a() calls d() as well, so one button can run d()
		// twice.
		if (stage == null)
			d();
	}

	@Override
	public boolean a() {
		d();
		return super.a();
	}

	@Override
	public void d() {
		disposed = true;
		// release the texture of the loaded image
		try {
			((com.badlogic.gdx.f.a.c.k) image.E()).h().m().d();
		} catch (Exception ex) {
			// Any exception is logged with categoryKey and swallowed, so neither caller sees a
			// failure.
			GameUtils.logDebug("category image dispose error: " + categoryKey);
		}
	}
}
