/*
 * Lets the player pick one value from a row of GameConstants.payoutTables by dragging a cursor
 * along a track between two scaled side icons. The cursor's overridden setX is where a position
 * becomes an index into faces, the formatted valueText, a click sound during drags and a call to
 * onSelectionChanged. setValue runs that mapping backwards, and setFaces swaps tables while
 * keeping the nearest value. index and dragging are the state shared by the cursor, its listener
 * and these methods.
 */
package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import net.lannetec.yahtzee.GameConstants;
import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class ValueSelector extends com.badlogic.gdx.scenes.scene2d.ui.Table {

	private int[] faces;
	public com.badlogic.gdx.scenes.scene2d.ui.Image slider;
	private String valueText;
	private YahtzeeGame game;
	/**
	 * Index into faces; setX keeps it within 0 to faces.length - 1.
	 */
	private int index;
	/**
	 * True between touchDown and touchUp on the cursor, so only user drags play the click.
	 */
	private boolean dragging = false;

	public ValueSelector(YahtzeeGame game, int valueType) {
		super();

		this.game = game;
		faces = GameConstants.payoutTables[valueType];
		// index is still 0 here, so the first text shows faces[0].
		valueText = GameUtils.formatNumber(currentValue(), 3);

		setWidth(game.assets.betCategoryBg.getWidth());

		// scale for the side indicators
		float space = (getWidth() - game.assets.betStrip.getWidth()) / 2;
		// Fits the narrower of two chip widths into the free space on each side of the track, then
		// enlarges by 20%. Example: background 600 and track 400 leave 100 per side; chip widths
		// 80 and 125 give min(1.25, 0.8) * 1.2 = 0.96.
		float scale = Math.min(space / game.assets.chips[0][0].getRegion().getRegionWidth(),
				space / game.assets.chips[3][0].getRegion().getRegionWidth()) * 1.2f;

		// side indicators
		com.badlogic.gdx.scenes.scene2d.ui.Image leftIndicator = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.chipIcons[0]);
		com.badlogic.gdx.scenes.scene2d.ui.Image rightIndicator = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.chipIcons[1]);

		// slider
		slider = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.betCursor)) {
			@Override
			public void setX(float posX) {
				// Keeping posX below range() keeps the index below faces.length. Example: range
				// 300 with 4 faces maps 150 to 2 and 299 to 3 (3.99 truncated).
				posX = com.badlogic.gdx.math.MathUtils.clamp(posX, 0, range() - 1);
				int val = (int) ((posX / range()) * faces.length);

				// if value changed play the sound
				if (index != val && dragging)
					SoundManager.playClick();

				index = com.badlogic.gdx.math.MathUtils.clamp(val, 0, faces.length - 1);
				valueText = GameUtils.formatNumber(currentValue(), 3);

				super.setX(posX);
				onSelectionChanged();
			}

			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
				// The value text sits below the cursor; the empty last row of the table reserves
				// one line height for it.
				game.assets.fontSmall.draw(batch, valueText, getX(), getY() - game.assets.fontSmall.getLineHeight(), getWidth(), Align.center, false);

				super.draw(batch, alpha);
			}
		};
		slider.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void touchDragged(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				// The touch x is local to the cursor: subtracting half its width centres it under
				// the finger, and adding slider.getX() turns it into sliderArea coordinates.
				x -= slider.getWidth() / 2;
				slider.setX(x + slider.getX());
			}

			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				dragging = true;
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				dragging = false;
				super.touchUp(event, x, y, pointer, button);
			}
		});

		com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup sliderArea = new com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				// draw the track under the slider
				batch.draw(game.assets.betStrip,
						getX() + (getWidth() - game.assets.betStrip.getWidth()) / 2,
						getY() + (getHeight() - game.assets.betStrip.getHeight()) * 0.4f);

				super.draw(batch, parentAlpha);
			}

			@Override
			public float getPrefWidth() {
				// The cell is as wide as the track, matching the span that range() is measured on.
				return game.assets.betStrip.getWidth();
			}
		};
		sliderArea.addActor(slider);

		add(leftIndicator).width(leftIndicator.getWidth() * scale).height(leftIndicator.getHeight() * scale).align(Align.center);
		add(sliderArea);
		add(rightIndicator).width(rightIndicator.getWidth() * scale).height(scale * rightIndicator.getHeight()).align(Align.center);
		row();

		add().colspan(3).width(getWidth()).height(game.assets.fontSmall.getLineHeight());
	}

	public void setFaces(int valueType) {
		// The value is read before the swap so setValue can snap it into the new table.
		int value = currentValue();
		faces = GameConstants.payoutTables[valueType];
		setValue(value);
	}

	/**
	 * Empty here; runs at the end of every slider.setX, including the one inside setValue.
	 */
	public void onSelectionChanged() {
	}

	public int currentValue() {
		return faces[index];
	}

	/**
	 * Example: betStrip.getWidth() 400 minus betCursor.getWidth() 100 gives 300.
	 */
	public float range() {
		return game.assets.betStrip.getWidth() - game.assets.betCursor.getWidth();
	}

	public void setValue(int value) {
		value = com.badlogic.gdx.math.MathUtils.clamp(value, faces[0], faces[faces.length - 1]);

		// seek for the range
		float active = 0;
		for (int i = 0; i < faces.length; i++) {
			// For ascending faces this picks the largest face not above value. Example: faces 10,
			// 20, 50, 100 and value 35 stop at 50 and pick index 1 (20); the clamp above keeps
			// active from becoming -1.
			if (value < faces[i]) {
				active = i - 1;
				break;
			} else if (value == faces[i]) {
				active = i;
				break;
			}
		}

		// Same mapping as slider.setX, reversed. Example: active 2 of 4 faces with range 300 gives
		// offset 150, and (150/300)*4 = 2.
		float offset = (active / faces.length) * range();
		slider.setX(offset);
		valueText = GameUtils.formatNumber(currentValue(), 3);
	}
}
