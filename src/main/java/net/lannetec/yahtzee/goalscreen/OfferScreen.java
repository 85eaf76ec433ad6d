/*
 * Shows purchasable roll packs as a modal over the previous screen. The constructor builds the
 * dialog, shows a spinner and requests the shop list from the server. onResponse then replaces the
 * spinner with an error label or with one ProductItem per JSON entry. The previous screen keeps
 * rendering beneath a dark translucent overlay. A purchase result arriving through logCallback is
 * matched by sku against the listed items; a match grants that item's roll count, syncs points,
 * notifies the previous screen and returns to it.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.HashMap;

import net.lannetec.yahtzee.category.LoadingIndicator;
import net.lannetec.yahtzee.goalscreen.category.ProductItem;
import net.lannetec.yahtzee.localization.Texts;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.server.api.HttpClient;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

public class OfferScreen extends BaseScreen implements HttpClient.ResponseListener {
	private ShapeRenderer shapeRenderer = new ShapeRenderer();

	private com.badlogic.gdx.scenes.scene2d.ui.Button closeButton;
	private com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup productList;
	private com.badlogic.gdx.scenes.scene2d.ui.ScrollPane scrollPane;
	private LoadingIndicator spinner;

	public OfferScreen(BaseScreen parent) {
		super(parent.game);
		shapeRenderer.setAutoShapeType(true);
		previousScreen = parent;
		buildWidgets();
		layoutWidgets();
		this.transparent = true;
		spinner = new LoadingIndicator(game);
		spinner.setScale(2f);
		// The spinner is added after layoutWidgets, so it is drawn above the dialog until
		// onResponse removes it.
		spinner.setPosition(designHeight / 2f, designWidth / 2f, Align.center);
		stage.addActor(spinner);
		// The request is sent last, so productList, scrollPane and spinner all exist by the time
		// onResponse runs on this listener.
		ServerApi.fetchShopResources(this);
	}

	@Override
	public void buildWidgets() {
		closeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.popupClose.get(0)), new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.popupClose.get(1)));
		closeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent actor, float x, float y) {
				if (game.platformServices != null)
					game.platformServices.logEvent(getScreenId().toString() + "_btn_close");
				// Closing reuses handleBackKey, so it plays the click and returns to the previous
				// screen.
				handleBackKey();
			}
		});
	}

	@Override
	public void layoutWidgets() {
		// The group draws the popup background sprite under its children, and positionChanged
		// moves that sprite, which comes from the game assets, whenever the group moves.
		com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup dialog = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				game.assets.popups.get(2).draw(batch, parentAlpha);
				super.draw(batch, parentAlpha);
			}

			@Override
			protected void positionChanged() {
				super.positionChanged();
				game.assets.popups.get(2).setPosition(getX(), getY());
			}
		};
		dialog.reverse().bottom();
		dialog.setWidth(game.assets.popups.get(2).getWidth());
		dialog.setHeight(game.assets.popups.get(2).getHeight());
		dialog.setPosition(designHeight / 2f, designWidth / 2f, Align.center);
		dialog.padBottom(20);
		dialog.padTop(10);
		dialog.space(15);

		com.badlogic.gdx.scenes.scene2d.ui.Label titleLbl = new com.badlogic.gdx.scenes.scene2d.ui.Label(LocalizedTexts.pick(Texts.buyAddRolls), new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE)){

			@Override
			public float getPrefWidth() {
				return game.assets.popups.get(2).getWidth() * 0.8f;
			}
		};
		titleLbl.setAlignment(Align.center);
		titleLbl.setEllipsis(true);
		titleLbl.setWrap(false);
		titleLbl.setFontScaleX(0.6f);
		titleLbl.setFontScaleY(0.7f);
		dialog.addActor(titleLbl);

		productList = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup();
		productList.reverse().bottom();

		scrollPane = new com.badlogic.gdx.scenes.scene2d.ui.ScrollPane(productList);
		// The height fits four product rows: the minimum plate height times ProductItem.ROW_SCALE
		// times 4. The pane is centred 5 units above the middle.
		scrollPane.setSize(game.assets.popups.get(2).getWidth() * 0.9f, game.assets.betPlatesBig[0].getMinHeight() * ProductItem.ROW_SCALE * 4);
		scrollPane.setPosition(designHeight / 2f,designWidth / 2f + 5,Align.center);
		// The close button's x is inset by 90% of its width from the dialog's right edge, and its
		// y is raised 40% of its height above the dialog's bottom.
		closeButton.setPosition(dialog.getX(Align.right) - closeButton.getWidth() * 0.9f, dialog.getY() + closeButton.getHeight() * 0.4f);

		stage.addActor(dialog);
		stage.addActor(scrollPane);
		scrollPane.toFront();
		// Added after the scroll pane, so the close button stays on top of the list.
		stage.addActor(closeButton);
	}

	@Override
	public void render(float delta) {
		// Order matters: the previous screen is drawn first, then an 80% black rectangle with
		// blending on, then this screen's stage on top.
		previousScreen.render(delta);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(0, 0, 0, 0.8f);
		shapeRenderer.rect(0, 0, designHeight, designWidth);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		super.render(delta);
	}

	@Override
	public void logCallback(HashMap<String, String> response) {
		super.logCallback(response);
		// Only success "1" triggers a grant. The whole response is logged, the item with that sku
		// is granted, and the preference stored under that sku is then set to an empty string.
		if (response.containsKey("success") && response.get("success").equals("1")) {
			if (game.platformServices != null)
				game.platformServices.logEventOptional("inapp", response, false);
			grantProduct(response.get("sku"));
			GamePrefs.setString(response.get("sku"), "");
		}
	}

	/* Grants the listed product matching the purchased sku */
	private boolean grantProduct(String sku) {
		// Children that are not ProductItem, such as the error label, fail the cast and are
		// skipped. The loop stops after the first item whose sku matches.
		ProductItem item = null;
		for (int i = 0; i < productList.getChildren().size; i++) {
			try {
				item = (ProductItem) productList.getChildren().get(i);
			} catch (Exception e) {
				continue;
			}
			if (item.sku.equals(sku)) {
				if (game.platformServices != null)
					game.platformServices.logEventOptional("inapp_buy_gamescreen", null, false);
				LocalProfile.getInstance().grantAddRolls(item.count, "inapp_buy_gamescreen");
				ServerApi.syncPoints();
				GameUtils.logDebug("addrolls iab find: " + sku);

				if (game.platformServices != null) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("resources", sku);
					game.platformServices.logEventOptional("inapp", map, false);
				}
				// The previous screen receives a map holding only need_remove_add; the screen is
				// then closed through handleBackKey.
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
		// Both branches start by emptying the list and removing the spinner, so nothing from an
		// earlier state remains.
		productList.clearChildren();
		spinner.remove();

		if (response.status != HttpClient.ResponseStatus.VALID_SUCCESS) {
			com.badlogic.gdx.scenes.scene2d.ui.Label info = new com.badlogic.gdx.scenes.scene2d.ui.Label(response.message, new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE)){

				@Override
				public float getPrefWidth() {
					return game.assets.popups.get(2).getWidth() * 0.9f;
				}
			};
			info.setWrap(true);
			info.setAlignment(Align.center);
			productList.center().addActor(info);
		}
		else  {
			try {
				org.json.JSONArray productArray = response.json.getJSONArray("product");
				for (int i = 0; i < productArray.length(); i++) {
					// Each item gets its index and the total count; selecting one stores it as an
					// analytics user property under its sku.
					ProductItem productItem = new ProductItem(game, productArray.getJSONObject(i), i, productArray.length()) {
						@Override
						public void onSelected(ProductItem st) {
							if (OfferScreen.this.game.analytics != null)
								OfferScreen.this.game.analytics.setUserProperty(st.sku, GameUtils.buildItemJson(st));
						}
					};
					productList.addActor(productItem);
				}
				// Packing sizes the list to its items before scrolling, so the pane has the right
				// scroll range.
				productList.pack();
				scrollPane.scrollTo(0, 0, 0, 0);
			} catch (org.json.JSONException error) {
				// On a parse error only a debug message is written; items added before the failing
				// entry stay in the list.
				GameUtils.logDebug("get shop resources parsig error: " + error.getMessage());
			}
		}
	}
}
