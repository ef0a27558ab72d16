/*
 * Empty marker type that SDK callback interfaces extend, such as EfunPayCallBack.
 */
package com.talnora.core.callback;

public interface EfunCallBack {
}
