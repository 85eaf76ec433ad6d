package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;

public class CategoryHeader extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup
{
	private com.badlogic.gdx.scenes.scene2d.ui.Label label;
	private com.badlogic.gdx.graphics.g2d.Sprite image;
	private float halfHeight;

	public CategoryHeader(final CategoryCell cell)
	{
		// getPrefHeight() adds this to image.getHeight(). A cell getHeight() of 60 and an image
		// getHeight() of 80 give a getPrefHeight() of 110.
		halfHeight = cell.getHeight() * 0.5f;
		image = cell.owner.game.assets.headerBar;
		pack();

		label = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(Texts.changeNameHint),
				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(cell.owner.game.assets.fontSmall, com.badlogic.gdx.graphics.Color.WHITE)) {
			@Override
			public float getPrefWidth()
			{
				return CategoryHeader.this.getPrefWidth() * 0.8f;
			}
		};
		label.setAlignment(Align.center);
		label.setWrap(true);
		label.setFontScaleY(0.95f);
		label.setPosition(getPrefWidth() / 2, getPrefHeight() / 2 + halfHeight * 0.66f, Align.center);
		addActor(label);

		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
			{
				CategoryHeader.this.remove();
				// The event goes on to the user tab's click listener with the same coordinates.
				cell.userTab.clickListener.clicked(event, x, y);
			}
		});
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		// Centred on x and stretched to getPrefHeight(), so the image starts halfHeight/2 above
		// getY().
		batch.draw(image,
				getX() + (getPrefWidth()     - image.getWidth()) / 2,
				getY() + (getPrefHeight()   - image.getHeight()) / 2,
				image.getWidth(), getPrefHeight());
		super.draw(batch, parentAlpha);
	}

	@Override
	public float getPrefWidth()
	{
		return image.getWidth();
	}

	@Override
	public float getPrefHeight()
	{
		return image.getHeight() + halfHeight;
	}
}
