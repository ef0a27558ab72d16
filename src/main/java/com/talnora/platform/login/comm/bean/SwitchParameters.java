package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * The switch service's reply: {"code":"e1000","message":..,"data":{"<type name>":"<JSON text>"}}.
 * A failed request gives code "" and response "".
 */
public class SwitchParameters {

    private final String response;
    private String code = "";

    public SwitchParameters(String response) {
        this.response = response == null ? "" : response;
        try {
            code = new JSONObject(this.response).optString("code");
        } catch (Exception e) {
            // not a reply: code stays ""
        }
    }

    public String getCode() {
        return code;
    }

    /** The whole reply body. */
    public String getResponse() {
        return response;
    }

    /** The JSON text the reply holds for one type name, "" when it holds none. */
    public String getSwitchByKey(String key) {
        try {
            return new JSONObject(response).getJSONObject("data").optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
