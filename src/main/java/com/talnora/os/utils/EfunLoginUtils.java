/*
 * Holds the shared, ordered list of login methods that the login screens read. initLoginSwitch
 * first fills it with a local default built from resource flags. It then asks the switch service
 * for the "login" setting; on code "e1000" with a non-empty value, it swaps in the server's order,
 * filtered to the methods this app has configured. Both paths end with Collections.sort, so the
 * final order follows LoginOrderBean's natural ordering. The class also keeps the MAC-bound user
 * name and a login counter in "Efun.db", and publishes the bind state to ProxyManager.
 */
package com.talnora.os.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.bean.ServerOrderBean;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <p>Title: EfunLoginUtils.java</p>
 *
 * <p>Description: 开关平台工具类</p>
 *
 */
public class EfunLoginUtils {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static EfunLoginUtils efunLoginUtils;
    /**
     * Replaced as a whole rather than edited. It is empty until initLoginSwitch runs.
     */
    private ArrayList<LoginOrderBean> loginOrderBeans = new ArrayList<>();
    /**
     * True when the current list came from the local default, false when it came from the server.
     */
    private boolean isDefault;
    private EfunLoginUtils(){

    }

    public static EfunLoginUtils getInstance(){
        if(efunLoginUtils == null){
            efunLoginUtils = new EfunLoginUtils();
        }
        return efunLoginUtils;
    }

    /**
     * 登录开关初始化
     * @param context
     */
    public void initLoginSwitch(final Context context){
        // The local default is set before the switch request, so a usable list exists even if the
        // callback never arrives or reports another code.
        loginOrderBeans = getDefaultOrder(context);
        EfunSwitchHelper.switchInitByTypeNames(context, "login", new OnEfunSwitchCallBack() {
            @Override
            public void switchCallBack(SwitchParameters switchParameters) {
                String code = switchParameters.getCode();
                // Only code "e1000" with a non-empty "login" value replaces the list; any other
                // result keeps the local default.
                if("e1000".equals(code)){
                    String switchByKey = switchParameters.getSwitchByKey("login");
                    if(!TextUtils.isEmpty(switchByKey)){
                        loginOrderBeans = getServerOrder(context,switchByKey);
                    }
                }
            }
        });
    }

    /**
     * 是否Mac绑定
     * @param context
     */
    public void initMacBindStatus(final Context context){
        // Clears the previous state first, so the bound state is set only when a user name is
        // stored locally.
        ProxyManager.getInstance().setCheckMacBindCallbackParam(null);
        String username = EfunDatabase.getSimpleString(context, "Efun.db", "efun_mac_username");
        if(!TextUtils.isEmpty(username)){
            ProxyManager.getInstance().setCheckMacBindCallbackParam(new CheckMacBindCallbackParam(username, true));
        }
    }

    private void setMacBindParamFromServer(final Context context){
        // Casts context to Activity, so callers must pass an Activity. The server is queried only
        // when the storage permission call (request code 33) returns true.
        if(PermissionUtil.requestPermissions_STORAGE((Activity) context,33)){
            RequestManager.checkMacHasBound(context, new CheckMAcBindOrNot() {
                @Override
                public void onFinish(boolean isBound, String bindUserName) {
                    // The server result is published, and the name is stored for later
                    // initMacBindStatus calls.
                    ProxyManager.getInstance().setCheckMacBindCallbackParam(new CheckMacBindCallbackParam(bindUserName, isBound));
                    saveBindUserName(context,bindUserName);
                }
            });
        }
    }

    /**
     * 保存绑定用户名
     * @param context
     * @param userName
     */
    public void saveBindUserName(Context context, String userName){
        // An empty name is not written, so any previously stored name remains.
        if(!TextUtils.isEmpty(userName)){
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_mac_username", userName);
        }
    }

    /**
     * 记录登录次数
     * @param context
     */
    public void saveLoginCount(Context context){
        // Read, increment, write; for example, a stored 4 becomes 5, which is saved and logged.
        int count = EfunDatabase.getSimpleInteger(context, "Efun.db", "login_count");
        count++;
        EfunDatabase.saveSimpleInteger(context, "Efun.db", "login_count", count);
        EfunLogUtil.logI("登录次数："+count);
    }

    /**
     * 获取登录次数
     * @param context
     * @return
     */
    public int getLoginCount(Context context){
        return EfunDatabase.getSimpleInteger(context, "Efun.db", "login_count");
    }

    /**
     * 使用服务端的登录顺序
     * @param context
     * @param orderJson
     */
    private ArrayList<LoginOrderBean> getServerOrder(Context context,String orderJson){
        EfunLogUtil.logD("使用服务端配置初始化登录");
        isDefault = false;
        // The JSON must parse as a ServerOrderBean; its logintype list supplies the entries and
        // their order values.
        ArrayList<LoginOrderBean> listServer = new Gson().fromJson(orderJson, ServerOrderBean.class).getLogintype();
        ArrayList<LoginOrderBean> list = new ArrayList<>();
        // "mac" and "efun" are always kept. The other types are kept only when their ThirdSdkUtil
        // check passes, and types not listed in the switch are dropped.
        for(LoginOrderBean o : listServer){
            switch (o.getLogintype()){
                case "mac":
                case "efun":
                    list.add(o);
                    break;
                case "google":
                    if(ThirdSdkUtil.hasGoogle(context)){
                        list.add(o);
                    }
                    break;
                case "phonelogin":
                    if(ThirdSdkUtil.hasPhone(context)){
                        // Renames the server's "phonelogin" to the local name "phone_login", which
                        // hasServerPhone and the default list both use.
                        o.setLogintype("phone_login");
                        list.add(o);
                    }
                    break;
                case "fb":
                    if(ThirdSdkUtil.hasFb(context)){
                        list.add(o);
                    }
                    break;
                case "vk":
                    if(ThirdSdkUtil.hasVk(context)){
                        list.add(o);
                    }
                    break;
                case "twitter":
                    if(ThirdSdkUtil.hasTwitter(context)){
                        list.add(o);
                    }
                    break;
            }
        }

        Collections.sort(list);
        return list;
    }

    /**
     * 自动获取默认的本地排序：第三方依次排序
     * @param context
     */
    private ArrayList<LoginOrderBean> getDefaultOrder(Context context){
        EfunLogUtil.logD("使用本地配置初始化登录");
        isDefault = true;
        // Order numbers are fixed at 1 to 7, so a skipped method leaves a gap; without phone login
        // the list is, for example, mac 1, efun 3, google 4.
        ArrayList<LoginOrderBean> list = new ArrayList<>();
        LoginOrderBean mac = new LoginOrderBean();
        mac.setLogintype("mac");
        mac.setOrder(1);
        list.add(mac);

        if(ThirdSdkUtil.hasPhone(context)){
            LoginOrderBean phone = new LoginOrderBean();
            phone.setLogintype("phone_login");
            phone.setOrder(2);
            list.add(phone);
        }

        LoginOrderBean efun = new LoginOrderBean();
        efun.setLogintype("efun");
        efun.setOrder(3);
        list.add(efun);

        if(ThirdSdkUtil.hasGoogle(context)){
            LoginOrderBean google = new LoginOrderBean();
            google.setLogintype("google");
            google.setOrder(4);
            list.add(google);
        }

        if(ThirdSdkUtil.hasFb(context)){
            LoginOrderBean fb = new LoginOrderBean();
            fb.setLogintype("fb");
            fb.setOrder(5);
            list.add(fb);
        }

        if(ThirdSdkUtil.hasTwitter(context)){
            LoginOrderBean twitter = new LoginOrderBean();
            twitter.setLogintype("twitter");
            twitter.setOrder(6);
            list.add(twitter);
        }

        if(ThirdSdkUtil.hasVk(context)){
            LoginOrderBean vk = new LoginOrderBean();
            vk.setLogintype("vk");
            vk.setOrder(7);
            list.add(vk);
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<LoginOrderBean> getLoginOrderBeans() {
        return loginOrderBeans;
    }
}
