package net.lannetec.yahtzee.category;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * Slider over a payout table. The knob position selects index, and currentValue() returns
 * faces[index].
 */
public class ValueSelector extends com.badlogic.gdx.f.a.b.l {

	private int[] faces;
	public com.badlogic.gdx.f.a.b.f slider;
	private String valueText;
	private YahtzeeGame game;
	private int index;
	private boolean dragging = false;

	public ValueSelector(YahtzeeGame game, int valueType) {
		super();

		this.game = game;
		faces = GameConstants.payoutTables[valueType];
		valueText = GameUtils.formatNumber(currentValue(), 3);

		d(game.screenManager.betCategoryBg.d());

		// scale for the side indicators
		float space = (o() - game.screenManager.betStrip.d()) / 2;
		// Smaller of the two ratios, times 1.2. Example: space 60 with drawables of 50 and 40
		// gives min(1.2, 1.5) * 1.2 = 1.44.
		float scale = Math.min(space / game.screenManager.chips[0][0].h().d(),
				space / game.screenManager.chips[3][0].h().d()) * 1.2f;

		// side indicators
		com.badlogic.gdx.f.a.b.f leftIndicator = new com.badlogic.gdx.f.a.b.f(game.screenManager.chipIcons[0]);
		com.badlogic.gdx.f.a.b.f rightIndicator = new com.badlogic.gdx.f.a.b.f(game.screenManager.chipIcons[1]);

		// slider
		slider = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.k(game.screenManager.betCursor)) {
			@Override
			public void b(float posX) {
				posX = com.badlogic.gdx.math.e.a(posX, 0, range() - 1);
				// posX is clamped to range()-1, so val stays below faces.length. Example: range
				// 300 with 6 faces gives 299 → 5.98 → 5 and 150 → 3. The click plays only while
				// dragging, so setValue moves the knob silently.
				int val = (int) ((posX / range()) * faces.length);

				// if value changed play the sound
				if (index != val && dragging)
					SoundManager.playClick();

				index = com.badlogic.gdx.math.e.a(val, 0, faces.length - 1);
				valueText = GameUtils.formatNumber(currentValue(), 3);

				super.b(posX);
				// Runs on every move, including moves made through setValue.
				onSelectionChanged();
			}

			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
				game.screenManager.fontSmall.a(batch, valueText, m(), n() - game.screenManager.fontSmall.g(), o(), 1, false);

				super.a(batch, alpha);
			}
		};
		slider.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer) {
				super.a(event, x, y, pointer);
				x -= slider.o() / 2;
				slider.b(x + slider.m());
			}

			@Override
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				// dragging is true from press to release and gates the click sound.
				dragging = true;
				return super.a(event, x, y, pointer, button);
			}

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				dragging = false;
				super.b(event, x, y, pointer, button);
			}
		});

		com.badlogic.gdx.f.a.b.e sliderArea = new com.badlogic.gdx.f.a.b.e() {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				// draw the track under the slider
				batch.a(game.screenManager.betStrip,
						m() + (o() - game.screenManager.betStrip.d()) / 2,
						n() + (p() - game.screenManager.betStrip.e()) * 0.4f);

				super.a(batch, parentAlpha);
			}

			@Override
			public float P() {
				return game.screenManager.betStrip.d();
			}
		};
		sliderArea.b(slider);

		d(leftIndicator).a(leftIndicator.o() * scale).b(leftIndicator.p() * scale).a(1);
		d(sliderArea);
		d(rightIndicator).a(rightIndicator.o() * scale).b(scale * rightIndicator.p()).a(1);
		X();

		W().b(3).a(o()).b(game.screenManager.fontSmall.g());
	}

	/**
	 * Keeps the current value across table changes. setValue snaps it to the nearest entry not
	 * above it in the new table.
	 */
	public void setFaces(int valueType) {
		int value = currentValue();
		faces = GameConstants.payoutTables[valueType];
		setValue(value);
	}

	public void onSelectionChanged() {
	}

	public int currentValue() {
		return faces[index];
	}

	/**
	 * Example: betStrip.d() 400 minus betCursor.d() 100 gives 300.
	 */
	public float range() {
		return game.screenManager.betStrip.d() - game.screenManager.betCursor.d();
	}

	public void setValue(int value) {
		// Clamping to the first and last entries lets the loop below stop on a match when faces
		// ascend.
		value = com.badlogic.gdx.math.e.a(value, faces[0], faces[faces.length - 1]);

		// seek for the range
		float active = 0;
		// active becomes the index of the last entry not above value. Example: faces {10, 20, 50}
		// with value 30 gives 1.
		for (int i = 0; i < faces.length; i++) {
			if (value < faces[i]) {
				active = i - 1;
				break;
			} else if (value == faces[i]) {
				active = i;
				break;
			}
		}

		// Same mapping as slider.b, reversed. Example: active 2 of 4 faces with range 300 gives
		// offset 150, and (150/300)*4 = 2.
		float offset = (active / faces.length) * range();
		slider.b(offset);
		valueText = GameUtils.formatNumber(currentValue(), 3);
	}
}
