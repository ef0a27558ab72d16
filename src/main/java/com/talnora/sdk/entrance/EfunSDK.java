/*
 * Routes each game call to the service behind it: login and logout go to EfunLoginPlatform,
 * payment to GooglePayProxy, and social sign-in, friends and invites to EfunFacebookProxy. Role
 * and event data go to the shared PlatformContext singleton. Before a role login, an event upload
 * or showing the platform, the login values in EfunLoginPlatform's static fields are copied into
 * PlatformContext, so it holds the current session. efunShowPlatform chains its requests: the
 * red-dot answer, success or error, triggers the float-switch request, and that request decides
 * whether the floating button appears. The Activity lifecycle hooks then stop, restart or finish
 * that button, and onResume also reaches the web-page delegate.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.google.pay.GooglePayProxy;
import com.talnora.interfaces.feature.web.EfunWebPage;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.uicallback.EfunUICallBack;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.entity.EfunInvitationEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunSocialUserInfo;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.entrance.RequestManager;
import epd.event.util.PlatformEventUtil;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.module.CS.CSContainFr;
import epd.module.Community.summary.CommuSumContainFr;
import epd.module.FragmentContainerActivity;
import epd.module.Person.PersonContainFr;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;
import epd.widget.webview.RechargeWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entrance: the game calls it, and it hands each call on to the part that serves it.
 */
public class EfunSDK {

    /**
     * Created lazily by getInstance; because that method is synchronized, two threads calling it
     * at once cannot make two instances.
     */
    private static EfunSDK instance;

    // one web-page delegate: it keeps the last page made, for onResume
    private final EfunWebPage webPage = new EfunWebPage();

    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    public void efunApplicationOnCreate(Application application) {
    }

    public void initial(Activity activity) {
        EfunLoginPlatform.getInstance().init(activity);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        EfunLoginPlatform.getInstance().login(activity, entity.getOnEfunLoginListener());
    }

    public void efunLogout(Activity activity, final EfunLogoutEntity entity) {
        // Wraps the game's listener so that afterLogout runs when the login platform reports
        // through its own callback that the logout is done.
        EfunLoginPlatform.getInstance().logout(activity, new EfunUICallBack.EfunUiLogoutCallBack() {
            @Override
            public void callback() {
                entity.getEfunLogoutListener().afterLogout();
            }
        });
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        // Refreshes the login fields first, then replaces the role fields. The remark is the one
        // already stored in PlatformContext, so a remark given to efunShowPlatform survives a
        // later role login.
        PlatformContext platformContext = loginContext();
        platformContext.setRoleInfo(entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(),
                entity.getRoleName(), platformContext.getRemark());
        PlatformEventUtil.uploadPlatformEvent(activity, "roleLogin", entity);
    }

    public void efunRoleLogout(Activity activity) {
        // Clears all five role fields, the remark included, by setting them to null; the login
        // values in PlatformContext are left as they are.
        PlatformContext.getInstance().setRoleInfo(null, null, null, null, null);
    }

    /** Google Play billing (the only pay type); the answer comes on the main thread. */
    public void efunPay(Activity activity, final EfunPayEntity entity) {
        // One bundle serves both outcomes. It carries the request's four values and gains orderId
        // on success or message on failure, so the game's callback sees what was bought next to
        // the result.
        final Bundle bundle = new Bundle();
        bundle.putString("productId", entity.getProductId());
        bundle.putString("payStone", entity.getPayStone());
        bundle.putString("payMoney", entity.getPayMoney());
        bundle.putString("remark", entity.getRemark());
        // Only the product id goes to Google billing; stone, money and remark travel only in the
        // result bundle.
        GooglePayProxy.purchase(activity, entity.getProductId(), new GooglePayProxy.PurchaseCallBack() {
            @Override
            public void onPurchased(String orderId) {
                bundle.putString("orderId", orderId);
                entity.getEfunPayCallBack().onPaySuccess(bundle);
            }

            @Override
            public void onFailed(String cause) {
                bundle.putString("message", cause);
                entity.getEfunPayCallBack().onPayFailure(bundle);
            }
        });
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        // Called for its side effect of copying the current login values into PlatformContext
        // before the upload; the returned context is not needed here.
        loginContext();
        PlatformEventUtil.uploadPlatformEvent(activity, entity.getEventName(), entity);
    }

    /** PlatformContext with the login's values (EfunLoginPlatform's plat_* fields). */
    private static PlatformContext loginContext() {
        PlatformContext platformContext = PlatformContext.getInstance();
        // Reads the static fields at call time, so each caller stores the session values as they
        // stand at that moment.
        platformContext.setLoginInfo(EfunLoginPlatform.plat_uid, EfunLoginPlatform.plat_sign,
                EfunLoginPlatform.plat_timeStamp, EfunLoginPlatform.plat_loginType);
        return platformContext;
    }

    public void efunSetLanguage(Activity activity, EfunLanguageEnum languageEnum) {
        // The constant's name, for example "fr_FR", is passed as the language code.
        EfunResConfiguration.setSDKLanguage(activity, languageEnum.getLanguageCode());
    }

    public void efunShowPlatform(final Activity activity, EfunPlatformEntity entity) {
        // Order matters here. Login values and config are set, and the entity's role with its own
        // remark is stored, before any request goes out. TrackingUtils is also initialised before
        // the floating menu exists to track taps.
        PlatformContext platformContext = loginContext();
        platformContext.initConfig(activity);
        platformContext.setRoleInfo(entity.getServerCode(), entity.getRoleId(), entity.getRoleLevel(),
                entity.getRoleName(), entity.getRemark());
        TrackingUtils.init(activity);
        RequestManager.initPlatformConfigs(activity, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                // The body is parsed straight into ConfigInfo; on error nothing is set, so
                // whatever config PlatformContext already held stays.
                PlatformContext.getInstance().setConfigInfo(new Gson().fromJson(body, ConfigInfo.class));
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI("switchConfig.json not loaded");
            }
        });
        // The red dots come first: the button computes its own dot when it is added.
        RequestManager.initPlatformRedDotInfo(new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // Red-dot data is used only when the code field is "e1000". Its data string is
                    // then parsed into one RedDotBean, which is stored both in PlatformContext and
                    // in PlatformRedDotInfo.
                    if ("e1000".equals(json.optString("code"))) {
                        RedDotBean bean = new Gson().fromJson(json.optString("data"), RedDotBean.class);
                        PlatformContext.getInstance().setRedDotBean(bean);
                        PlatformRedDotInfo.getInstance().init(bean);
                    }
                } catch (JSONException e) {
                    PlatformLogUtil.logI("red dots: " + e);
                }
                // Sits outside the try, so the float-switch request follows even when the body
                // isn't JSON or the code differs. The error branch does the same, so the floating
                // button does not depend on the red-dot result.
                initFloatSwitch(activity);
            }

            @Override
            public void onError() {
                initFloatSwitch(activity);
            }
        });
    }

    /** Shows the floating button with the float switch's items when the switch is on. */
    private void initFloatSwitch(final Activity activity) {
        RequestManager.initFloatSwitch(activity, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // Both checks must pass: code "1000", a different string from the red-dot
                    // answer's code, and isOpen "1". Otherwise nothing is shown and nothing is
                    // logged.
                    if ("1000".equals(json.optString("code")) && "1".equals(json.optString("isOpen"))) {
                        ArrayList<FloatItemBean> items = new Gson().fromJson(json.optString("buttons"),
                                new TypeToken<ArrayList<FloatItemBean>>() {
                                }.getType());
                        FloatingWindowManager manager = FloatingWindowManager.getInstance();
                        manager.setArea(PlatformContext.getInstance().getArea());
                        manager.setFloatItems(items);
                        // The button starts at x 0, a quarter of the screen height down. On a
                        // 1920-pixel-tall display y is 1920 / 4 = 480; integer division drops the
                        // remainder, so 1081 pixels give 270.
                        manager.initFloatingView(activity, 0,
                                activity.getResources().getDisplayMetrics().heightPixels / 4, platformItemListener);
                    }
                } catch (JSONException e) {
                    PlatformLogUtil.logI("float switch: " + e);
                }
            }

            @Override
            public void onError() {
                PlatformLogUtil.logI("float switch not loaded");
            }
        });
    }

    /** Opens the page of a tapped menu item, tracked by its TrackingUtils names. */
    private final PopItemClickListener platformItemListener = new PopItemClickListener() {
        @Override
        public void itemClicked(FloatItemBean bean, ViewGroup menuView) {
            // The activity is read from FloatingWindowManager rather than captured, because this
            // listener is one field shared by every initFloatSwitch call.
            final Activity activity = FloatingWindowManager.getInstance().activity;
            String gameCode = PlatformContext.getInstance().getGameCode();
            // The hide item returns early, so the removeViewImmediate below is not called on a
            // menu that windowManagerFinish has already taken down.
            if ("fhide".equals(bean.getItemType())) {
                TrackingUtils.track(TrackingUtils.ACTION_HIDDEN, TrackingUtils.NAME_FLOATBUTTON_HIDE, gameCode);
                // removes the button and this menu
                FloatingWindowManager.getInstance().windowManagerFinish();
                return;
            }
            // For every other item the menu comes down first. An item type the switch below
            // doesn't know therefore just closes the menu.
            activity.getWindowManager().removeViewImmediate(menuView);
            switch (bean.getItemType()) {
                case "person":
                    TrackingUtils.track(TrackingUtils.ACTION_PERSON, TrackingUtils.TAG_PERSON_TOTAL, gameCode);
                    // Each page has a fixed module id: PersonContainFr "1", CommuSumContainFr "2",
                    // CSContainFr "3".
                    openModule(activity, PersonContainFr.class, "1");
                    break;
                case "community":
                    TrackingUtils.track(TrackingUtils.ACTION_COMMUNITY, TrackingUtils.TAG_COMMUNITY_TOTAL, gameCode);
                    openModule(activity, CommuSumContainFr.class, "2");
                    break;
                case "cs":
                    TrackingUtils.track(TrackingUtils.ACTION_CS, TrackingUtils.TAG_CS_TOTAL, gameCode);
                    openModule(activity, CSContainFr.class, "3");
                    break;
                case "platformStore":
                    TrackingUtils.track(TrackingUtils.ACTION_RECHARGE, TrackingUtils.TAG_RECHARGE_TOTAL, gameCode);
                    RechargeWebView webView = new RechargeWebView(activity);
                    // The store runs in a full-screen dialog inside the same activity, so onResume
                    // is not reached when it closes. Dismissing it restarts the floating button
                    // through windowManagerRestart instead.
                    Dialog store = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    store.setContentView(webView);
                    store.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            FloatingWindowManager.getInstance().windowManagerRestart(activity);
                        }
                    });
                    // The URL comes from the tapped item's bean and is loaded before the dialog is
                    // shown.
                    webView.loadUrl(bean.getUrl());
                    store.show();
                    break;
            }
        }
    };

    /** A module page in FragmentContainerActivity (the button comes back on onResume). */
    private static void openModule(Activity activity, Class<? extends Fragment> page, String moduleId) {
        Bundle arguments = new Bundle();
        // The module id travels as a string argument under "moduleId" into the fragment container.
        arguments.putString("moduleId", moduleId);
        FragmentContainerActivity.start(activity, page, arguments);
    }

    public void efunDestoryPlatform(Activity activity) {
        // Tears down in order: the button and menu, then the red-dot data, then tracking. A later
        // efunShowPlatform sets all three up again.
        FloatingWindowManager.getInstance().windowManagerFinish();
        PlatformRedDotInfo.getInstance().clearData();
        TrackingUtils.destory();
    }

    public void efunOpenWebPage(Activity activity, EfunWebPageEntity entity) {
        webPage.openWebView(activity, entity);
    }

    /** Facebook's sign-in gives the user (EfunSocialUserInfo) through the entity's EfunInviteCallBack. */
    public void authorizeLogin(Activity activity, final EfunInvitationEntity entity) {
        // A new proxy is made for each call. The result's TYPE_STATE is STATE_SUCCESS,
        // STATE_FAILED or STATE_CANCEL. Only success adds the user under TYPE_AUTHORIZE_INFO, and
        // the error cause is not passed on.
        new EfunFacebookProxy(activity).fbLogin(activity, new EfunFacebookProxy.EfunFbLoginCallBack() {
            @Override
            public void onSuccess(EfunFacebookProxy.User user) {
                Bundle bundle = inviteState("STATE_SUCCESS");
                bundle.putParcelable("TYPE_AUTHORIZE_INFO", socialUser(user, entity));
                entity.getCallBack().onResult(bundle);
            }

            @Override
            public void onError(String cause) {
                entity.getCallBack().onResult(inviteState("STATE_FAILED"));
            }

            @Override
            public void onCancel() {
                entity.getCallBack().onResult(inviteState("STATE_CANCEL"));
            }
        });
    }

    public void fetchPlayingFriends(Activity activity, final EfunInvitationEntity entity) {
        // Paging is cursor-based: the entity's limit and cursor go out, and the next and previous
        // cursors come back in the bundle for the following call. The entity's default cursor is
        // an empty string.
        new EfunFacebookProxy(activity).fetchFriends(activity, entity.getLimit(), entity.getPageCursor(),
                new EfunFacebookProxy.EfunFbFriendsCallBack() {
                    @Override
                    public void onSuccess(List<EfunFacebookProxy.User> friends, String nextCursor, String previousCursor) {
                        ArrayList<EfunSocialUserInfo> list = new ArrayList<EfunSocialUserInfo>();
                        // Each friend becomes an EfunSocialUserInfo with the entity's icon size;
                        // an entity built by getFriendsEntity leaves that size at 0 by 0.
                        for (EfunFacebookProxy.User friend : friends) {
                            list.add(socialUser(friend, entity));
                        }
                        Bundle bundle = inviteState("STATE_SUCCESS");
                        bundle.putParcelableArrayList("TYPE_FRIEND_LIST", list);
                        bundle.putString("TYPE_PAGE_NEXT", nextCursor);
                        bundle.putString("TYPE_PAGE_PREVIOUS", previousCursor);
                        entity.getCallBack().onResult(bundle);
                    }
                });
    }

    public void inviteFriends(Activity activity, final EfunInvitationEntity entity) {
        new EfunFacebookProxy(activity).invite(activity, entity.getInviteIds(), entity.getTitle(), entity.getMessage(),
                new EfunFacebookProxy.EfunFbInviteCallBack() {
                    @Override
                    public void onSuccess(String requestId, ArrayList<String> invitedIds) {
                        Bundle bundle = inviteState("STATE_SUCCESS");
                        bundle.putStringArrayList("TYPE_ACTUAL_ID_LIST", invitedIds);
                        bundle.putString("TYPE_REQUESTID", requestId);
                        entity.getCallBack().onResult(bundle);
                    }

                    @Override
                    public void onCancel() {
                        entity.getCallBack().onResult(inviteState("STATE_CANCEL"));
                    }
                });
    }

    private static Bundle inviteState(String state) {
        // Every result bundle of the three social calls is made here, so TYPE_STATE is always
        // present for the callback.
        Bundle bundle = new Bundle();
        bundle.putString("TYPE_STATE", state);
        return bundle;
    }

    /** The sign-in service gives no gender or picture; the icon size is the one asked for. */
    private static EfunSocialUserInfo socialUser(EfunFacebookProxy.User user, EfunInvitationEntity entity) {
        // Gender and icon URL are empty strings rather than null, so a parcel of this user carries
        // empty values.
        return new EfunSocialUserInfo(user.getName(), "", "", user.getUserId(), entity.getIconWidth(),
                entity.getIconHeight());
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // The web page resumes first. The floating button is restarted only when
        // FloatingWindowManager reports itself initialized, so a game that never got the button
        // gets none here.
        webPage.onResume(activity);
        if (FloatingWindowManager.getInstance().isInitialized()) {
            FloatingWindowManager.getInstance().windowManagerRestart(activity);
        }
    }

    public void onPause(Activity activity) {
        // Pausing only stops the button; onResume restarts it, and onDestroy or
        // efunDestoryPlatform finish it.
        FloatingWindowManager.getInstance().windowManagerStop();
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Finishes the button as efunDestoryPlatform does, but leaves the red-dot data and
        // tracking as they are.
        FloatingWindowManager.getInstance().windowManagerFinish();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
