/*
 * Single-method callback, called after a logout has been carried out.
 */
package com.talnora.platform.login.comm.callback;

public interface EfunLogoutListener {
    void afterLogout();
}
