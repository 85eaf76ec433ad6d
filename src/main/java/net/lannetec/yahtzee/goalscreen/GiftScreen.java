package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f_2;

import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.Card.CardPrize;
import net.lannetec.yahtzee.category.Card.CardPrizeType;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class GiftScreen extends BaseScreen
{
	private com.badlogic.gdx.graphics.glutils.r shapeRenderer;
	private BaseScreen returnScreen;

	/**
	 * Grants the prize as soon as the screen is constructed, so building this screen twice grants
	 * it twice. Any prize type other than CHIPS is treated as add rolls.
	 */
	public GiftScreen(BaseScreen from, CardPrize prize)
	{
		super(from.game);
		previousScreen = from;
		
		SoundManager.playMusic(SoundManager.BONUS_GIFT);
		
		if (prize.type == CardPrizeType.CHIPS)
			Profile2.getInstance().grantChips(prize.amount, "gift_chips");
		else
			Profile2.getInstance().grantAddRolls(prize.amount, "gift_addrolls");
		
		// When from is not a HallFameTabsScreen, the cast throws and the exception is deliberately
		// ignored.
		try {
			((HallFameTabsScreen)from).tabBar.N();
		}catch(Exception e){
			//not this screen
		}
		
		// Runs after the grant so the synced points already include the prize.
		ServerApi.syncPoints();
		
		RaysAnimation rays = new RaysAnimation();
		rays.c(game.screenManager.giftBonusStar.d(), game.screenManager.girlImages[1].e());
		rays.a(com.badlogic.gdx.graphics.b.t);
		rays.f(1.3f);
		rays.d(game.screenManager.giftBonusStar.d() / 2.0f, game.screenManager.giftBonusStar.e() / 2.0f);
		
		com.badlogic.gdx.f.a.b.f icon = new com.badlogic.gdx.f.a.b.f(new com.badlogic.gdx.f.a.c.k(prize.getTexture()));
		com.badlogic.gdx.f.a.b.i info = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(prize.amount, 3), 
						new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontTitle, com.badlogic.gdx.graphics.b.t));
		info.d(1);
		info.f(0.6f, 1.4f);
		
		com.badlogic.gdx.f.a.b.r container = new com.badlogic.gdx.f.a.b.r() {
			@Override
			public float P() {
				return game.screenManager.giftBonusStar.d();
			}
			@Override
			public float Q() {
				return game.screenManager.girlImages[1].e();
			}
		};
		container.b(rays);
		container.b(info);
		container.b(icon);
		info.a(container.P() * 0.7f - info.o()/2.0f, info.p() * 0.65f);
		icon.a(container.P() * 0.24f - icon.o()/2.0f, container.Q() * 0.59f - icon.p());
		
		com.badlogic.gdx.f.a.b.d dialog = new com.badlogic.gdx.f.a.b.d<>(container);
		dialog.a(designHeight / 2.0f, designWidth / 2.0f, 1);
		dialog.f(0.1f);
		dialog.a(com.badlogic.gdx.f.a.a.a.c(1, 1, 0.3f));
		dialog.c(true);
		stage.b(dialog);
		// A tap anywhere on the stage closes the gift the same way as the back key.
		stage.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				handleBackKey();
			}
		});
		
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
		shapeRenderer.a(true);
		
		// Marks the screen as an overlay; render() draws previousScreen beneath it.
		transparent = true;
	}
	
	/**
	 * This constructor grants nothing; it only displays the amounts. When both chips and addRolls
	 * are 0, it shows the add-rolls icon and no amount labels.
	 */
	public GiftScreen(BaseScreen previous, BaseScreen returnToScreen, int chips, int addRolls)
	{
		super(previous.game);
		previousScreen = previous;
		returnScreen = returnToScreen;
		
		ServerApi.syncPoints();
		
		RaysAnimation rays = new RaysAnimation();
		rays.c(game.screenManager.giftBonusStar.d(), game.screenManager.girlImages[1].e());
		rays.a(com.badlogic.gdx.graphics.b.t);
		rays.f(1.3f);
		rays.d(game.screenManager.giftBonusStar.d() / 2.0f, game.screenManager.giftBonusStar.e() / 2.0f);
		
		com.badlogic.gdx.f.a.b.f icon;
		if (chips > 0 && addRolls > 0) {
			icon = new com.badlogic.gdx.f.a.b.f(game.screenManager.packList.a(6));
		} else if (chips > 0 && addRolls == 0) { 
			icon = new com.badlogic.gdx.f.a.b.f(game.screenManager.giftBonusChips.a(2));
		} else {
			icon = new com.badlogic.gdx.f.a.b.f(game.screenManager.giftList.a(2));
		}
		
		com.badlogic.gdx.f.a.b.p container = new com.badlogic.gdx.f.a.b.p();
		container.N();
		container.h(-10);
		// The combo font is used only when both rewards are shown together.
		com.badlogic.gdx.f.a.b.i.a style = new com.badlogic.gdx.f.a.b.i.a( chips > 0 && addRolls > 0 ? game.screenManager.fontLarge : game.screenManager.fontTitle, com.badlogic.gdx.graphics.b.t);
		if (chips > 0) {
			com.badlogic.gdx.f.a.b.i info = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(chips, 3),  style) {
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
					super.a(batch, alpha);
					// chip icon to the right of the amount
					if (addRolls > 0) {
						batch.a(game.screenManager.betChipsRegion, a(16), b(1) - game.screenManager.betChipsRegion.e()/2.0f, 0, 0, game.screenManager.betChipsRegion.d(), game.screenManager.betChipsRegion.e(), 1.0f, 1.0f, 0);
					}
				}
			};
			info.d(1);
			info.i(1.4f);
			if (addRolls == 0) 
				info.h(0.5f);
			else info.h(0.6f);
			container.b(info);
		}		
		if (addRolls > 0) {
			com.badlogic.gdx.f.a.b.i info = new com.badlogic.gdx.f.a.b.i(GameUtils.formatNumber(addRolls, 3),  style) {
				@Override
				public void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
					super.a(batch, alpha);
					// add roll icon to the right of the amount
					if (chips > 0) {
						batch.a(game.screenManager.betDiceImage, a(16), b(1) - game.screenManager.betDiceImage.e()/2.0f, 0, 0, game.screenManager.betDiceImage.d(), game.screenManager.betDiceImage.e(), 1.0f, 1.0f, 0);
					}
				}
			};
			info.d(1);
			info.i(1.4f);
			// The shift differs depending on whether one label or two are stacked.
			if (chips == 0) 
				info.h(0.5f);
			else info.h(0.6f);
			container.b(info);
		}
		container.ae();
		
		com.badlogic.gdx.f.a.b.r cont = new com.badlogic.gdx.f.a.b.r() {
			@Override
			public float P() {
				return game.screenManager.giftBonusStar.d();
			}
			@Override
			public float Q() {
				return game.screenManager.girlImages[2].e();
			}
		};
		// The offsets differ for one label or two, so the labels stay centred beside the icon. For
		// example, with both amounts the labels sit at 0.65 of the width and 0.14 of the height.
		container.a(
				cont.P() * (addRolls > 0 && chips > 0 ? 0.65f : 0.69f), 
				cont.Q() * (addRolls > 0 && chips > 0 ? 0.14f : 0.12f), 
				1);
		cont.b(rays);
		cont.b(container);
		cont.b(icon);
		icon.a(cont.P() * 0.24f - icon.o()/2.0f, cont.Q() * 0.59f - icon.p());
		
		com.badlogic.gdx.f.a.b.d dialog = new com.badlogic.gdx.f.a.b.d<>(cont);
		dialog.a(designHeight / 2.0f, designWidth / 2.0f, 1);
		dialog.f(0.1f);
		dialog.a(com.badlogic.gdx.f.a.a.a.c(1, 1, 0.3f));
		dialog.c(true);
		stage.b(dialog);
		stage.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y)
			{
				handleBackKey();
			}
		});
		
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
		shapeRenderer.a(true);
		
		transparent = true;
		
		SoundManager.playMusic(SoundManager.TARGET_ACHIEVE);
	}
	
	/**
	 * The previous screen is drawn first so the dim layer and the dialog appear on top of it.
	 */
	@Override
	public void render(float delta)
	{
		previousScreen.render(delta);
		
		// 3042 = GL_BLEND, dims the screen below
		f_2.g.glEnable(3042);
		shapeRenderer.a(camera.f);
		shapeRenderer.a(com.badlogic.gdx.graphics.glutils.r.a.Filled);
		// Black at 40% alpha. Without blending enabled around it, this rectangle would be opaque.
		shapeRenderer.a(0, 0, 0, 0.4f);
		shapeRenderer.c(0, 0, designHeight, designWidth);
		shapeRenderer.c();
		f_2.g.glDisable(3042);
		
		super.render(delta);
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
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
	class RaysAnimation extends b_2
	{
		float angle1;
		float angle2;
		float angle3;
		float angle4;
		float angleStep = 0;
		
		@Override
		public void a(float delta) 
		{
			super.a(delta);
			// Angles advance at most once per frame and only after more than 0.04 s has built up.
			// Leftover time is discarded. At 60 fps, a step happens every third frame, so angle1
			// turns about 20 degrees per second and angle4 about 60.
			if ((angleStep += delta) > 0.04)
			{
				angleStep = 0;
				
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
		
		private float wrapAngle(float angle) {
			if (angle < 0)
				angle = 360f + angle;
			else if (angle > 360)
				angle -= 360;
			return angle;
		}
		
		@Override
		public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha)
		{
			// The batch colour is saved here because the rays are drawn at 0.7 alpha.
			float packedColor = batch.e();
			batch.a(y().I, y().J, y().K, 0.7f);
			batch.a(game.screenManager.giftBonusStar, a(1) - game.screenManager.giftBonusStar.d()  / 2.0f, 	b(1) - game.screenManager.giftBonusStar.e()  / 2.0f, t(), u(), game.screenManager.giftBonusStar.d(), game.screenManager.giftBonusStar.e(), v(), w(), angle1);
			batch.a(game.screenManager.giftBonusStar, a(1) - game.screenManager.giftBonusStar.d()  / 2.0f, 	b(1) - game.screenManager.giftBonusStar.e()  / 2.0f, t(), u(), game.screenManager.giftBonusStar.d(), game.screenManager.giftBonusStar.e(), v(), w(), angle2);
			batch.a(game.screenManager.giftBonusStar, a(1) - game.screenManager.giftBonusStar.d()  / 2.0f, 	b(1) - game.screenManager.giftBonusStar.e()  / 2.0f, t(), u(), game.screenManager.giftBonusStar.d(), game.screenManager.giftBonusStar.e(), v(), w(), angle3);
			batch.a(game.screenManager.giftBonusStar, a(1) - game.screenManager.giftBonusStar.d()  / 2.0f, 	b(1) - game.screenManager.giftBonusStar.e()  / 2.0f, t(), u(), game.screenManager.giftBonusStar.d(), game.screenManager.giftBonusStar.e(), v(), w(), angle4);
			// The colour is restored before the gift is drawn so the gift is not translucent. The
			// gift is drawn last so it stays above all four ray layers.
			batch.a(packedColor);
			batch.a(game.screenManager.girlImages[1], a(1) - game.screenManager.girlImages[1].d() / 2.0f, 	b(1) - game.screenManager.girlImages[1].e() / 2.0f);
		}
	}
}
