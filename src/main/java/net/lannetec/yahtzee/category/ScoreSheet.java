package net.lannetec.yahtzee.category;

import com.badlogic.gdx.utils.Align;

import java.util.Arrays;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.board.ScoreRecord;
import net.lannetec.yahtzee.localization.LocalizedTexts;
import net.lannetec.yahtzee.support.GamePrefs;
import net.lannetec.yahtzee.support.GameUtils;
import net.lannetec.yahtzee.support.SoundManager;

/**
 * One row of the shop: a product from the server or the one-time reward for rating the game. A
 * tap calls onSelected, which the list overrides to buy the product. index and rows (the row and
 * the number of rows) pick the plate: the first and the last row have their own.
 *
 * A product is a JSON object: type ("chips", "addrolls", "cup_<colour>" or "dices_<colour>"), iap
 * (the sku), count, and optionally price and name. An offer, which bundles several resources for a
 * time, also carries resources [{type, count}] and, as SpecialOfferScreen.parseOffer reads them, text,
 * icon_id and timeleft (ms); its type is the offer's own key.
 */
public class ScoreSheet extends PurchaseItem {

	public enum ScoreCategory {
		OFFER, CHIPS, ADDROLLS, CUPS, DICES;

		/** The resource name the server uses, which GameUtils.grantPurchase reads back. */
		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	/** How a product is paid: only in-app purchases are sold. */
	public enum ProductSource {
		IAP
	}

	public String productId = "";
	/** The resource as the server names it, colour included ("cup_red"). */
	public String itemKey = "";
	/** The bundle, for an offer. */
	public ScoreRecord offer;
	protected YahtzeeGame game;
	private String price = "";
	private boolean selected;
	private float timer;
	private com.badlogic.gdx.scenes.scene2d.utils.Drawable plate;
	private com.badlogic.gdx.graphics.g2d.TextureRegion icon;
	private com.badlogic.gdx.scenes.scene2d.ui.Label priceLabel;

	/** The reward for rating the game. */
	public ScoreSheet(YahtzeeGame game, int index, int rows) {
		this.game = game;
		build(index, rows, game.assets.storeCupForRate, LocalizedTexts.pick(LocalizedTexts.rateRewardTitle));
		price = LocalizedTexts.pick(LocalizedTexts.specialBonusText);
		refreshPrice();
	}

	public ScoreSheet(YahtzeeGame game, org.json.JSONObject json, ProductSource source, int index, int rows) throws org.json.JSONException {
		this.game = game;
		itemKey = json.getString("type");
		productId = json.getString("iap");
		count = json.isNull("count") ? 0 : json.getInt("count");
		price = json.isNull("price") ? "" : json.getString("price");
		String name = json.isNull("name") ? "" : json.getString("name");
		type = json.isNull("resources") ? categoryOf(itemKey) : ScoreCategory.OFFER;

		com.badlogic.gdx.graphics.g2d.TextureRegion image;
		String title;
		switch (type) {
		case OFFER:
			offer = new ScoreRecord(productId, json.isNull("text") ? "" : json.getString("text"),
					json.isNull("icon_id") ? 0 : json.getInt("icon_id"),
					(json.isNull("timeleft") ? 0 : json.getInt("timeleft")) + System.currentTimeMillis(), itemKey, name);
			org.json.JSONArray resources = json.getJSONArray("resources");
			for (int i = 0; i < resources.length(); i++) {
				ScoreRecord.Entry entry = new ScoreRecord.Entry();
				entry.label = resources.getJSONObject(i).getString("type");
				entry.points = resources.getJSONObject(i).isNull("count") ? 0 : resources.getJSONObject(i).getInt("count");
				entry.category = categoryOf(entry.label);
				offer.entries.add(entry);
			}
			image = offer.score >= 0 && offer.score < game.assets.packList.size ? game.assets.packList.get(offer.score)
					: game.assets.offerButton.getRegion();
			title = name.isEmpty() ? LocalizedTexts.pick(LocalizedTexts.specialOffer) : name;
			break;
		case CHIPS:
			image = game.assets.packList.get(4);
			title = GameUtils.formatNumber(count, 3) + " " + LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 0);
			break;
		case ADDROLLS:
			image = game.assets.packList.get(5);
			title = count + " " + LocalizedTexts.pickAt(LocalizedTexts.chipsStats, 1);
			break;
		default:
			image = game.assets.packList.get(Math.max(0, colour()));
			title = name.isEmpty() ? itemKey : name;
			break;
		}
		build(index, rows, image, title);
		refreshPrice();
	}

	private static ScoreCategory categoryOf(String resource) {
		if (resource.startsWith("cup")) {
			return ScoreCategory.CUPS;
		} else if (resource.startsWith("dices")) {
			return ScoreCategory.DICES;
		}
		return resource.equals("addrolls") ? ScoreCategory.ADDROLLS : ScoreCategory.CHIPS;
	}

	/** The colour's index, in the order of the packs and the cup and dice styles: white, red, black, gold. */
	private int colour() {
		return Arrays.asList("white", "red", "black", "gold").indexOf(itemKey.substring(itemKey.indexOf('_') + 1));
	}

	private void build(int index, int rows, com.badlogic.gdx.graphics.g2d.TextureRegion image, String title) {
		icon = image;
		plate = rowPlate(index, rows);
		setSize(plate.getMinWidth(), plate.getMinHeight());

		com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(game.assets.fontMedium, com.badlogic.gdx.graphics.Color.WHITE);
		com.badlogic.gdx.scenes.scene2d.ui.Label titleLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(title, style);
		titleLabel.setPosition(getHeight() * 1.1f, getHeight() / 2, Align.left);
		addActor(titleLabel);
		priceLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label("", style);
		addActor(priceLabel);

		addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				SoundManager.playClick();
				onSelected(ScoreSheet.this);
			}
		});
	}

	/** The row's background: the first and the last row have their own, the others share one. */
	protected com.badlogic.gdx.scenes.scene2d.utils.Drawable rowPlate(int index, int rows) {
		com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable[] plates = game.assets.storeCategories;
		return plates[Math.min(plates.length - 1, index == 0 ? 0 : index == rows - 1 ? 2 : 1)];
	}

	/** Called on a tap. */
	public void onSelected(ScoreSheet sheet) {
	}

	public boolean isSelected() {
		return selected;
	}

	/** A selected cup or dice colour is the one in use: the next game's cup or dice show it. */
	public void setSelected(boolean selected) {
		this.selected = selected;
		if (selected && (type == ScoreCategory.CUPS || type == ScoreCategory.DICES)) {
			GamePrefs.setLong(type == ScoreCategory.CUPS ? "cup" : "dices", colour());
		}
		refreshPrice();
	}

	/** What the product gives, as in its purchase payload. */
	public String getResourcesJson() {
		return GameUtils.buildPurchaseJson(this, null);
	}

	private void refreshPrice() {
		if (offer != null) {
			priceLabel.setText(LocalizedTexts.pick(LocalizedTexts.expiresIn) + " "
					+ GameUtils.formatTime(offer.timestamp - System.currentTimeMillis()));
		} else if (selected) {
			priceLabel.setText(LocalizedTexts.pick(LocalizedTexts.selected));
		} else {
			priceLabel.setText(price.isEmpty() ? LocalizedTexts.pick(LocalizedTexts.buy) : price);
		}
		priceLabel.pack();
		priceLabel.setPosition(getWidth() - getHeight() * 0.2f, getHeight() / 2, Align.right);
	}

	/** A row is as big as its plate. */
	@Override
	public float getPrefWidth() {
		return plate.getMinWidth();
	}

	@Override
	public float getPrefHeight() {
		return plate.getMinHeight();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// An offer counts down its time left.
		timer += delta;
		if (offer != null && timer > 1) {
			timer = 0;
			refreshPrice();
		}
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		plate.draw(batch, getX(), getY(), getWidth(), getHeight());
		float size = getHeight() * 0.9f;
		batch.draw(icon, getX() + getHeight() * 0.05f, getY() + getHeight() * 0.05f, size, size);
		super.draw(batch, parentAlpha);
	}
}
