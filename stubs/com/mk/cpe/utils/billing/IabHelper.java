// Stand-in for the in-app billing helper (IabHelper) that talks to the store's billing service.
package com.mk.cpe.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * No billing service can be reached here: setup succeeds, the inventory is empty and every purchase
 * flow ends as not bought, so the app always sees an unpaid user. Only a test can make the store
 * own an item, through {@link #setOwnedSkuForTest}. Like the real asynchronous helper, every result
 * reaches its listener later, posted on the main looper; dispose() drops those not yet delivered.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    // The store's side: the one item the account owns, or null. It outlives the helpers, as the
    // account does.
    private static String sOwnedSku;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPurchaseRequestCode;
    private String mPurchaseSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // There is no service to bind and no signed purchase to verify, so neither is kept.
    }

    /** For tests only: from now on the store account owns sku (null: it owns nothing). */
    public static void setOwnedSkuForTest(String sku) {
        sOwnedSku = sku;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
            }
        });
    }

    /**
     * No setup or disposal check is made here, while the real helper throws IllegalStateException
     * when called before setup or after dispose.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                if (sOwnedSku != null) {
                    inventory.addPurchase(new Purchase(sOwnedSku));
                }
                listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Starts buying sku. The result comes to listener on the main looper, or earlier if the activity
     * hands the result for requestCode to {@link #handleActivityResult}.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        // activity and developerPayload are ignored, whereas the real helper starts the store's
        // buy intent through activity with this requestCode.
        mPurchaseRequestCode = requestCode;
        mPurchaseSku = sku;
        mPurchaseListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finishPurchase();
            }
        });
    }

    /** Returns true if the result belongs to the purchase flow, which then ends if still pending. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so the outcome rests only on the owned sku, whereas the
        // real helper reads the response code and purchase data from the intent.
        if (requestCode != mPurchaseRequestCode) {
            return false;
        }
        finishPurchase();
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase.getSku().equals(sOwnedSku)) {
                    sOwnedSku = null;
                }
                listener.onConsumeFinished(purchase, new IabResult(true, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    public void dispose() {
        mHandler.removeCallbacksAndMessages(null);
        mPurchaseListener = null;
    }

    // Bought only when the store owns the sku; otherwise the user is taken to have cancelled.
    private void finishPurchase() {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (listener == null) {
            return;
        }
        mPurchaseListener = null;
        if (mPurchaseSku.equals(sOwnedSku)) {
            listener.onIabPurchaseFinished(new IabResult(true, "Success"), new Purchase(mPurchaseSku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(false, "User canceled: " + mPurchaseSku + " not bought"), null);
        }
    }
}
