package com.talnora.os.callback;

import android.graphics.Bitmap;

public interface RegisterCallback {
    void onSuccess(String account, String password);

    /** Not a failure: delivers the picture code to show (server code 1022). */
    void onFail(Bitmap captcha);
}
