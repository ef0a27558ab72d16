/*
 * Platform login entry point, held as a lazily created singleton. init sets up the login switches.
 * login stores the listener in ProxyManager and then starts PageContainer, so results come back
 * through that listener. setLoginParams keeps the platform user info in public static fields and
 * saves a joined string to Efun.db. logout updates the login status, blanks stored third-party
 * ids, signs out of VK or Facebook when that applies, then calls the callback.
 */
package com.talnora.os.login.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.uicallback.EfunUICallBack;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.os.utils.ThirdSdkUtil;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

/**
 * 平台登录接口
 */
public class EfunLoginPlatform{
	/** 平台登录用户Id */
	public static String plat_uid;
	/** 平台登录用户名 */
	public static String plat_userName;
	/** 平台登录时间戳 */
	public static String plat_timeStamp;
	/** 平台登录验证签名 */
	public static String plat_sign;
	/** 平台登录类型 */
	public static String plat_loginType;

	/**
	 * Created on the first getInstance call and then returned by every later call.
	 */
	private static EfunLoginPlatform efunLoginPlatform = null;

	private EfunLoginPlatform() {}
	public static EfunLoginPlatform getInstance(){
		if (efunLoginPlatform==null) {
			efunLoginPlatform= new EfunLoginPlatform();
		}
		return efunLoginPlatform ;
	}

	/**
	 * 已废弃，直接调用{@link #init(Context)}。
	 * @param activity
	 */
	@Deprecated
	public void init(Context activity, String target, String selectTaget) {
		// target and selectTaget are ignored; only the context is passed on.
		init(activity);
	}

	/**
	 * 将一条键值信息保存到Efun.db。
	 */
	public void setShowRoldeParams(Context activity, String key, String value) {
		// Writes the key and value, as given, into the same Efun.db store that the rest of this
		// class uses.
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", key, value);
	}

	/**
	 * 效果： 初始化登录开关。
	 * 
	 * @param activity
	 */
	public void init(Context activity) {
		EfunLoginUtils.getInstance().initLoginSwitch(activity);
	}

	/**
	 * 效果： 进入平台登录页。
	 * 
	 * <p>
	 * Api使用：在 {@link #init(Context)} 后使用，通常在用户点击“登录”按钮时调用，会唤起登录页，结果回调到{@link OnEfunLoginListener}。
	 * 
	 * @param activity
	 * @param listener        参考{@link OnEfunLoginListener}。
	 */
	public void login(Context activity, OnEfunLoginListener listener) {
		EfunLogUtil.logI(" ***************** ae-new-ui-4.2.9 *****************");
		// 把接口置入接口管理类
		ProxyManager.getInstance().setEfunLoginListener(listener);
		// 打开登录界面
		activity.startActivity(new Intent(activity,PageContainer.class));
	}

	@Deprecated
	public void login(Context activity, String invitationCode, OnEfunLoginListener listener) {
		// invitationCode is dropped.
		login(activity, listener);
	}

	/**
	 * 设置平台登入的用户信息，注意此方法不会显示UI界面
	 * 
	 * @param userId
	 * @param userName
	 * @param timeStamp
	 * @param sign
	 */
	public void setLoginParams(Context activity, String userId, String userName, String timeStamp, String sign,
			String loginType) {
		// These static fields are overwritten on every call and are visible process-wide to any
		// reader.
		plat_uid = userId;
		plat_userName = userName;
		plat_timeStamp = timeStamp;
		plat_sign = sign;
		plat_loginType = loginType;
		// For example, userId "u1", sign "s9" and timeStamp "t1" give "u1_s9_t1". userName and
		// loginType are not part of the saved string.
		String userInfo = userId + "_" + sign + "_" + timeStamp;
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "efun_login_info", userInfo);
	}

	/**
	 * 效果：
	 * <p>
	 * 1.退出当前账号，清空数据库(Efun.db)中存储的第三方账号信息。
	 * <p>
	 * 2.回调至{@link EfunUICallBack.EfunUiLogoutCallBack}。
	 */
	public void logout(Context activity, EfunUICallBack.EfunUiLogoutCallBack logoutCallBack) {
		// 更新数据库中的登录状态
		EfunDatabase.saveSimpleInteger(activity, "Efun.db", "login_status", 2);
		
		// Each third-party id is overwritten with an empty string rather than removed.
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "vk_id", "");
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "twitter_id", "");
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "fb_id", "");
		EfunDatabase.saveSimpleInfo(activity, "Efun.db", "google_id", "");
		
		// 退出账号后,vk账号也退出
		if (ThirdSdkUtil.hasVk(activity)) {
			VkManager.getInstance().vkLoginOut();
		}
		
		// Only the stored value "fb" triggers a Facebook logout, and on that path the context must
		// be an Activity because of the cast.
		String loginType = EfunDatabase.getSimpleString(activity, "Efun.db", "login_type_key");
		if ("fb".equals(loginType)) {
			// 退出账号后,fb账号也退出
			new EfunFacebookProxy(activity).fbLogout((Activity) activity);
		}

		// The callback runs last, after every sign-out step, and must be non-null.
		logoutCallBack.callback();
	}

	/**
	 * 该接口已无效，不做任何处理。
	 * @param activity
	 * @param logoutCallBack 退出的回调函数
	 * @param cancelCallback 点击返回或按钮，回调结果
	 */
	@Deprecated
	public void accountSetting(Context activity,EfunUICallBack.EfunUiLogoutCallBack logoutCallBack,EfunUICallBack.EfunUiCancelCallback cancelCallback) {
	}
	
	/**
	 * Like the three-argument overload, this does nothing, so the logout callback is never called.
	 */
	@Deprecated
	public void accountSetting(Context activity,EfunUICallBack.EfunUiLogoutCallBack logoutCallBack) {
	}
}
