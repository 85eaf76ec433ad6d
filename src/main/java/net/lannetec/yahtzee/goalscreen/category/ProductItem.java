package net.lannetec.yahtzee.goalscreen.category;

import net.lannetec.yahtzee.YahtzeeGame;
import net.lannetec.yahtzee.category.ScoreSheet;

/**
 * A product row of the in-game add rolls offer: a shop row on the big bet plate, scaled down by
 * ROW_SCALE. sku is the product id the purchase is made with.
 */
public class ProductItem extends ScoreSheet {
    public static final float ROW_SCALE = 0.9f;
    public String sku;

    public ProductItem(YahtzeeGame game, org.json.JSONObject json, int index, int rows) throws org.json.JSONException {
        super(game, json, ProductSource.IAP, index, rows);
        sku = productId;
    }

    @Override
    public void onSelected(ScoreSheet sheet) {
        onSelected((ProductItem) sheet);
    }

    /** Called on a tap. */
    public void onSelected(ProductItem item) {
    }

    @Override
    protected com.badlogic.gdx.scenes.scene2d.utils.Drawable rowPlate(int index, int rows) {
        com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable plate = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(game.assets.betPlatesBig[0].getRegion());
        plate.setMinWidth(plate.getMinWidth() * ROW_SCALE);
        plate.setMinHeight(plate.getMinHeight() * ROW_SCALE);
        return plate;
    }
}
