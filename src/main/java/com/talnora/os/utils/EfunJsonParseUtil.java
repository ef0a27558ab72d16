/*
 * Turns a login response JSON string into a LoginResultBean. Each field is read with optString or
 * optLong, so a missing key gets an empty string or -1 instead of failing the parse.
 */
package com.talnora.os.utils;

import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunJsonParseUtil {

    public static LoginResultBean parseLoginResult(String loginResultStr) {
        if (TextUtils.isEmpty(loginResultStr)) {
            return null;
        }
        // Stays null when the text is not valid JSON, so callers get null both for empty input and
        // for a parse failure. Only the JSONObject constructor can throw here.
        LoginResultBean loginBean = null;
        try {
            JSONObject object = new JSONObject(loginResultStr);
            loginBean = new LoginResultBean();
            loginBean.setCode(object.optString("code", ""));
            loginBean.setMessage(object.optString("message", ""));
            loginBean.setSign(object.optString("sign", ""));
            loginBean.setTimestamp(object.optLong("timestamp", -1));
            loginBean.setUserId(object.optLong("userid", -1));
            loginBean.setEvent(object.optString("event", ""));
            loginBean.setRefundTip(object.optString("refundTip", ""));
        } catch (JSONException e) {
            EfunLogUtil.logI("JsonObject Exception");
        }
        return loginBean;
    }

}
