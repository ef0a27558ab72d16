package com.talnora.sdk.entrance.entity;

/**
 * Asks the web-page feature for a URL through the switch service; the template product ignores it.
 */
public class EfunGetURLBySwitchEntity {
}
