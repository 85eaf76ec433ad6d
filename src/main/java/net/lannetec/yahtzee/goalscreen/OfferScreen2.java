package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f_2;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.Profile2;
import net.lannetec.yahtzee.board.ScoreRecord;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.ScoreSheet;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

public class OfferScreen2 extends BaseScreen {
	private com.badlogic.gdx.f.a.c.k icon;
	private com.badlogic.gdx.f.a.b.a closeButton;
	private com.badlogic.gdx.graphics.glutils.r shapeRenderer;
	private ScoreRecord offer;

	public OfferScreen2(BaseScreen _previousScreen, ScoreRecord _offer) {
		super(_previousScreen.game);
		game.cache.put(_offer.city, 1);
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.r();
		shapeRenderer.a(true);
		previousScreen = _previousScreen;
		offer = _offer;
		layoutWidgets();
		transparent = true;
	}

	@Override
	public void layoutWidgets() {
		try {
			icon = new com.badlogic.gdx.f.a.c.k(game.screenManager.packList.a(offer.score));
		} catch (Exception e) {
			icon = game.screenManager.offerButton;
		}
		com.badlogic.gdx.f.a.b.p pContent = new com.badlogic.gdx.f.a.b.p() {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				game.screenManager.popups.a(2).a(batch,
						parentAlpha);
				super.a(batch, parentAlpha);
			}

			@Override
			protected void q() {
				super.q();
				game.screenManager.popups.a(2).b(m(), n());
			}
		};
		pContent.N();
		pContent.d(game.screenManager.popups.a(2)
				.d());
		pContent.e(game.screenManager.popups.a(2)
				.e());
		pContent.a(designHeight / 2.0f, designWidth / 2.0f, 1);
		pContent.k(20f);
		pContent.i(10f);
		pContent.h(15f);
		com.badlogic.gdx.f.a.b.i pTitle = new com.badlogic.gdx.f.a.b.i(
				(offer.code.isEmpty() ? LocalizedTexts
						.pick(LocalizedTexts.specialOffer)
						: offer.code),
				new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c)) {
			@Override
			public float P() {
				return game.screenManager.popups.a(2).d()* 0.8f;
			}
		};
		pTitle.d(1);
		pTitle.d(true);
		pTitle.c(false);
		pTitle.h(0.6f);
		pTitle.i(0.7f);
		pContent.b((pTitle));
		long timeLeft = offer.timestamp - System.currentTimeMillis();
		if (timeLeft < 0) {
			timeLeft = 0;
		}
		com.badlogic.gdx.f.a.b.i pTimer = new com.badlogic.gdx.f.a.b.i(
				LocalizedTexts.pick(LocalizedTexts.expiresIn)+" "+GameUtils.formatTime(timeLeft),
				new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge,
						com.badlogic.gdx.graphics.b.c)) {
			private float timer = 0;

			@Override
			public void a(float delta) {
				super.a(delta);

				// Refresh the countdown text a few times per second and close once it expires
				timer += delta;
				if (timer > 0.3f) {
					long timeLeft = offer.timestamp
							- System.currentTimeMillis();
					if (timeLeft < 0) {
						timeLeft = 0;
					}
					timer = 0;
					a(LocalizedTexts.pick(LocalizedTexts.expiresIn)+" "+GameUtils.formatTime(timeLeft));
					if (timeLeft == 0) {
						handleBackKey();
					}
				}
			}
		};
		pContent.b((pTimer));
		b_2 pImage = new b_2() {
			@Override
			public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
				super.a(batch, parentAlpha);
				batch.a(game.screenManager.betStrip,
						m(), n() - 20,
						t(), u(), o(), 40 + p(),
						v(), w(), x());
				icon.a(batch, a(1)
						- icon.e() / 2, b(1)
						- icon.f() / 2, icon.e(),
						icon.f());
			}
		};
		pImage.d(pContent.o());
		pImage.e(icon.f()* 0.8f);
		pContent.b((pImage));
		com.badlogic.gdx.f.a.b.m.a btnStyle = new com.badlogic.gdx.f.a.b.m.a();
		btnStyle.b = game.screenManager.blueButtons[2][1];
		btnStyle.a = game.screenManager.blueButtons[2][0];
		btnStyle.s = game.screenManager.fontLarge;
		btnStyle.t = com.badlogic.gdx.graphics.b.c;
		com.badlogic.gdx.f.a.b.i pTeam = new com.badlogic.gdx.f.a.b.i(offer.team,
				new com.badlogic.gdx.f.a.b.i.a(game.screenManager.fontLarge, com.badlogic.gdx.graphics.b.c)) {
			@Override
			public float P() {
				return game.screenManager.popups.a(2).d() * 0.8f;
			}
			@Override
			public float Q() {
				return E().a.g() * 4;
			}
		};
		pTeam.d(1);
		pTeam.c(true);
		pContent.b((pTeam));
		com.badlogic.gdx.f.a.b.m btnBuy = new com.badlogic.gdx.f.a.b.m(LocalizedTexts.pick(LocalizedTexts.purchase), btnStyle);

		btnBuy.a(new com.badlogic.gdx.f.a.c.d() {

			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				SoundManager.playClick();

				if (game.analytics != null)
					game.analytics.setUserProperty(offer.name, GameUtils
							.buildPurchaseJson(null, offer));

			}
		});

		pContent.b((btnBuy));
		closeButton = new com.badlogic.gdx.f.a.b.a(
				new com.badlogic.gdx.f.a.c.k(game.screenManager.popupClose
						.a(0)),
				new com.badlogic.gdx.f.a.c.k(game.screenManager.popupClose
						.a(1)));
		closeButton.a((pContent.a(16) - closeButton
				.o() * 0.9f), pContent
				.n() + closeButton.p() * 0.4f);
		closeButton.a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				if (game.analytics != null)
					game.platformServices.showToast(getScreenId()
						.toString()
						+ "_btn_close");
				handleBackKey();
			}
		});

		stage.b((pContent));
		stage.b((closeButton));
	}

	@Override
	public void render(float delta) {
		previousScreen.render(delta);
		f_2.g.glEnable(3042); // GL_BLEND
		shapeRenderer.a(camera.f);
		shapeRenderer.a(com.badlogic.gdx.graphics.glutils.r.a.Filled);

		shapeRenderer.a(0, 0, 0, 0.8f);
		shapeRenderer.c(0, 0, designHeight,
				designWidth);

		shapeRenderer.c();
		f_2.g.glDisable(3042);
		super.render(delta);
	}

	@Override
	public void logCallback(HashMap<String, String> result) {
		super.logCallback(result);
		if (previousScreen.getScreenId() == ScreenId.HEADER_STORE_SCREEN) {
			previousScreen.logCallback(result);
			switchTo(previousScreen);
		} else {
			if (result.containsKey("success")
					&& result.get("success").equals("1")) {
				if (game.analytics!=null)
					game.platformServices.logEventOptional("inapp",
							result,false);

				if (result.get("sku").equals(offer.name)) {
					for (int i = 0; i < offer.entries.b; i++) {
						switch (offer.entries.a(i).category) {

						case CUPS: {
							GamePrefs.setLong(
									"cup",
									offer.entries
											.a(i).addRolls - 4);

							Profile2
									.getInstance()
									.grantChips(
											0,
											offer.entries
													.a(i).label);
							GamePrefs
									.setLong(
											offer.entries
													.a(i).label,
											0L);
							break;
						}
						case DICES: {
							GamePrefs
									.setLong(
											"dices",
											offer.entries
													.a(i).addRolls);

							Profile2
									.getInstance()
									.grantChips(
											0,
											offer.entries
													.a(i).label);
							GamePrefs
									.setLong(
											offer.entries
													.a(i).label,
											0L);
							break;
						}
						case CHIPS:
							Profile2.getInstance()
									.grantChips(
											offer.entries
													.a(i).points,
											"inapp_buy");
							break;
						case ADDROLLS:
							Profile2.getInstance()
									.grantAddRolls(
											offer.entries
													.a(i).points,
											"inapp_buy");
							break;
						default:
							break;

						}
					}

					ServerApi
							.syncPoints();
				}

				switchTo(previousScreen);
			}
		}
	}

	@Override
	public ScreenId getScreenId() {
		return ScreenId.OFFER_SCREEN;
	}

	public static void parseOffer(YahtzeeGame game, org.json.JSONObject aOffer) {
		try {
			String type = aOffer.getString("type");
			String label = aOffer.isNull("text")?"":aOffer.getString("text") ;
			String sku = aOffer.isNull("iap")?"":aOffer.getString("iap") ;
			int icon = aOffer.isNull("icon_id")?0:aOffer.getInt("icon_id");
			long timeout = aOffer.isNull("timeleft")?0:aOffer.getInt("timeleft")
					+ System.currentTimeMillis();
			String name =  aOffer.isNull("name")?"":aOffer.getString("name") ;
			ScoreRecord offer = new ScoreRecord(sku, 
					label, icon, timeout, type, name);
			org.json.JSONArray arrEntries = aOffer.getJSONArray("resources");
			for (int i = 0; i < arrEntries.length(); i++) {
				ScoreRecord.Entry offerEntry = new ScoreRecord.Entry();
				offerEntry.points = arrEntries
						.getJSONObject(i).isNull("count")?0:arrEntries
						.getJSONObject(i).getInt("count");
				String resourceType = arrEntries.getJSONObject(i).getString("type");
				offerEntry.label = resourceType;
				// Colour index: cups use 4-7, dice use 0-3
				if (resourceType.startsWith("cup")) {
					offerEntry.category = ScoreSheet.ScoreCategory.CUPS;
					if (resourceType.endsWith("white")) {
						offerEntry.addRolls = 4;
					} else if (resourceType.endsWith("red")) {
						offerEntry.addRolls = 5;
					} else if (resourceType.endsWith("black")) {
						offerEntry.addRolls = 6;
					} else if (resourceType.endsWith("gold")) {
						offerEntry.addRolls = 7;
					}
				} else if (resourceType.startsWith("dices")) {
					offerEntry.category = ScoreSheet.ScoreCategory.DICES;
					if (resourceType.endsWith("white")) {
						offerEntry.addRolls = 0;
					} else if (resourceType.endsWith("red")) {
						offerEntry.addRolls = 1;
					} else if (resourceType.endsWith("black")) {
						offerEntry.addRolls = 2;
					} else if (resourceType.endsWith("gold")) {
						offerEntry.addRolls = 3;
					}
				} else if (resourceType.equals("chips")) {
					offerEntry.category = ScoreSheet.ScoreCategory.CHIPS;
				} else if (resourceType.equals("addrolls")) {
					offerEntry.category = ScoreSheet.ScoreCategory.ADDROLLS;
				}
				offer.entries.a((offerEntry));
			}
			if (!game.cache.containsKey(offer.city) && (offer.timestamp - System.currentTimeMillis() > 0)) {
				game.setScreen(new OfferScreen2((BaseScreen)game.getScreen(), offer));
			}
		} catch (org.json.JSONException e) {
		}
	}

	@Override
	public boolean handleBackKey() {
		SoundManager.playClick();
		switchTo(previousScreen);
		return false;
	}

}
