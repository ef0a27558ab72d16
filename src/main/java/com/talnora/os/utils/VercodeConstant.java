/*
 * Holds the SDK version string as one public constant.
 */
package com.talnora.os.utils;

public class VercodeConstant {
    public static final String VERSION = "4.2.9";
}
