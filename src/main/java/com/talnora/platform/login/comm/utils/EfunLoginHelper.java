package com.talnora.platform.login.comm.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * The last login kept on the device: EfunLoginPlatform.setLoginParams stores it in "Efun.db" as
 * efun_login_info = "userId_sign_timestamp".
 */
public class EfunLoginHelper {

    public static String fetchLoginReponse(Context context) {
        return EfunDatabase.getSimpleString(context, "Efun.db", "efun_login_info");
    }

    /** The stored login as LoginParameters (user id, sign, timestamp), null when there is none. */
    public static LoginParameters paresLoginResult(String loginInfo) {
        if (TextUtils.isEmpty(loginInfo)) {
            return null;
        }
        int first = loginInfo.indexOf('_');
        int last = loginInfo.lastIndexOf('_');
        if (first < 0 || first == last) {
            return null;
        }
        try {
            LoginParameters parameters = new LoginParameters();
            parameters.setUserId(Long.parseLong(loginInfo.substring(0, first)));
            parameters.setSign(loginInfo.substring(first + 1, last));
            parameters.setTimestamp(Long.parseLong(loginInfo.substring(last + 1)));
            return parameters;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
