/*
 * Parses the notice switch's JSON text once, in the constructor, into five URL fields; the bean
 * cannot change afterwards.
 */
package com.talnora.platform.login.comm.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "notice" switch: the system notice page (gameUrl) and the ads wall's pages.
 */
public class SwitchNoticeBean {

    private final String gameUrl;
    private final String payUrl;
    private final String snsUrl;
    private final String consultUrl;
    private final String serviceUrl;

    public SwitchNoticeBean(String notice) throws JSONException {
        // Malformed text throws JSONException to the caller. A missing key does not throw, because
        // optString gives "" for it.
        JSONObject json = new JSONObject(notice);
        gameUrl = json.optString("gameUrl");
        payUrl = json.optString("payUrl");
        snsUrl = json.optString("snsUrl");
        consultUrl = json.optString("consultUrl");
        serviceUrl = json.optString("serviceUrl");
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getSnsUrl() {
        return snsUrl;
    }

    public String getConsultUrl() {
        return consultUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }
}
