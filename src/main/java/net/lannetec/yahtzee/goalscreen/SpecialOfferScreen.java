/*
 * Shows a timed special offer as a popup over the previous screen and grants its contents after a
 * matching purchase succeeds. parseOffer builds a ScoreRecord from server JSON and opens this
 * screen only if the offer's cache key is new and its expiry is still ahead; the constructor then
 * records that key in game.cache so parseOffer will not open the same offer again. layoutWidgets
 * stacks title, countdown, icon, description and buy button in one popup group, and render draws
 * the previous screen, then a dark veil, then this stage. logCallback receives purchase results
 * and either forwards them to a store screen underneath or applies the offer's entries itself,
 * then returns to previousScreen.
 */
package net.lannetec.yahtzee.goalscreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.util.HashMap;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.LocalProfile;
import net.lannetec.yahtzee.board.ScoreRecord;
import net.lannetec.yahtzee.server.api.ServerApi;
import net.lannetec.yahtzee.category.ScoreSheet;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;
import net.lannetec.yahtzee.localization.LocalizedTexts;

public class SpecialOfferScreen extends BaseScreen {
	private com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable icon;
	private com.badlogic.gdx.scenes.scene2d.ui.Button closeButton;
	private com.badlogic.gdx.graphics.glutils.ShapeRenderer shapeRenderer;
	private ScoreRecord offer;

	public SpecialOfferScreen(BaseScreen _previousScreen, ScoreRecord _offer) {
		super(_previousScreen.game);
		// Marking the key here is what makes parseOffer skip this offer on later calls; parseOffer
		// only checks that the key is present, not the stored value.
		game.cache.put(_offer.city, 1);
		shapeRenderer = new com.badlogic.gdx.graphics.glutils.ShapeRenderer();
		shapeRenderer.setAutoShapeType(true);
		previousScreen = _previousScreen;
		offer = _offer;
		layoutWidgets();
		transparent = true;
	}

	@Override
	public void layoutWidgets() {
		// Any failure to look up the pack image, such as an index outside packList, falls back to
		// the generic offer button drawable.
		try {
			icon = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.packList.get(offer.score));
		} catch (Exception e) {
			icon = game.assets.offerButton;
		}
		// The popup background sprite is shared asset state: draw paints it first, behind the
		// children, and positionChanged moves it to this group's position so sprite and group stay
		// aligned.
		com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup pContent = new com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				game.assets.popups.get(2).draw(batch,
						parentAlpha);
				super.draw(batch, parentAlpha);
			}

			@Override
			protected void positionChanged() {
				super.positionChanged();
				game.assets.popups.get(2).setPosition(getX(), getY());
			}
		};
		pContent.reverse();
		pContent.setWidth(game.assets.popups.get(2)
				.getWidth());
		pContent.setHeight(game.assets.popups.get(2)
				.getHeight());
		// designHeight serves as the horizontal span and designWidth as the vertical one, here and
		// in render, so this centres the popup in the design area.
		pContent.setPosition(designHeight / 2.0f, designWidth / 2.0f, Align.center);
		pContent.padBottom(20f);
		pContent.padTop(10f);
		pContent.space(15f);
		// An empty code falls back to the localized generic title; the fixed preferred width of
		// 80% of the popup, with wrapping off and ellipsis on, cuts a long title short instead of
		// widening the group.
		com.badlogic.gdx.scenes.scene2d.ui.Label pTitle = new com.badlogic.gdx.scenes.scene2d.ui.Label(
				(offer.code.isEmpty() ? LocalizedTexts
						.pick(LocalizedTexts.specialOffer)
						: offer.code),
				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE)) {
			@Override
			public float getPrefWidth() {
				return game.assets.popups.get(2).getWidth()* 0.8f;
			}
		};
		pTitle.setAlignment(Align.center);
		pTitle.setEllipsis(true);
		pTitle.setWrap(false);
		pTitle.setFontScaleX(0.6f);
		pTitle.setFontScaleY(0.7f);
		pContent.addActor(pTitle);
		// An expired offer shows zero rather than a negative time; the timer label below
		// recomputes the same value as it acts.
		long timeLeft = offer.timestamp - System.currentTimeMillis();
		if (timeLeft < 0) {
			timeLeft = 0;
		}
		com.badlogic.gdx.scenes.scene2d.ui.Label pTimer = new com.badlogic.gdx.scenes.scene2d.ui.Label(
				LocalizedTexts.pick(LocalizedTexts.expiresIn)+" "+GameUtils.formatTime(timeLeft),
				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge,
						com.badlogic.gdx.graphics.Color.WHITE)) {
			private float timer = 0;

			@Override
			public void act(float delta) {
				super.act(delta);

				// Refresh the countdown text a few times per second and close once it expires
				timer += delta;
				if (timer > 0.3f) {
					long timeLeft = offer.timestamp
							- System.currentTimeMillis();
					if (timeLeft < 0) {
						timeLeft = 0;
					}
					timer = 0;
					setText(LocalizedTexts.pick(LocalizedTexts.expiresIn)+" "+GameUtils.formatTime(timeLeft));
					// Once the countdown reaches zero the popup closes through handleBackKey,
					// which also plays the click sound.
					if (timeLeft == 0) {
						handleBackKey();
					}
				}
			}
		};
		pContent.addActor(pTimer);
		Actor pImage = new Actor() {
			@Override
			public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The strip reaches 20 units past the actor on each vertical side (y - 20, height
				// + 40), and the icon is drawn at its own size centred on the actor; with the
				// actor 0.8 times the icon height, the icon overhangs the actor's box by a tenth
				// of its height on each vertical side.
				batch.draw(game.assets.betStrip,
						getX(), getY() - 20,
						getOriginX(), getOriginY(), getWidth(), 40 + getHeight(),
						getScaleX(), getScaleY(), getRotation());
				icon.draw(batch, getX(Align.center)
						- icon.getMinWidth() / 2, getY(Align.center)
						- icon.getMinHeight() / 2, icon.getMinWidth(),
						icon.getMinHeight());
			}
		};
		pImage.setWidth(pContent.getWidth());
		pImage.setHeight(icon.getMinHeight()* 0.8f);
		pContent.addActor(pImage);
		com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle btnStyle = new com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle();
		btnStyle.down = game.assets.blueButtons[2][1];
		btnStyle.up = game.assets.blueButtons[2][0];
		btnStyle.font = game.assets.fontLarge;
		btnStyle.fontColor = com.badlogic.gdx.graphics.Color.WHITE;
		com.badlogic.gdx.scenes.scene2d.ui.Label pTeam = new com.badlogic.gdx.scenes.scene2d.ui.Label(offer.team,
				new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontLarge, com.badlogic.gdx.graphics.Color.WHITE)) {
			@Override
			public float getPrefWidth() {
				return game.assets.popups.get(2).getWidth() * 0.8f;
			}
			@Override
			public float getPrefHeight() {
				// A fixed four-line slot keeps the description's height the same whatever the
				// length of its wrapped text.
				return getStyle().font.getLineHeight() * 4;
			}
		};
		pTeam.setAlignment(Align.center);
		pTeam.setWrap(true);
		pContent.addActor(pTeam);
		com.badlogic.gdx.scenes.scene2d.ui.TextButton btnBuy = new com.badlogic.gdx.scenes.scene2d.ui.TextButton(LocalizedTexts.pick(LocalizedTexts.purchase), btnStyle);

		btnBuy.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {

			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				SoundManager.playClick();

				// The click only records the purchase JSON as a user property under offer.name
				// when analytics exists; granting the contents happens in logCallback.
				if (game.analytics != null)
					game.analytics.setUserProperty(offer.name, GameUtils
							.buildPurchaseJson(null, offer));

			}
		});

		pContent.addActor(btnBuy);
		closeButton = new com.badlogic.gdx.scenes.scene2d.ui.Button(
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.popupClose
						.get(0)),
				new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.popupClose
						.get(1)));
		// Placed from pContent's right edge and bottom, so it relies on pContent's position set
		// above; being added to the stage after pContent, it draws on top.
		closeButton.setPosition((pContent.getX(Align.right) - closeButton
				.getWidth() * 0.9f), pContent
				.getY() + closeButton.getHeight() * 0.4f);
		closeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				if (game.analytics != null)
					game.platformServices.logEvent(getScreenId()
						.toString()
						+ "_btn_close");
				handleBackKey();
			}
		});

		stage.addActor(pContent);
		stage.addActor(closeButton);
	}

	@Override
	public void render(float delta) {
		// The previous screen is drawn first, then a black rectangle at 0.8 alpha over the whole
		// design area, then this stage; blending is on only around the rectangle so its alpha
		// darkens what lies beneath.
		previousScreen.render(delta);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.begin(com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType.Filled);

		shapeRenderer.setColor(0, 0, 0, 0.8f);
		shapeRenderer.rect(0, 0, designHeight,
				designWidth);

		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		super.render(delta);
	}

	@Override
	public void logCallback(HashMap<String, String> result) {
		super.logCallback(result);
		// When a store screen sits underneath, it handles the result itself and no entries are
		// granted here.
		if (previousScreen.getScreenId() == ScreenId.HEADER_STORE_SCREEN) {
			previousScreen.logCallback(result);
			switchTo(previousScreen);
		} else {
			// A result whose success value is not "1" leaves this screen open.
			if (result.containsKey("success")
					&& result.get("success").equals("1")) {
				if (game.analytics!=null)
					game.platformServices.logEventOptional("inapp",
							result,false);

				// Entries are granted only when the purchased sku equals this offer's name, yet
				// any successful result reaching this branch closes the screen below.
				if (result.get("sku").equals(offer.name)) {
					for (int i = 0; i < offer.entries.size; i++) {
						switch (offer.entries.get(i).category) {

						// Cup entries carry a colour index from 4 to 7, so subtracting 4 stores 0
						// to 3 under "cup"; for example "cup_red" is parsed to 5 and stored as 1.
						// The entry's resource type string then goes to grantChips with zero
						// chips, and a preference of that same name is set to 0.
						case CUPS: {
							GamePrefs.setLong(
									"cup",
									offer.entries
											.get(i).addRolls - 4);

							LocalProfile
									.getInstance()
									.grantChips(
											0,
											offer.entries
													.get(i).label);
							GamePrefs
									.setLong(
											offer.entries
													.get(i).label,
											0L);
							break;
						}
						// Dice colour indexes 0 to 3 are stored unchanged under "dices", e.g.
						// "dices_black" stores 2.
						case DICES: {
							GamePrefs
									.setLong(
											"dices",
											offer.entries
													.get(i).addRolls);

							LocalProfile
									.getInstance()
									.grantChips(
											0,
											offer.entries
													.get(i).label);
							GamePrefs
									.setLong(
											offer.entries
													.get(i).label,
											0L);
							break;
						}
						case CHIPS:
							LocalProfile.getInstance()
									.grantChips(
											offer.entries
													.get(i).points,
											"inapp_buy");
							break;
						case ADDROLLS:
							LocalProfile.getInstance()
									.grantAddRolls(
											offer.entries
													.get(i).points,
											"inapp_buy");
							break;
						default:
							break;

						}
					}

					// Runs once after every entry has been granted, not per entry.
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

	/**
	 * Parses one offer object and may switch the game to a new offer screen. "type" and
	 * "resources" are required: if either is missing, getString or getJSONArray throws and the
	 * catch drops the whole offer without opening anything. Other fields fall back to an empty
	 * string or 0 when absent or null.
	 */
	public static void parseOffer(YahtzeeGame game, org.json.JSONObject aOffer) {
		try {
			String type = aOffer.getString("type");
			String label = aOffer.isNull("text")?"":aOffer.getString("text") ;
			String sku = aOffer.isNull("iap")?"":aOffer.getString("iap") ;
			int icon = aOffer.isNull("icon_id")?0:aOffer.getInt("icon_id");
			// The addition sits inside the ternary's false branch: a null timeleft gives an expiry
			// of 0, which the check below treats as already expired, while 60000 gives an expiry
			// 60000 ms after now.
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
				offer.entries.add((offerEntry));
			}
			// The offer opens only if no earlier constructor marked its cache key and it expires
			// in the future; the current screen becomes its previousScreen, so that screen must be
			// a BaseScreen for the cast to succeed.
			if (!game.cache.containsKey(offer.city) && (offer.timestamp - System.currentTimeMillis() > 0)) {
				game.setScreen(new SpecialOfferScreen((BaseScreen)game.getScreen(), offer));
			}
		} catch (org.json.JSONException e) {
		}
	}

	@Override
	public boolean handleBackKey() {
		// Shared by the back key, countdown expiry and the close button, each of which returns
		// straight to previousScreen.
		SoundManager.playClick();
		switchTo(previousScreen);
		return false;
	}

}
