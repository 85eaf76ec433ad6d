/*
 * Parses one store product's JSON string into plain fields. The constructor reads productId, type,
 * price, title and description with optString, so a missing key becomes an empty string, while
 * text that is not valid JSON throws JSONException to the caller.
 */
package net.lannetec.yahtzee.dice.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String sku, json, type;
    String productId;
    String title;
    String description;
    String price;

    public SkuDetails(String sku, String json) throws JSONException {
        this.sku = sku;
        this.json = json;

        JSONObject jsonObject = new JSONObject(this.json);
        productId = jsonObject.optString("productId");
        type = jsonObject.optString("type");
        price = jsonObject.optString("price");
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");
    }

    public String getProductId(){
        return productId;
    }

    @Override
    public String toString() {
        // The text shows the raw JSON kept at construction, not the parsed fields.
        return "SkuDetails:" + json;
    }
}
