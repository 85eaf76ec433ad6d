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
    protected com.badlogic.gdx.f.a.c.f rowPlate(int index, int rows) {
        com.badlogic.gdx.f.a.c.k plate = new com.badlogic.gdx.f.a.c.k(game.screenManager.betPlatesBig[0].h());
        plate.e(plate.e() * ROW_SCALE);
        plate.f(plate.f() * ROW_SCALE);
        return plate;
    }
}
