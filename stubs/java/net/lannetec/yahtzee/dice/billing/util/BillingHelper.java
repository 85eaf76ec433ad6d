// Stand-in for the in-app billing helper (IabHelper): answers unpaid unless a test marked the sku paid.
package net.lannetec.yahtzee.dice.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingHelper {
    public interface SetupListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    // Skus a test has paid for; each mark pays for one purchase.
    private static final Set<String> paidSkus = new HashSet<String>();

    private final Context context;
    // What was paid for and not consumed: like a store's inventory, it outlives the activity.
    private static final List<Purchase> owned = new ArrayList<Purchase>();
    public boolean isSetupDone;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    // Test hook: the next purchase of sku ends paid.
    public static synchronized void markPaid(String sku) {
        paidSkus.add(sku);
    }

    private static synchronized boolean takePaid(String sku) {
        return paidSkus.remove(sku);
    }

    public void enableDebugLogging(boolean enable) {
    }

    // Results reach the listeners on the main thread, as with the store service.
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startSetup(final SetupListener listener) {
        isSetupDone = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        final Inventory inventory = new Inventory(owned);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    // No purchase activity is opened, so no activity result belongs to this helper.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        isSetupDone = false;
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final PurchaseListener listener, String payload) {
        final BillingResult result;
        final Purchase purchase;
        if (takePaid(sku)) {
            purchase = new Purchase(context.getPackageName(), sku, payload);
            owned.add(purchase);
            result = new BillingResult(BillingResult.OK, "Success");
        } else {
            purchase = null;
            result = new BillingResult(BillingResult.USER_CANCELED, "User canceled.");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        final BillingResult result = owned.remove(purchase)
                ? new BillingResult(BillingResult.OK, "Successful consume of sku " + purchase.getSku())
                : new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }
}
