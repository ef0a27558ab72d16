/*
 * Receives each result Bundle of EfunSDK's social calls, keyed first by TYPE_STATE.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

public interface EfunInviteCallBack {
    void onResult(Bundle bundle);
}
