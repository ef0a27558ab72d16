/*
 * Decides from app resources which third-party login methods are available. Google and phone need
 * a string flag equal to "y" in any case; Facebook and Twitter need a non-empty id or key string;
 * VK needs a positive integer id. hasServerPhone instead looks at the current order list in
 * EfunLoginUtils.
 */
package com.talnora.os.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoginOrderBean;

import java.util.ArrayList;

/**
 * <p>Title: ThirdSdkUtil.java</p>
 */
public class ThirdSdkUtil {

    /**
     * 是否有第三方谷歌登录平台
     */
    public static boolean hasGoogle(Context context){
        String result = EfunResourceUtil.findStringByName(context, "efun_show_google_login");
        return "y".equalsIgnoreCase(result);
    }

    public static boolean hasFb(Context context){
        String result = EfunResourceUtil.findStringByName(context, "efunFBApplicationId");
        return !TextUtils.isEmpty(result);
    }

    public static boolean hasPhone(Context context){
        String result = EfunResourceUtil.findStringByName(context, "efun_show_phone_login");
        return "y".equalsIgnoreCase(result);
    }

    public static boolean hasTwitter(Context context){
        String result = EfunResourceUtil.findStringByName(context, "twitter_API_KEY");
        return !TextUtils.isEmpty(result);
    }

    public static boolean hasVk(Context context){
        Integer result = EfunHelper.getIntResByName(context, "com_vk_sdk_AppId");
        // getIntResByName returns 0 when the resource is missing, so a missing VK id counts as
        // unavailable.
        return result >0;
    }

    public static boolean hasServerPhone(){
        ArrayList<LoginOrderBean> beans = EfunLoginUtils.getInstance().getLoginOrderBeans();
        // Matches the renamed "phone_login" type. Before initLoginSwitch the list is empty, so
        // this returns false.
        for(LoginOrderBean o : beans){
            if(o.getLogintype().equals("phone_login")){
                return true;
            }
        }
        return false;
    }
}
