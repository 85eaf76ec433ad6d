// Stand-in for the in-app billing helper's purchase: order data made locally, as the store's JSON.
package net.lannetec.yahtzee.dice.billing.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private static final Random random = new Random();

    private final String sku;
    private final String orderId;
    private final String payload;
    private final String originalJson;
    private final String signature;

    Purchase(String packageName, String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
        orderId = String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000), random.nextInt(10000),
                random.nextInt(10000), random.nextInt(100000));
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", payload);
            json.put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        originalJson = json.toString();
        // There is no store key to sign with: the signature is the Base64 SHA-256 digest of the JSON.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            signature = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    // The developer payload given to launchPurchaseFlow
    public String getPayload() {
        return payload;
    }

    // The store's original JSON
    public String getTitle() {
        return originalJson;
    }

    // The store's signature of the original JSON
    public String getDescription() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
