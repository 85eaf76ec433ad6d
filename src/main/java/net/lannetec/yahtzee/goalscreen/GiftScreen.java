/*
 * Shows a reward popup over the screen that opened it: gold star rays turn behind a picture, with
 * a prize icon and gold amount labels, and the popup grows from 10% to full size in 0.3 s. The
 * CardPrize constructor credits the prize to LocalProfile, refreshes the tab bar when the caller
 * is a HallFameTabsScreen and syncs points. The amounts constructor only syncs and displays the
 * chips and add rolls it is given, with an optional screen to go to afterwards. Each frame, render
 * draws the previous screen, then a 40% black overlay, then this popup. A click anywhere or the
 * back key closes it.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.Card.CardPrize;
import net.lannetec.yahtzee.category.Card.CardPrizeType;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class GiftScreen extends BaseScreen
{
	/**
	 * Draws the dimming rectangle in render; each constructor creates it with auto shape type so
	 * begin can take a ShapeType.
	 */
	private com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer;
	/**
	 * Set only by the amounts constructor; it stays null after the CardPrize constructor, so
	 * closing then goes back to previousScreen only.
	 */
	private BaseScreen returnScreen;

	public GiftScreen(BaseScreen from, CardPrize prize)
	{
		super(from.game);
		previousScreen = from;
		
		SoundManager.playMusic(SoundManager.BONUS_GIFT);
		
		// Any prize type other than CHIPS is credited as add rolls.
		if (prize.type == CardPrizeType.CHIPS)
			LocalProfile.getInstance().grantChips(prize.amount, "gift_chips");
		else
			LocalProfile.getInstance().grantAddRolls(prize.amount, "gift_addrolls");
		
		// The cast throws ClassCastException for any other caller, and the catch swallows it, so
		// only a HallFameTabsScreen caller gets its tab bar refreshed with the new totals.
		try {
			((HallFameTabsScreen)from).tabBar.updateValues();
		}catch(Exception e){
			//not this screen
		}
		
		ServerApi.syncPoints();
		
		RaysAnimation rays = new RaysAnimation();
		// The rays actor is as wide as the star image and as tall as girlImages[1], the same as
		// the container's preferred size, so its centre is the popup's centre.
		rays.setSize(game.assets.giftBonusStar.getWidth(), game.assets.girlImages[1].getHeight());
		rays.setColor(com.badlogic.gdx.graphics.Color.GOLD);
		// The 1.3 scale reaches only the star layers, because draw passes getScaleX/getScaleY to
		// the star draws but draws the girl image unscaled.
		rays.setScale(1.3f);
		// Puts the pivot at the star's middle, so each layer turns about its own centre when draw
		// passes this origin.
		rays.setOrigin(game.assets.giftBonusStar.getWidth() / 2.0f, game.assets.giftBonusStar.getHeight() / 2.0f);
		
		com.badlogic.gdx.scenes.scene2d.ui.Image icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(prize.getTexture()));
		com.badlogic.gdx.scenes.scene2d.ui.Label info = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(prize.amount, 3), 
						new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontTitle, com.badlogic.gdx.graphics.Color.GOLD));
		info.setAlignment(Align.center);
		info.setFontScale(0.6f, 1.4f);
		
		// The preferred size is fixed to the star width and the picture height so the Container
		// wraps this group at that size; the children are placed by hand, not laid out.
		com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup container = new com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup() {
			@Override
			public float getPrefWidth() {
				return game.assets.giftBonusStar.getWidth();
			}
			@Override
			public float getPrefHeight() {
				return game.assets.girlImages[1].getHeight();
			}
		};
		// The order children are added is the draw order: rays at the bottom, then the amount,
		// then the icon on top.
		container.addActor(rays);
		container.addActor(info);
		container.addActor(icon);
		info.setPosition(container.getPrefWidth() * 0.7f - info.getWidth()/2.0f, info.getHeight() * 0.65f);
		// The icon is centred at 24% of the width, with its top edge at 59% of the height; with a
		// height of 500, for example, the top is at 295.
		icon.setPosition(container.getPrefWidth() * 0.24f - icon.getWidth()/2.0f, container.getPrefHeight() * 0.59f - icon.getHeight());
		
		com.badlogic.gdx.scenes.scene2d.ui.Container dialog = new com.badlogic.gdx.scenes.scene2d.ui.Container<>(container);
		// designHeight is the x and designWidth the y, the same pair render uses as the overlay's
		// width and height, so the popup sits at the overlay's centre.
		dialog.setPosition(designHeight / 2.0f, designWidth / 2.0f, Align.center);
		dialog.setScale(0.1f);
		dialog.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.3f));
		// Without transform on, a Group's scale does not reach its children's drawing, so the grow
		// action would have no visible effect.
		dialog.setTransform(true);
		stage.addActor(dialog);
		// The listener is on the stage, so a click on the popup closes it as well as a click
		// outside.
		stage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
			{
				handleBackKey();
			}
		});
		
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
		
		transparent = true;
	}
	
	/**
	 * Credits nothing itself. Music starts at the end of the constructor here, but at the start of
	 * the CardPrize constructor.
	 */
	public GiftScreen(BaseScreen previous, BaseScreen returnToScreen, int chips, int addRolls)
	{
		super(previous.game);
		previousScreen = previous;
		returnScreen = returnToScreen;
		
		ServerApi.syncPoints();
		
		RaysAnimation rays = new RaysAnimation();
		rays.setSize(game.assets.giftBonusStar.getWidth(), game.assets.girlImages[1].getHeight());
		rays.setColor(com.badlogic.gdx.graphics.Color.GOLD);
		rays.setScale(1.3f);
		rays.setOrigin(game.assets.giftBonusStar.getWidth() / 2.0f, game.assets.giftBonusStar.getHeight() / 2.0f);
		
		com.badlogic.gdx.scenes.scene2d.ui.Image icon;
		// The icon is chosen by which amounts are positive. For example, chips 0 and addRolls 5
		// take the last branch (giftList), and so do both zero.
		if (chips > 0 && addRolls > 0) {
			icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.packList.get(6));
		} else if (chips > 0 && addRolls == 0) { 
			icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.giftBonusChips.get(2));
		} else {
			icon = new com.badlogic.gdx.scenes.scene2d.ui.Image(game.assets.giftList.get(2));
		}
		
		com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup container = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		// reverse() stacks the children from the bottom up, so chips (added first) sits below add
		// rolls. A space of -10 overlaps the rows by 10 units.
		container.reverse().bottom();
		container.space(-10);
		// Both labels share one style; the large font is used only when both amounts are shown.
		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle( chips > 0 && addRolls > 0 ? game.assets.fontLarge : game.assets.fontTitle, com.badlogic.gdx.graphics.Color.GOLD);
		if (chips > 0) {
			// The chip icon is drawn at the label's right edge, centred on it vertically, only
			// when both rows are shown, so a single amount has no icon.
			com.badlogic.gdx.scenes.scene2d.ui.Label info = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(chips, 3),  style) {
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
					super.draw(batch, alpha);
					// chip icon to the right of the amount
					if (addRolls > 0) {
						batch.draw(game.assets.betChipsRegion, getX(Align.right), getY(Align.center) - game.assets.betChipsRegion.getHeight()/2.0f, 0, 0, game.assets.betChipsRegion.getWidth(), game.assets.betChipsRegion.getHeight(), 1.0f, 1.0f, 0);
					}
				}
			};
			info.setAlignment(Align.center);
			info.setFontScaleY(1.4f);
			// A single amount is squeezed to 0.5 width; two rows use 0.6.
			if (addRolls == 0) 
				info.setFontScaleX(0.5f);
			else info.setFontScaleX(0.6f);
			container.addActor(info);
		}		
		if (addRolls > 0) {
			com.badlogic.gdx.scenes.scene2d.ui.Label info = new com.badlogic.gdx.scenes.scene2d.ui.Label(GameUtils.formatNumber(addRolls, 3),  style) {
				@Override
				public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
					super.draw(batch, alpha);
					// add roll icon to the right of the amount
					if (chips > 0) {
						batch.draw(game.assets.betDiceImage, getX(Align.right), getY(Align.center) - game.assets.betDiceImage.getHeight()/2.0f, 0, 0, game.assets.betDiceImage.getWidth(), game.assets.betDiceImage.getHeight(), 1.0f, 1.0f, 0);
					}
				}
			};
			info.setAlignment(Align.center);
			info.setFontScaleY(1.4f);
			if (chips == 0) 
				info.setFontScaleX(0.5f);
			else info.setFontScaleX(0.6f);
			container.addActor(info);
		}
		// pack sizes the column to its labels, so the centre alignment below uses the real size.
		container.pack();
		
		com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup cont = new com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup() {
			@Override
			public float getPrefWidth() {
				return game.assets.giftBonusStar.getWidth();
			}
			@Override
			public float getPrefHeight() {
				return game.assets.girlImages[2].getHeight();
			}
		};
		// Centres the label column at 65% of the width and 14% of the height when both amounts are
		// shown, otherwise at 69% and 12%.
		container.setPosition(
				cont.getPrefWidth() * (addRolls > 0 && chips > 0 ? 0.65f : 0.69f), 
				cont.getPrefHeight() * (addRolls > 0 && chips > 0 ? 0.14f : 0.12f), 
				Align.center);
		cont.addActor(rays);
		cont.addActor(container);
		cont.addActor(icon);
		icon.setPosition(cont.getPrefWidth() * 0.24f - icon.getWidth()/2.0f, cont.getPrefHeight() * 0.59f - icon.getHeight());
		
		com.badlogic.gdx.scenes.scene2d.ui.Container dialog = new com.badlogic.gdx.scenes.scene2d.ui.Container<>(cont);
		dialog.setPosition(designHeight / 2.0f, designWidth / 2.0f, Align.center);
		dialog.setScale(0.1f);
		dialog.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.3f));
		dialog.setTransform(true);
		stage.addActor(dialog);
		stage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y)
			{
				handleBackKey();
			}
		});
		
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
		
		transparent = true;
		
		SoundManager.playMusic(SoundManager.TARGET_ACHIEVE);
	}
	
	@Override
	public void render(float delta)
	{
		// The previous screen is drawn first so it shows through. Calling super.render before the
		// overlay would dim the popup too.
		previousScreen.render(delta);
		
		// Dims the screen below
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, 0.4f);
		shapeRenderer.rect(0, 0, designHeight, designWidth);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		super.render(delta);
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		// When returnScreen is set it is switched to right after previousScreen, so it is the
		// screen left showing.
		switchTo(previousScreen);
		if (returnScreen != null)
			switchTo(returnScreen);
		return false;
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.GIFT_SCREEN;
	}
	
	// Four layers of rays rotating at different speeds behind the gift image
	class RaysAnimation extends Actor
	{
		/**
		 * Rotation in degrees for each of the four star layers.
		 */
		float angle1;
		float angle2;
		float angle3;
		float angle4;
		float angleStep = 0;
		
		@Override
		public void act(float delta) 
		{
			super.act(delta);
			// Time builds up until more than 0.04 s has passed, then resets to 0, dropping the
			// extra, so there is at most one step per frame. At 60 fps three frames (about 0.05 s)
			// make one step.
			if ((angleStep += delta) > 0.04)
			{
				angleStep = 0;
				
				// Each step turns the layers by +1, +2, -1.2 and -3 degrees, so two turn one way
				// and two the other.
				angle1 += 1;
				angle2 += 2;
				angle3 -= 1.2;
				angle4 -= 3;
				
				angle1 = wrapAngle(angle1);
				angle2 = wrapAngle(angle2);
				angle3 = wrapAngle(angle3);
				angle4 = wrapAngle(angle4);
			}
		}
		
		/**
		 * Adds or takes off 360 once, which is enough because no step is bigger than 3 degrees: -3
		 * becomes 357 and 361 becomes 1. Exactly 360 is kept as is.
		 */
		private float wrapAngle(float angle) {
			if (angle < 0)
				angle = 360f + angle;
			else if (angle > 360)
				angle -= 360;
			return angle;
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
		{
			// The batch colour is saved so it can be restored after the layers, which are drawn in
			// the actor's colour at a fixed alpha of 0.7.
			float packedColor = batch.getPackedColor();
			batch.setColor(getColor().r, getColor().g, getColor().b, 0.7f);
			batch.draw(game.assets.giftBonusStar, getX(Align.center) - game.assets.giftBonusStar.getWidth()  / 2.0f, 	getY(Align.center) - game.assets.giftBonusStar.getHeight()  / 2.0f, getOriginX(), getOriginY(), game.assets.giftBonusStar.getWidth(), game.assets.giftBonusStar.getHeight(), getScaleX(), getScaleY(), angle1);
			batch.draw(game.assets.giftBonusStar, getX(Align.center) - game.assets.giftBonusStar.getWidth()  / 2.0f, 	getY(Align.center) - game.assets.giftBonusStar.getHeight()  / 2.0f, getOriginX(), getOriginY(), game.assets.giftBonusStar.getWidth(), game.assets.giftBonusStar.getHeight(), getScaleX(), getScaleY(), angle2);
			batch.draw(game.assets.giftBonusStar, getX(Align.center) - game.assets.giftBonusStar.getWidth()  / 2.0f, 	getY(Align.center) - game.assets.giftBonusStar.getHeight()  / 2.0f, getOriginX(), getOriginY(), game.assets.giftBonusStar.getWidth(), game.assets.giftBonusStar.getHeight(), getScaleX(), getScaleY(), angle3);
			batch.draw(game.assets.giftBonusStar, getX(Align.center) - game.assets.giftBonusStar.getWidth()  / 2.0f, 	getY(Align.center) - game.assets.giftBonusStar.getHeight()  / 2.0f, getOriginX(), getOriginY(), game.assets.giftBonusStar.getWidth(), game.assets.giftBonusStar.getHeight(), getScaleX(), getScaleY(), angle4);
			batch.setPackedColor(packedColor);
			// Drawn after the colour is restored, unrotated and unscaled at the actor's centre, so
			// the picture sits on top of the rays at full colour.
			batch.draw(game.assets.girlImages[1], getX(Align.center) - game.assets.girlImages[1].getWidth() / 2.0f, 	getY(Align.center) - game.assets.girlImages[1].getHeight() / 2.0f);
		}
	}
}
