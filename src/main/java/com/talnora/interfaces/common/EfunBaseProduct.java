package com.talnora.interfaces.common;

import android.app.Activity;

/**
 * Base of the products a delegate hands on to: lifecycle calls a product does not need do nothing.
 */
public abstract class EfunBaseProduct {

    public void onResume(Activity activity) {
    }

    public void init(Activity activity) {
    }
}
