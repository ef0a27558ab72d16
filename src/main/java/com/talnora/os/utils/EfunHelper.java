/*
 * Static helpers for the SDK screens: clipboard copy, parsing a JSON user message,
 * language-prefixed string lookup, and storing login details in the "Efun.db" simple store.
 * Credentials are encrypted with EfunCipher.encryptEfunData before saveSimpleInfo. They are read
 * back through the private decryptEfunData overloads, which turn empty stored values into "".
 * Account login and phone login use separate key sets, and updateSavedPwd rewrites only the phone
 * password key. The remaining helpers read an integer resource with 0 as fallback, check an email
 * format and hide the soft keyboard.
 */
package com.talnora.os.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.LoadUserMsgParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * efun-sdk帮助类
 *
 */
public class EfunHelper {

    /**
     * 复制数据
     */
    public static void copy(Context ctx, String text) {
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // "uuid" is only the clip's label; the text itself is copied as plain text.
        cmb.setPrimaryClip(ClipData.newPlainText("uuid", text));
    }

    /**
     * Returns null for empty input or malformed JSON. Keys missing from valid JSON become ""
     * through optString.
     */
    public static LoadUserMsgParam strToLoadUserMsgParam(String strMessage){
        LoadUserMsgParam loadUserMsgParam = null;
        if(!TextUtils.isEmpty(strMessage)){
            try {
                JSONObject jsonObject = new JSONObject(strMessage);
                loadUserMsgParam = new LoadUserMsgParam();
                loadUserMsgParam.setCode(jsonObject.optString("code"));
                loadUserMsgParam.setMessage(jsonObject.optString("message"));
                loadUserMsgParam.setEmail(jsonObject.optString("email"));
                loadUserMsgParam.setPhone(jsonObject.optString("phone"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loadUserMsgParam;
    }

    /**
     * get the string with language && current sdk language is app language
     * @param context
     * @param key
     * @return just the language string
     */
    public static String getString(Context context, String key) {
        String language = EfunResConfiguration.getSDKLanguage(context);
        language =  language.toLowerCase();
        if(!TextUtils.isEmpty(language)){
            // The resource name is "<language>_<key>"; for example, language "en" and key "btn_ok"
            // look up "en_btn_ok".
            return EfunResourceUtil.findStringByName(context, new StringBuffer().append(language).append("_").append(key).toString());
        } else {
            EfunLogUtil.logE("sdk has not set the value of language,please check it!");
            return "";
        }
    }

    /**
     * 使用DES加密保存账户和密码,使用login_username, login_password作为键名.
     * @param context
     * @param values <br/>[0]:用户名   <br/>[1]:密码
     */
    public static void saveValuesByEfunDES(Context context, String[] values) {
        // values needs at least two entries. Each is encrypted separately: [0] is stored under
        // login_username and [1] under login_password.
        if (values != null) {
            String encryptName = EfunCipher.encryptEfunData(values[0]);
            String encryptPwd = EfunCipher.encryptEfunData(values[1]);
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_username", encryptName);
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_password", encryptPwd);
        }
    }

    /**
     * 前提条件：SDK已经调用过saveValuesByEfunDES(Context context, String[] values)进行加密操作并且保存
     * 作用：获取解密后的用户信息（目前只包含用户名、密码）
     * @param context
     * @return 返回用户名和密码。<br/>长度：length=2。如果不存在则赋值为空
     */
    public static String[] getSavedEfunInfo(Context context) {
        // Always returns two entries, with "" for any key that holds no stored value.
        return decryptEfunData(new String[]{
                EfunDatabase.getSimpleString(context, "Efun.db", "login_username"),
                EfunDatabase.getSimpleString(context, "Efun.db", "login_password")});
    }


    /**
     * 使用DES加密保存手机登录账户和密码
     * @param context
     * @param values <br/>[0]:国家代码   <br/>[1]:手机号   <br/>[2]:密码
     */
    public static void savePhoneValuesByEfunDES(Context context, String[] values) {
        // values needs at least three entries: country code, number and password, each stored
        // under its own key.
        if (values != null) {
            String country_code = EfunCipher.encryptEfunData(values[0]);
            String phone = EfunCipher.encryptEfunData(values[1]);
            String encryptPwd = EfunCipher.encryptEfunData(values[2]);

            EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_country_code", country_code);
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_number", phone);
            EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_login_password", encryptPwd);
        }
    }

    /**
     * 返回手机登录账号密码
     * @param context
     * @return  <br/>[0]:国家代码   <br/>[1]:手机号   <br/>[2]:密码
     */
    public static String[] getSavedPhoneInfo(Context context) {
        // Returns three entries in the same order they were saved; an entry with no stored value
        // comes back as "".
        return decryptEfunData(new String[]{
                EfunDatabase.getSimpleString(context, "Efun.db", "phone_country_code"),
                EfunDatabase.getSimpleString(context, "Efun.db", "phone_number"),
                EfunDatabase.getSimpleString(context, "Efun.db", "phone_login_password")});
    }

    /**
     * 修改密码后更新手机密码
     * @param context
     * @param password
     */
    public static void updateSavedPwd(Context context,String password){
        // Rewrites only the phone password; the stored country code and number are left as they
        // are.
        EfunDatabase.saveSimpleInfo(context, "Efun.db", "phone_login_password", EfunCipher.encryptEfunData(password));
    }

    /**
     * 解密单个数据
     * @param efunDES
     * @return
     */
    private static String decryptEfunData(String efunDES) {
        // A null or empty stored value gives "" without calling the cipher.
        return TextUtils.isEmpty(efunDES) ? "" : (EfunCipher.decryptEfunData(efunDES));
    }

    /**
     * 解密数据
     * @param efunDESs
     */
    private static String[] decryptEfunData(String[] efunDESs) {
        // The result has the same length and order as the input.
        String[] result = new String[efunDESs.length];
        for (int i = 0; i < efunDESs.length; i++) {
            result[i] = decryptEfunData(efunDESs[i]);
        }
        return result;
    }

    public static Integer getIntResByName(Context ctx, String resourcesName) {
        // getIdentifier returns 0 for an unknown name, so getInteger throws. The catch then logs
        // the name and returns 0.
        int resId = ctx.getResources().getIdentifier(resourcesName, "integer", ctx.getPackageName());
        try {
            return ctx.getResources().getInteger(resId);
        } catch (Exception e) {
            EfunLogUtil.logE( "efun" , "resourcesName:" + resourcesName);
            return 0;
        }
    }

    /**
     * 校验邮箱格式
     */
    public static boolean matchEmailFormat(String email) {
        // is null or empty display false
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return email.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * 软键盘隐藏
     * @param context
     * @param binder
     */
    public static void hideSoftKeyboard(Context context, IBinder binder){
        try {
            InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only asks to hide when the input method is active. Any exception is logged at debug
            // level and swallowed.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            EfunLogUtil.logD("hide soft keyboard error!");
        }
    }

}
