package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.localization.Texts;

public class CategoryHeader extends com.badlogic.gdx.f.a.b.r
{
	private com.badlogic.gdx.f.a.b.i label;
	private com.badlogic.gdx.graphics.g2d.k image;
	private float halfHeight;

	public CategoryHeader(final CategoryCell cell)
	{
		// Q() adds this to image.e(). A cell p() of 60 and an image e() of 80 give a Q() of 110.
		halfHeight = cell.p() * 0.5f;
		image = cell.owner.game.screenManager.headerBar;
		ae();

		label = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(Texts.changeNameHint),
				new com.badlogic.gdx.f.a.b.i.a(cell.owner.game.screenManager.fontSmall, com.badlogic.gdx.graphics.b.c)) {
			@Override
			public float P()
			{
				return CategoryHeader.this.P() * 0.8f;
			}
		};
		label.d(1);
		label.c(true);
		label.i(0.95f);
		label.a(P() / 2, Q() / 2 + halfHeight * 0.66f, 1);
		b(label);

		a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				CategoryHeader.this.a();
				// The event goes on to the user tab's click listener with the same coordinates.
				cell.tabView.table.b(event, x, y);
			}
		});
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha)
	{
		// Centred on x and stretched to Q(), so the image starts halfHeight/2 above n().
		batch.a(image,
				m() + (P()     - image.d()) / 2,
				n() + (Q()   - image.e()) / 2,
				image.d(), Q());
		super.a(batch, parentAlpha);
	}

	@Override
	public float P()
	{
		return image.d();
	}

	@Override
	public float Q()
	{
		return image.e() + halfHeight;
	}
}
