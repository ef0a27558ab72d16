package com.se.zsj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.EfunLogoutListener;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.constant.EfunInviteFilterType;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.platinmods.pmtteam.PlatinmodsMenu;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {
    private String uniqueUserId;
    private boolean initSuccess = false;
    //回调方法名
    public static String CALLBACK_Exit = "exitCallbackMethod";
    public static String CALLBACK_INIT = "initCallbackMethod";
    public static String CALLBACK_LOGIN = "loginCallbackMethod";
    public static String CALLBACK_LOGOUT = "logoutCallbackMethod";
    public static String CALLBACK_PAY = "payCallBackMethod";
    public static String CALLBACK_GAMEOBJECT_NAME = "ThirdPartyObj";
    public static String BuglyAppID = "YOUR_BUGLY_APP_ID";

    //结果返回码
    private static final String RETURN_FAIL = "1";
    private static final String RETURN_SUCCESS = "0";

    @Override
    protected void onCreate(Bundle bundle) {
        Platinmods();
        super.onCreate(bundle);
        CrashReport.initCrashReport(getApplicationContext(), BuglyAppID, false);

        EfunSDK.getInstance().initial(this);
        initSuccess=true;
        EfunSDK.getInstance().onCreate(this, bundle);
    }

    public void doInit(String ThirdPartyObj, String CBInit, String CBLogin, String CBLogout, String CBPay,String CBExit) {
        CALLBACK_GAMEOBJECT_NAME = ThirdPartyObj;
        CALLBACK_INIT = CBInit;
        CALLBACK_LOGIN = CBLogin;
        CALLBACK_LOGOUT = CBLogout;
        CALLBACK_PAY = CBPay;
        CALLBACK_Exit=CBExit;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initSuccess) {
                    nativeLog("初始化成功回调！");
                    sendCallback(CALLBACK_INIT, RETURN_SUCCESS);
                } else {
                    nativeLog("初始化失败回调！");
                    sendCallback(CALLBACK_INIT, RETURN_FAIL);
                }
            }
        });
    }

    public void login() {
        showWebNotice();
    }

    public void callSdkLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeLog("调用登录！");
                EfunLoginEntity loginEntity = new EfunLoginEntity(new OnEfunLoginListener() {
                    @Override
                    public void onFinishLoginProcess(LoginParameters loginParameters) {
                        if ("1000".equals(loginParameters.getCode()) || "1006".equals(loginParameters.getCode())) {
                            nativeLog("登录成功！");
                            String sign = loginParameters.getSign();
                            uniqueUserId = "" + loginParameters.getUserId();
                            String timestamp = "" + loginParameters.getTimestamp();
                            //获取FbId
                            String fbId = loginParameters.getFbId();
                            String fbAvatarUrl = loginParameters.getUserIconUrl();
                            // 拼接用户信息回调
                            String userInfo = uniqueUserId + "," + sign + "," + timestamp + "," + fbId;
                            sendCallback(CALLBACK_LOGIN, RETURN_SUCCESS + "," + userInfo);
                            nativeLog("fbid: " + fbId);
                        } else if ("1101".equals(loginParameters.getCode())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setCancelable(false);
                            builder.setMessage("确认退出游戏吗？");
                            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        } else if ("1002".equals(loginParameters.getCode())) {
                        }
                    }
                });
                loginEntity.setAutoLogin(false);
                EfunSDK.getInstance().efunLogin(MainActivity.this, loginEntity);
            }
        });
    }

    public void switchAccount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeLog("申请切换账号！");
                EfunLogoutEntity logoutEntity = new EfunLogoutEntity(new EfunLogoutListener() {
                    @Override
                    public void afterLogout() {
                        sendCallback(CALLBACK_LOGOUT, RETURN_SUCCESS);
                    }
                });
                EfunSDK.getInstance().efunLogout(MainActivity.this, logoutEntity);
            }
        });
    }

    public void roleLogin(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    nativeLog("角色登录: " + json);
                    JSONObject data = new JSONObject(json);

                    String userId = uniqueUserId;
                    String serverCode = data.isNull("serverCode") ? "" : data.getString("serverCode");
                    String serverName = data.isNull("serverName") ? "" : data.getString("serverName");
                    String roleId = data.isNull("roleId") ? "" : data.getString("roleId");
                    String roleName = data.isNull("roleName") ? "" : data.getString("roleName");
                    String roleLevel = data.isNull("roleLevel") ? "" : data.getString("roleLevel");
                    EfunRoleEntity roleEntity = new EfunRoleEntity(
                            userId,
                            serverCode,
                            serverName,
                            roleId,
                            roleName,
                            roleLevel);
                    EfunSDK.getInstance().efunRoleLogin(MainActivity.this, roleEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void roleLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeLog("角色登出！");
                EfunSDK.getInstance().efunRoleLogout(MainActivity.this);
            }
        });
    }

    //{“serverCode”:””, “roleid”:””, “roleName”:””, “roleLevel”:””, “remark”:”自定义参数”, “productId”:””, “payStone”:””, “payMoney”:””}
    public void pay(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeLog("调用支付！");
                try {
                    nativeLog("data: " + json);
                    final JSONObject data = new JSONObject(json);
                    EfunPayType payType = EfunPayType.PAY_GOOGLE;
                    String userId = uniqueUserId;
                    String serverCode = data.isNull("serverCode") ? "" : data.getString("serverCode");
                    String roleId = data.isNull("roleid") ? "" : data.getString("roleid");
                    String roleName = data.isNull("roleName") ? "" : data.getString("roleName");
                    String roleLevel = data.isNull("roleLevel") ? "" : data.getString("roleLevel");
                    String remark = data.isNull("remark") ? "" : data.getString("remark");
                    String productId = data.isNull("productId") ? "" : data.getString("productId");
                    String payStone = data.isNull("payStone") ? "" : data.getString("payStone");
                    String payMoney = data.isNull("payMoney") ? "" : data.getString("payMoney");

                    EfunPayEntity payEntity = new EfunPayEntity(
                            payType,
                            userId,
                            serverCode,
                            roleId,
                            roleName,
                            roleLevel,
                            remark,
                            productId,
                            payStone,
                            payMoney,
                            new EfunPayCallBack() {
                                @Override
                                public void onPaySuccess(Bundle bundle) {
                                    nativeLog("支付成功！");
                                    sendCallback(CALLBACK_PAY, RETURN_SUCCESS);
                                }

                                @Override
                                public void onPayFailure(Bundle bundle) {
                                    nativeLog("支付失败！");
                                    sendCallback(CALLBACK_PAY, RETURN_FAIL);
                                }
                            });
                    EfunSDK.getInstance().efunPay(MainActivity.this, payEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //自定义事件上报
    public void trackEvent(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeLog("事件上报: " + json);
                    JSONObject data = new JSONObject(json);
                    String eventName = data.isNull("eventName") ? "" : data.getString("eventName");
                    String userId = uniqueUserId;
                    String serverCode = data.isNull("serverCode") ? "" : data.getString("serverCode");
                    String serverName = data.isNull("serverName") ? "" : data.getString("serverName");
                    String roleId = data.isNull("roleId") ? "" : data.getString("roleId");
                    String roleName = data.isNull("roleName") ? "" : data.getString("roleName");
                    String roleLevel = data.isNull("roleLevel") ? "" : data.getString("roleLevel");
                    String extraInfo = data.isNull("extraInfo") ? "" : data.getString("extraInfo");
                    Bundle extraData = new Bundle();
                    extraData.putString("extraDataKey", extraInfo);
                    EfunTrackingEventEntity entity = new EfunTrackingEventEntity.TrackingEventBuilder(eventName)
                            .setUserId(userId)
                            .setRoleInfo(roleId, roleName, roleLevel)
                            .setServerInfo(serverCode, serverName)
                            .setExtraData(extraData)
                            .build();
                    EfunSDK.getInstance().efunTrackEvent(MainActivity.this, entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setLanguage(final String language) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeLog("语言切换: " + language);
                EfunLanguageEnum languageEnum = EfunLanguageEnum.en_US;
                //en zh-CN ru es pt de fr
                if (language.equalsIgnoreCase("en")) {
                    languageEnum = EfunLanguageEnum.en_US;
                } else if (language.equalsIgnoreCase("zh-CN")) {
                    languageEnum = EfunLanguageEnum.zh_CH;
                } else if (language.equalsIgnoreCase("ru")) {
                    languageEnum = EfunLanguageEnum.ru_RU;
                } else if (language.equalsIgnoreCase("es")) {
                    languageEnum = EfunLanguageEnum.es_ES;
                } else if (language.equalsIgnoreCase("pt")) {
                    languageEnum = EfunLanguageEnum.pt_PT;
                } else if (language.equalsIgnoreCase("de")) {
                    languageEnum = EfunLanguageEnum.de_DE;
                } else if (language.equalsIgnoreCase("fr")) {
                    languageEnum = EfunLanguageEnum.fr_FR;
                }
                nativeLog("语言切换code: " + languageEnum.getLanguageCode());
                nativeLog("语言切换name: " + languageEnum.getLanguageName());
                EfunSDK.getInstance().efunSetLanguage(MainActivity.this, languageEnum);
            }
        });
    }

    public void showPlatformBtn(final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeLog("显示平台悬浮按钮: " + json);
                    JSONObject data = new JSONObject(json);
                    String userId = uniqueUserId;
                    boolean isShow = !data.isNull("show") && !data.optString("show").matches("false|0");
                    String serverCode = data.isNull("serverCode") ? "" : data.getString("serverCode");
                    String roleId = data.isNull("roleId") ? "" : data.getString("roleId");
                    String roleName = data.isNull("roleName") ? "" : data.getString("roleName");
                    String roleLevel = data.isNull("roleLevel") ? "" : data.getString("roleLevel");
                    String remark = data.isNull("remark") ? "" : data.getString("remark");
                    if (isShow) {
                        EfunPlatformEntity entity = new EfunPlatformEntity(
                                userId,
                                serverCode,
                                roleId,
                                roleName,
                                roleLevel,
                                remark);
                        EfunSDK.getInstance().efunShowPlatform(MainActivity.this, entity);
                    } else {
                        EfunSDK.getInstance().efunDestoryPlatform(MainActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //公告
    public void showWebNotice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeLog("系统公告");
                EfunWebPageEntity entity = EfunWebPageEntity.getAnnounceEntity(new EfunWebviewCallback() {
                    @Override
                    public void onFinish() {
                        nativeLog("关闭系统公告");
                        callSdkLogin();
                    }
                });
                EfunSDK.getInstance().efunOpenWebPage(MainActivity.this, entity);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EfunSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EfunSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EfunSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EfunSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EfunSDK.getInstance().onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EfunSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public static void sendCallback(String funcName, String data) {
        if (data == null) data = "";
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, funcName, data);
    }

    public static void nativeLog(String log) {
        Log.d("Efun Java", log);
    }

    public void authorizeLogin() {
        EfunInviteCallBack callBack = new EfunInviteCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                Log.i("efun", "登入获取授权回调");
                String stateString = bundle.getString("TYPE_STATE");
                if ("STATE_SUCCESS".equals(stateString)) {
                    EfunSocialUserInfo userInfo = bundle.getParcelable("TYPE_AUTHORIZE_INFO");
                    if (userInfo != null) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("state", 0);
                            jsonObject.put("displayUserName", userInfo.getDisplayUserName());
                            jsonObject.put("gender", userInfo.getGender());
                            jsonObject.put("iconUrl", userInfo.getIconUrl());
                            jsonObject.put("thirdId", userInfo.getThirdId());
                            sendCallback("authorizeLoginCB", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.i("efun", "userInfo 为空 ");
                    }
                } else if ("STATE_FAILED".equals(stateString)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("state", 1);
                        sendCallback("authorizeLoginCB", jsonObject.toString());
                    } catch (JSONException e) {
                    }
                    Log.i("efun", "登入获取授权失败");
                } else if ("STATE_CANCEL".equals(stateString)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("state", 2);
                        sendCallback("authorizeLoginCB", jsonObject.toString());
                    } catch (JSONException e) {
                    }
                    Log.i("efun", "登入获取授权取消");
                }
            }
        };
        EfunInvitationEntity authorizeLoginEntity = EfunInvitationEntity
                .getAuthorizeLoginEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK, 100, 100, callBack);
        EfunSDK.getInstance().authorizeLogin(this, authorizeLoginEntity);
        Log.i("efun", "开始登入获取授权");
    }

    public void getPlayingFriends() {
        EfunInviteCallBack callBack = new EfunInviteCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                String stateString = bundle.getString("TYPE_STATE");
                if ("STATE_SUCCESS".equals(stateString)) {
                    Log.i("efun", "得到在玩玩家成功");
                    //友好显示的用户信息
                    ArrayList<EfunSocialUserInfo> friends = bundle.getParcelableArrayList("TYPE_FRIEND_LIST");
                    if (friends != null) {
                        try {
//                            state 0=成功 1=失败 2=取消
//                            datas [
//                              {displayUserName,gender,iconUrl,thirdId,iconWidth,iconHeight}
//                              ]
                            JSONObject json = new JSONObject();
                            json.put("state", 0);
                            JSONArray datas = new JSONArray();
                            for (EfunSocialUserInfo u : friends) {
                                JSONObject f = new JSONObject();
                                f.put("displayUserName", u.getDisplayUserName());
                                f.put("gender", u.getGender());
                                f.put("iconUrl", u.getIconUrl());
                                f.put("thirdId", u.getThirdId());
                                f.put("iconWidth", u.getIconWidth());
                                f.put("iconHeight", u.getIconHeight());
                                datas.put(f);
                            }
                            json.put("datas", datas);
                            sendCallback("getPlayingFriendsCB", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String nextUrl = bundle.getString("TYPE_PAGE_NEXT", "");
                    String previousUrl = bundle.getString("TYPE_PAGE_PREVIOUS", "");
                } else if ("STATE_FAILED".equals(stateString)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 1);
                        sendCallback("getPlayingFriendsCB", json.toString());
                    } catch (JSONException e) {
                    }
                    Log.i("efun", "得到在玩玩家失败");
                } else if ("STATE_CANCEL".equals(stateString)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 2);
                        sendCallback("getPlayingFriendsCB", json.toString());
                    } catch (JSONException e) {
                    }
                    Log.i("efun", "得到在玩玩家取消");
                }
            }
        };
        EfunInvitationEntity invitationEntity = EfunInvitationEntity
                .getFriendsEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK, 40, "", callBack);
        EfunSDK.getInstance().fetchPlayingFriends(this, invitationEntity);
    }

    public void inviteFriends(String title, String message) {
        EfunInviteCallBack callBack = new EfunInviteCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                String stateString = bundle.getString("TYPE_STATE");
                if ("STATE_SUCCESS".equals(stateString)) {
                    Log.i("efun", "被邀请好友成功状态");
                    //第三方真实ID
                    ArrayList<String> actuallyIds = bundle.getStringArrayList("TYPE_ACTUAL_ID_LIST");
                    if (actuallyIds != null) {
                        for (String id : actuallyIds) {
                            Log.i("efun", "被邀请好友的真实ID： " + id);
                        }
                        try {
//                            state 0=成功 1=失败 2=取消
//                            datas [ thirdID_1,thirdID_2,thirdID_3 ]
                            JSONArray datas = new JSONArray();
                            for (int i = 0; i < actuallyIds.size(); i++) {
                                datas.put(i, actuallyIds.get(i));
                            }
                            JSONObject json = new JSONObject();
                            json.put("state", 0);
                            json.put("datas", datas);
                            sendCallback("inviteFriendsCB", json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //请求自己ID
                    String requestId = bundle.getString("TYPE_REQUESTID", "");
                } else if ("STATE_FAILED".equals(stateString)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 1);
                        sendCallback("inviteFriendsCB", json.toString());
                    } catch (JSONException e) {
                    }
                    Log.i("efun", "邀请功能失败");
                } else if ("STATE_CANCEL".equals(stateString)) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("state", 2);
                        sendCallback("inviteFriendsCB", json.toString());
                    } catch (JSONException e) {
                    }
                    Log.i("efun", "邀请功能取消");
                }
            }
        };
        ArrayList<String> list = new ArrayList<String>();
        EfunInvitationEntity invitationEntity = EfunInvitationEntity
                .getInviteFriendsEntity(EfunInvitationType.EFUN_INVITE_FACEBOOK, list, title, message, callBack);
        invitationEntity.setEfunInviteFilterType(EfunInviteFilterType.AppNonUsers);
        EfunSDK.getInstance().inviteFriends(this, invitationEntity);
    }

    public void Platinmods() {
        System.loadLibrary("platinmods");
        startService(new Intent(this, PlatinmodsMenu.class));
    }
}
