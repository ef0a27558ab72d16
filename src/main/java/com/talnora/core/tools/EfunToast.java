/*
 * Shows the given text in a short-duration Toast on the given context.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.widget.Toast;

public class EfunToast {

    public static void showS(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
