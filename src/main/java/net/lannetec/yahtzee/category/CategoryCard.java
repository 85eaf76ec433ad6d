package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.Actor;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GameUtils;

public class CategoryCard extends com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup implements com.badlogic.gdx.utils.Disposable
{
	private YahtzeeGame game;
	public String name, title, imagePath;
	private com.badlogic.gdx.scenes.scene2d.ui.Label titleLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.Label valueLabel;
	private com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup table;
	private Actor frame;
	private boolean hasImage, disposed;
	private com.badlogic.gdx.graphics.g2d.Sprite image;

	public CategoryCard(final YahtzeeGame game, String name, String title, String value, String imagePath, boolean bonus)
	{
		this.game = game;
		this.name = name;
		this.title = title;
		this.imagePath = imagePath;

		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle titleStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
		titleStyle.font = game.assets.fontTitle;
		titleStyle.fontColor = bonus ? com.badlogic.gdx.graphics.Color.GREEN : com.badlogic.gdx.graphics.Color.WHITE;
		titleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(title, titleStyle) {
			@Override
			public float getPrefWidth()
			{
				return game.assets.storeBorderUp.getWidth();
			}
		};
		titleLabel.setWrap(false);
		titleLabel.setEllipsis(true);
		titleLabel.setAlignment(Align.center);
		titleLabel.setPosition(0, -titleLabel.getHeight() * 0.7f);

		table = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup();
		table.padLeft(20);
		table.space(20);
		table.padRight(20);
		table.setWidth(game.assets.storeBorderUp.getWidth());
		frame = new Actor() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
			{
				batch.draw(game.assets.gameAvatarBorders.get(0), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
				if (image != null)
					GameUtils.drawMasked(batch, game.assets.gameAvatars.get(2), image,
										 getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		};
		frame.setSize(game.assets.gameAvatarBorders.get(0).getWidth(), game.assets.gameAvatarBorders.get(0).getHeight());
		table.addActor(frame);

		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle valueStyle = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
		valueStyle.font = game.assets.fontSmall;
		valueStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
		valueLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(value, valueStyle) {
			@Override
			public float getPrefWidth()
			{
				// This is the background's getWidth() minus 1.1 times frame.getWidth(). A background of 300 and
				// a frame of 100 leave 190 for the value text.
				return game.assets.storeBorderUp.getWidth() - frame.getWidth() * 1.1f;
			}
		};
		valueLabel.setWrap(true);
		valueLabel.setAlignment(Align.left);
		table.addActor(valueLabel);

		table.pack();
		// getPrefHeight() is table.getHeight() plus 0.4 of the title's getHeight(), so this offset is
		// 0.2 of the title's getHeight(). A title getHeight() of 50 offsets the table by 10.
		table.setPosition(0, (getPrefHeight() - table.getHeight()) / 2);
		addActor(titleLabel);
		addActor(table);

		// The placeholder comes from the shared gameAvatars. It stays when imagePath is empty or
		// the load returns null, and hasImage then stays false.
		image = game.assets.gameAvatars.get(0);
		if (!imagePath.isEmpty())
			HttpClient.loadImage(imagePath, 110, 110, new HttpClient.ImageCallback() {
				@Override
				public void onLoaded(com.badlogic.gdx.graphics.g2d.Sprite region)
				{
					if (region != null) {
						hasImage = true;
						image = region;
						// An image that arrives after disposal is released at once.
						if (disposed) dispose();
					}
				}
			});
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
	{
		batch.draw(game.assets.storeBorderUp,
				getX(Align.center) - game.assets.storeBorderUp.getWidth() / 2,
				getY() - game.assets.storeBorderUp.getHeight() / 2);

		// draw bars
		int startY = (int) (getY() + game.assets.storeBorderUp.getHeight() / 2),
				endY = (int) (getY(Align.top) - game.assets.storeBorderMiddle.getHeight());
		// Tiles the divider from the background's top edge to one divider short of getY(Align.top), with
		// coordinates truncated to int. Nothing is drawn when endY is at or below startY.
		while (startY < endY) {
			batch.draw(game.assets.storeBorderMiddle,
					getX(Align.center) - game.assets.storeBorderMiddle.getWidth() / 2, startY);
			startY += game.assets.storeBorderMiddle.getHeight();
		}
		batch.draw(game.assets.storeBorderDown,
				getX(Align.center) - game.assets.storeBorderUp.getWidth() / 2,
				getY(Align.top) - game.assets.storeBorderUp.getHeight() / 2);

		// Children are drawn last so they appear over the background, bars and footer.
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void setParent(com.badlogic.gdx.scenes.scene2d.Group parent)
	{
		super.setParent(parent);
		if (parent == null)
			dispose();
	}

	@Override
	public boolean remove()
	{
		dispose();
		return super.remove();
	}

	@Override
	public void dispose()
	{
		disposed = true;
		try
		{
			// Only a downloaded region is disposed, because the placeholder belongs to
			// assets. An Exception here is logged, not rethrown, so teardown goes on.
			if (hasImage) image.getTexture().dispose();
		}
		catch (Exception e)
		{
			GameUtils.logDebug("category image dispose error: " + e.getMessage());
		}
	}

	@Override
	public float getPrefWidth()
	{
		return game.assets.storeBorderUp.getWidth();
	}

	@Override
	public float getPrefHeight()
	{
		return table.getHeight() + titleLabel.getHeight() * 0.4f;
	}
}
