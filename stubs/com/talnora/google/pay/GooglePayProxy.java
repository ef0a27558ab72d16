package com.talnora.google.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Google Play billing (the store's purchase flow). No store is reached: a purchase
 * answers unpaid, as on a device without billing, unless a test's own call to setPaid(true) made
 * the player pay; then it answers with a new order id. Answers come on the main thread.
 */
public class GooglePayProxy {

    public interface PurchaseCallBack {
        void onPurchased(String orderId);

        void onFailed(String cause);
    }

    private static boolean paid;

    public static void setPaid(boolean paid) {
        GooglePayProxy.paid = paid;
    }

    public static void purchase(Activity activity, final String productId, final PurchaseCallBack callBack) {
        final boolean pays = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pays) {
                    callBack.onPurchased("GPA." + UUID.randomUUID());
                } else {
                    callBack.onFailed("billing unavailable, " + productId + " not bought");
                }
            }
        });
    }
}
