/*
 * Pairs a preferred and a spare login base URL, both fixed by the constructor. The class has only
 * getters, so a pair cannot change after it is built.
 */
package com.talnora.core.beans;

/**
 * The login server's dynamic (overriding) URLs.
 */
public class UrlBean {

    private String efunLoginPreferredUrl;
    private String efunLoginSpareUrl;

    public UrlBean(String efunLoginPreferredUrl, String efunLoginSpareUrl) {
        this.efunLoginPreferredUrl = efunLoginPreferredUrl;
        this.efunLoginSpareUrl = efunLoginSpareUrl;
    }

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }
}
