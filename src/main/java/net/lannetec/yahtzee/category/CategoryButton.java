package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GameUtils;

/**
 * Button with a remotely loaded image, a wrapping label and a marker at value/maxValue. dispose()
 * releases the loaded image's texture.
 */
public class CategoryButton extends com.badlogic.gdx.scenes.scene2d.ui.Button implements com.badlogic.gdx.utils.Disposable {

	private int value, maxValue;
	private com.badlogic.gdx.scenes.scene2d.ui.Label scoreLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.Image image;
	public String categoryName, labelText, categoryKey, imageName;
	private YahtzeeGame game;
	private boolean disposed;

	public CategoryButton(YahtzeeGame game, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style, String categoryName, String categoryLabel, String categoryKey, String imageName, String imageUrl, int value, int maxValue) {
		super(style.up, style.down, style.checked);

		this.game = game;
		this.value = value;
		this.maxValue = maxValue;
		this.categoryName = categoryName;
		this.labelText = categoryLabel;
		this.categoryKey = categoryKey;
		this.imageName = imageName;

		setWidth(style.up.getMinWidth());
		setHeight(style.up.getMinHeight());

		image = new com.badlogic.gdx.scenes.scene2d.ui.Image();
		image.setSize(getHeight() * 0.8f, getHeight() * 0.8f);
		image.setPosition(getHeight() * 0.2f, (getHeight() - image.getHeight()) / 2);
		addActor(image);

		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle labelStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
		labelStyle.font = style.font;
		labelStyle.fontColor = style.fontColor;
		// Example: with getWidth() 500 and image.getWidth() 80, the label reports 500 - 120 = 380.
		scoreLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(categoryLabel, labelStyle) {
			@Override
			public float getPrefWidth() {
				// leave room for the image
				return CategoryButton.this.getWidth() - CategoryButton.this.image.getWidth() * 1.5f;
			}
		};
		scoreLabel.setWrap(true);
		// center alignment
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setPosition(image.getX() + image.getWidth() * 1.05f, (getHeight() - scoreLabel.getHeight()) / 2);
		addActor(scoreLabel);

		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				boolean handled = super.touchDown(event, x, y, pointer, button);
				scoreLabel.getStyle().fontColor = com.badlogic.gdx.graphics.Color.GOLD;
				return handled;
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				scoreLabel.getStyle().fontColor = com.badlogic.gdx.graphics.Color.WHITE;
			}
		});

		// Loading is asynchronous. A null region leaves image as it was created.
		HttpClient.loadImage(imageUrl, image.getWidth(), image.getHeight(), new HttpClient.ImageCallback() {
			@Override
			public void onLoaded(com.badlogic.gdx.graphics.g2d.Sprite region) {
				if (region != null) {
					image.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(region));
					// An image that arrives after disposal is released at once.
					if (disposed) dispose();
				}
			}
		});
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Unlike UpperScoreButton, only isPressed() selects the background, and the marker is skipped
		// whenever it holds.
		if (isPressed())
			getStyle().up.draw(batch, getX(), getY(), getWidth(), getHeight());

		super.draw(batch, parentAlpha);

		if (!isPressed()) {
			float x = getX();
			// Example: value 25, maxValue 50 puts the marker half of getWidth() past x, capped. A
			// maxValue of 0 gives infinity, or NaN when value is also 0.
			float markerX = Math.min(value * getWidth() / maxValue + x, getWidth() - game.assets.betCursor.getWidth());
			float markerY = getY() + getHeight() * 0.075f;
			batch.draw(game.assets.betCursor, markerX, markerY - game.assets.betCursor.getHeight() / 2f);
		}
	}

	@Override
	protected void setParent(com.badlogic.gdx.scenes.scene2d.Group parent) {
		super.setParent(parent);

		// dispose() runs when the parent becomes null. remove() calls dispose() as well, so one button
		// can run dispose() twice.
		if (parent == null)
			dispose();
	}

	@Override
	public boolean remove() {
		dispose();
		return super.remove();
	}

	@Override
	public void dispose() {
		disposed = true;
		// release the texture of the loaded image
		try {
			((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().dispose();
		} catch (Exception ex) {
			// Any exception is logged with categoryKey and swallowed, so neither caller sees a
			// failure.
			GameUtils.logDebug("category image dispose error: " + categoryKey);
		}
	}
}
