package net.lannetec.yahtzee.category;

import com.badlogic.gdx.f.a.b_2;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.support.GameUtils;

public class CategoryCard extends com.badlogic.gdx.f.a.b.r implements com.badlogic.gdx.utils.g
{
	private YahtzeeGame game;
	public String name, title, imagePath;
	private com.badlogic.gdx.f.a.b.i titleLabel;
	private com.badlogic.gdx.f.a.b.i valueLabel;
	private com.badlogic.gdx.f.a.b.e table;
	private b_2 frame;
	private boolean hasImage, disposed;
	private com.badlogic.gdx.graphics.g2d.k image;

	public CategoryCard(final YahtzeeGame game, String name, String title, String value, String imagePath, boolean bonus)
	{
		this.game = game;
		this.name = name;
		this.title = title;
		this.imagePath = imagePath;

		com.badlogic.gdx.f.a.b.i.a titleStyle = new com.badlogic.gdx.f.a.b.i.a();
		titleStyle.a = game.screenManager.fontTitle;
		titleStyle.b = bonus ? com.badlogic.gdx.graphics.b.n : com.badlogic.gdx.graphics.b.c;
		titleLabel = new com.badlogic.gdx.f.a.b.i(title, titleStyle) {
			@Override
			public float P()
			{
				return game.screenManager.storeBorderUp.d();
			}
		};
		titleLabel.c(false);
		titleLabel.d(true);
		titleLabel.d(1);
		titleLabel.a(0, -titleLabel.p() * 0.7f);

		table = new com.badlogic.gdx.f.a.b.e();
		table.i(20);
		table.h(20);
		table.j(20);
		table.d(game.screenManager.storeBorderUp.d());
		frame = new b_2() {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha)
			{
				batch.a(game.screenManager.gameAvatarBorders.a(0), m(), n(), t(), u(), o(), p(), v(), w(), x());
				if (image != null)
					GameUtils.drawMasked(batch, game.screenManager.gameAvatars.a(2), image,
										 m(), n(), t(), u(), o(), p(), v(), w(), x());
			}
		};
		frame.c(game.screenManager.gameAvatarBorders.a(0).d(), game.screenManager.gameAvatarBorders.a(0).e());
		table.b(frame);

		com.badlogic.gdx.f.a.b.i.a valueStyle = new com.badlogic.gdx.f.a.b.i.a();
		valueStyle.a = game.screenManager.fontSmall;
		valueStyle.b = com.badlogic.gdx.graphics.b.c;
		valueLabel = new com.badlogic.gdx.f.a.b.i(value, valueStyle) {
			@Override
			public float P()
			{
				// This is the background's d() minus 1.1 times frame.o(). A background of 300 and
				// a frame of 100 leave 190 for the value text.
				return game.screenManager.storeBorderUp.d() - frame.o() * 1.1f;
			}
		};
		valueLabel.c(true);
		valueLabel.d(8);
		table.b(valueLabel);

		table.ae();
		// Q() is table.p() plus 0.4 of the title's p(), so this offset is 0.2 of the title's p().
		// A title p() of 50 offsets the table by 10.
		table.a(0, (Q() - table.p()) / 2);
		b(titleLabel);
		b(table);

		// The placeholder comes from the shared gameAvatars. It stays when imagePath is empty or
		// the load returns null, and hasImage then stays false.
		image = game.screenManager.gameAvatars.a(0);
		if (!imagePath.isEmpty())
			HttpClient.loadImage(imagePath, 110, 110, new HttpClient.ImageCallback() {
				@Override
				public void onLoaded(com.badlogic.gdx.graphics.g2d.k region)
				{
					if (region != null) {
						hasImage = true;
						image = region;
						// An image that arrives after disposal is released at once.
						if (disposed) d();
					}
				}
			});
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha)
	{
		batch.a(game.screenManager.storeBorderUp,
				a(1) - game.screenManager.storeBorderUp.d() / 2,
				n() - game.screenManager.storeBorderUp.e() / 2);

		// draw bars
		int startY = (int) (n() + game.screenManager.storeBorderUp.e() / 2),
				endY = (int) (b(2) - game.screenManager.storeBorderMiddle.e());
		// Tiles the divider from the background's top edge to one divider short of b(2), with
		// coordinates truncated to int. Nothing is drawn when endY is at or below startY.
		while (startY < endY) {
			batch.a(game.screenManager.storeBorderMiddle,
					a(1) - game.screenManager.storeBorderMiddle.d() / 2, startY);
			startY += game.screenManager.storeBorderMiddle.e();
		}
		batch.a(game.screenManager.storeBorderDown,
				a(1) - game.screenManager.storeBorderUp.d() / 2,
				b(2) - game.screenManager.storeBorderUp.e() / 2);

		// Children are drawn last so they appear over the background, bars and footer.
		super.a(batch, parentAlpha);
	}

	@Override
	protected void a(com.badlogic.gdx.f.a.e parent)
	{
		super.a(parent);
		if (parent == null)
			d();
	}

	@Override
	public boolean a()
	{
		d();
		return super.a();
	}

	@Override
	public void d()
	{
		disposed = true;
		try
		{
			// Only a downloaded region is disposed, because the placeholder belongs to
			// screenManager. An Exception here is logged, not rethrown, so teardown goes on.
			if (hasImage) image.m().d();
		}
		catch (Exception e)
		{
			GameUtils.logDebug("category image dispose error: " + e.getMessage());
		}
	}

	@Override
	public float P()
	{
		return game.screenManager.storeBorderUp.d();
	}

	@Override
	public float Q()
	{
		return table.p() + titleLabel.p() * 0.4f;
	}
}
