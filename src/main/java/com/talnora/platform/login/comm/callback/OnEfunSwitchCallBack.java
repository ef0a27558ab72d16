/*
 * Receives the switch reply, which EfunSwitchHelper builds even when the request fails.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.SwitchParameters;

public interface OnEfunSwitchCallBack {
    void switchCallBack(SwitchParameters switchParameters);
}
