package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.HashMap;

import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.goalscreen.category.ProductItem;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class OfferScreen extends BaseScreen implements HttpClient.BillingListener {
	private ShapeRenderer shapeRenderer = new ShapeRenderer();

	private com.badlogic.gdx.f.a.b.a closeButton;
	private com.badlogic.gdx.f.a.b.p productList;
	private com.badlogic.gdx.f.a.b.j scrollPane;
	private LoadingIndicator spinner;

	public OfferScreen(BaseScreen parent) {
		super(parent.game);
		shapeRenderer.setAutoShapeType(true);
		previousScreen = parent;
		buildWidgets();
		layoutWidgets();
		this.transparent = true;
		spinner = new LoadingIndicator(game);
		spinner.f(2f);
		spinner.a(designHeight / 2f, designWidth / 2f, 1);
		stage.b(spinner);
		ServerApi.fetchShopResources(this);
	}

	@Override
	public void buildWidgets() {
		closeButton = new com.badlogic.gdx.f.a.b.a(new com.badlogic.gdx.f.a.c.k(game.screenManager.popupClose.a(0)), new com.badlogic.gdx.f.a.c.k(game.screenManager.popupClose.a(1)));
		closeButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f actor, float x, float y) {
				if (game.platformServices != null)
					game.platformServices.showToast(getScreenId().toString() + "_btn_close");
				handleBackKey();
			}
		});
	}

	@Override
	public void layoutWidgets() {
		com.badlogic.gdx.f.a.b.p dialog = new com.badlogic.gdx.f.a.b.p() {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				game.screenManager.popups.a(2).a(batch, parentAlpha);
				super.a(batch, parentAlpha);
			}

			@Override
			protected void q() {
				super.q();
				game.screenManager.popups.a(2).b(m(), n());
			}
		};
		dialog.N();
		dialog.d(game.screenManager.popups.a(2).d());
		dialog.e(game.screenManager.popups.a(2).e());
		dialog.a(designHeight / 2f, designWidth / 2f, 1);
		dialog.k(20);
		dialog.i(10);
		dialog.h(15);

		com.badlogic.gdx.f.a.b.i titleLbl = new com.badlogic.gdx.f.a.b.i(LocalizedTexts.pick(Texts.buyAddRolls), new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c)){

			@Override
			public float P() {
				return game.screenManager.popups.a(2).d() * 0.8f;
			}
		};
		titleLbl.d(1);
		titleLbl.d(true);
		titleLbl.c(false);
		titleLbl.h(0.6f);
		titleLbl.i(0.7f);
		dialog.b(titleLbl);

		productList = new com.badlogic.gdx.f.a.b.p();
		productList.N();

		scrollPane = new com.badlogic.gdx.f.a.b.j(productList);
		scrollPane.c(game.screenManager.popups.a(2).d() * 0.9f, game.screenManager.betPlatesBig[0].f() * ProductItem.ROW_SCALE * 4);
		scrollPane.a(designHeight / 2f,designWidth / 2f + 5,1);
		closeButton.a(dialog.a(16) - closeButton.o() * 0.9f, dialog.n() + closeButton.p() * 0.4f);

		stage.b(dialog);
		stage.b(scrollPane);
		scrollPane.A();
		stage.b(closeButton);
	}

	@Override
	public void render(float delta) {
		previousScreen.render(delta);
		// 3042 = GL_BLEND
		f_2.g.glEnable(3042);
		shapeRenderer.a(camera.f);
		shapeRenderer.a(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.a(0, 0, 0, 0.8f);
		shapeRenderer.c(0, 0, designHeight, designWidth);
		shapeRenderer.c();
		f_2.g.glDisable(3042);
		super.render(delta);
	}

	@Override
	public void logCallback(HashMap<String, String> response) {
		super.logCallback(response);
		if (response.containsKey("success") && response.get("success").equals("1")) {
			if (game.platformServices != null)
				game.platformServices.logEventOptional("inapp", response, false);
			grantProduct(response.get("sku"));
			GamePrefs.setString(response.get("sku"), "");
		}
	}

	/* Grants the listed product matching the purchased sku */
	private boolean grantProduct(String sku) {
		ProductItem item = null;
		for (int i = 0; i < productList.H().b; i++) {
			try {
				item = (ProductItem) productList.H().a(i);
			} catch (Exception e) {
				continue;
			}
			if (item.sku.equals(sku)) {
				if (game.platformServices != null)
					game.platformServices.logEventOptional("inapp_buy_gamescreen", null, false);
				Profile2.getInstance().grantAddRolls(item.count, "inapp_buy_gamescreen");
				ServerApi.syncPoints();
				GameUtils.logDebug("addrolls iab find: " + sku);

				if (game.platformServices != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("resources", sku);
					game.platformServices.logEventOptional("inapp", map, false);
				}
				HashMap<String, String> mp = new HashMap<String, String>();
				mp.put("need_remove_add", "1");
				previousScreen.logCallback(mp);
				handleBackKey();
				break;
			}
		}
		return false;
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.OFFER_SCREEN;
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		switchTo(previousScreen);
		return false;
	}

	@Override
	public void onResponse(HttpClient.Response response) {
		productList.G();
		spinner.a();

		if (response.status != HttpClient.ResponseStatus.VALID_SUCCESS) {
			com.badlogic.gdx.f.a.b.i info = new com.badlogic.gdx.f.a.b.i(response.message, new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c)){

				@Override
				public float P() {
					return game.screenManager.popups.a(2).d() * 0.9f;
				}
			};
			info.c(true);
			info.d(1);
			productList.U().b(info);
		}
		else  {
			try {
				org.json.JSONArray productArray = response.json.getJSONArray("product");
				for (int i = 0; i < productArray.length(); i++) {
					ProductItem productItem = new ProductItem(game, productArray.getJSONObject(i), i, productArray.length()) {
						@Override
						public void onSelected(ProductItem st) {
							if (OfferScreen.this.game.analytics != null)
								OfferScreen.this.game.analytics.setUserProperty(st.sku, GameUtils.buildItemJson(st));
						}
					};
					productList.b(productItem);
				}
				productList.ae();
				scrollPane.d(0, 0, 0, 0);
			} catch (org.json.JSONException error) {
				GameUtils.logDebug("get shop resources parsig error: " + error.getMessage());
			}
		}
	}
}
