package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.url.EfunDynamicUrl;

/**
 * Fetches the register page's picture code (a PNG) for this device. Its caller sets no URL, so it
 * takes the login server's URLs itself, the same way RequestManager does.
 */
public class EfunGetVerCodeCmd extends EfunLoginBaseCmd {

    public EfunGetVerCodeCmd(Context context) {
        super(context, "login_verCode.shtml");
        UrlBean bean = EfunDynamicUrl.getUrlBean(context);
        setPreferredUrl(bean != null ? bean.getEfunLoginPreferredUrl() : EfunResConfiguration.getLoginPreferredUrl(context));
        setSparedUrl(bean != null ? bean.getEfunLoginSpareUrl() : EfunResConfiguration.getLoginSpareUrl(context));
    }
}
