/*
 * Payment kinds, with one constant, PAY_GOOGLE, taken by the EfunPayEntity constructor.
 */
package com.talnora.sdk.entrance.constant;

public enum EfunPayType {
    PAY_GOOGLE
}
