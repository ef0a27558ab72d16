/*
 * Drives the account flows of a login screen: password and phone login, registration, binding,
 * verification codes, password changes and third-party sign-in. Nearly every method builds a
 * command from the platform login package and fills it from getRequestInfo (preferred and spare
 * URL, language, advertiser and partner names) plus a progress text. It attaches a callback that
 * parses the server reply and then queues the command through EfunCommandExecute.asynExecute, so
 * results arrive only through callbacks, toasts and stored state. On success, login paths write
 * session data to Efun.db and EfunLoginPlatform, notify ProxyManager's login listener, post a
 * UiEvent on EventBus and usually finish the calling Activity. Google, Facebook, Twitter and VK
 * logins first reuse an id cached in Efun.db, or get one from the provider SDK and cache it, then
 * all go through efunThirdPlatformLoginOrReg.
 */
package com.talnora.os.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ef.twitter.EfTwitterProxy;
import com.ef.twitter.User;
import com.talnora.ads.entity.UiEvent;
import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.google.GoogleSignIn;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoadUserMsgParam;
import com.talnora.os.bean.LoginResultBean;
import com.talnora.os.bean.RequestInfoBean;
import com.talnora.os.callback.BindEmailCallback;
import com.talnora.os.callback.CheckAccountCallbackExistence;
import com.talnora.os.callback.CheckBindEmailPhoneCallback;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.callback.GetMacLoginUidCallBack;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.callback.PasswordRetrievalCallback;
import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.callback.ResetPasswordCallback;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.os.ui.fragment.BaseFragment;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunJsonParseUtil;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunBindEmailPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunChangePwdWithCodeCmd;
import com.talnora.platform.login.comm.execute.EfunCheckLoginNameCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunGetCodeByLoginNameCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerCodeCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeByPhoneCmd;
import com.talnora.platform.login.comm.execute.EfunGetVerificationCodeCmd;
import com.talnora.platform.login.comm.execute.EfunHasBindEfunCmd;
import com.talnora.platform.login.comm.execute.EfunLoadUserMsgCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.vk.sdk.callback.VkLoginCallback;
import com.talnora.vk.sdk.entrance.VkManager;
import com.facebook.efun.EfunFacebookProxy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so every call depends only on its arguments, Efun.db and the configuration
 * helpers; efunPhoneRetrievePassword, efunRetrievePasswordByEmail and getMacLoginUserId are
 * instance methods, but they read no instance state.
 */
public class RequestManager {

	/**
	 * 处理绑定邮箱请求
	 *
	 * @param context
	 * @param efunAccount
	 *            账户
	 * @param vercode
	 *            验证码
	 * @param email
	 *            邮箱
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void bindEmail(Context context, String efunAccount, String vercode, String email, BindEmailCallback requestCallback) {
		// The empty string is the sign argument, so an email bind sends an empty sign to
		// EfunBindEmailPhoneCmd; the success and failure handling is the shared one in
		// efunAccountBindEmailorPhone.
		efunAccountBindEmailorPhone(context, efunAccount, vercode, email, "", requestCallback);
	}

	/**
	 * 处理手机登录请求
	 *
	 * @param context
	 * @param countryCodePhoneNum
	 *            手机号码(带国家码)
	 * @param password
	 *            密码
	 */
	public static void efunPhoneLogin(final Context context, final String countryCodePhoneNum, final String password) {
		// Request info is rebuilt on every call, so a dynamic URL that appears between two
		// requests is used from the next request on.
		RequestInfoBean infoBean = getRequestInfo(context);
		// The command gets the application context, while the callback keeps the caller's context
		// because it shows toasts and casts it to Activity to finish it.
		EfunUserLoginCmd efunCmd = new EfunUserLoginCmd(context.getApplicationContext(), countryCodePhoneNum, password,
				infoBean.getAdvertisersName(), infoBean.getPartnerName());
		// These four setters repeat in every request below: the progress text is looked up with
		// the SDK language prefix, and the preferred and spare URLs come from configuration or the
		// dynamic URL bean.
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					// A reply that cannot be parsed into a LoginResultBean, or one without a code,
					// gets the fixed internet time-out toast, and the login is not recorded.
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();

					// The order matters: saveInformation writes login status, type, user id and
					// sign params before the listener in callFinishLoginCallback hears of the
					// login.
					if ("1000".equals(resultCode)) { // 1000:登录成功
						saveInformation(context, resultBean, countryCodePhoneNum, "phone_login");
						callFinishLoginCallback(resultBean, countryCodePhoneNum, "phone_login");
						// The event code 7 is passed through unchanged to the UiEvent posted by
						// uploadEvent.
						uploadEvent(context, resultBean.getEvent(), 7);
						// The phone number is expected as country code and number joined by '-',
						// e.g. "86-13800000000" gives s[0]="86" and s[1]="13800000000"; a number
						// with no '-' makes s[1] throw, the catch below only logs it, and the
						// Activity is not finished.
						String[] s = countryCodePhoneNum.split("-");
						EfunHelper.savePhoneValuesByEfunDES(context, new String[]{s[0], s[1], password});
						((Activity) context).finish();
						// Runs after finish() was requested, and it only writes when no first
						// login type has been stored yet.
						recordFirstLoginType(context, "phone_login");
					} else { // 其它：提示相应信息
						// For any other code the user sees only the server's message; no callback
						// exists for this method, so nothing else is told of the failure.
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Catches everything thrown after parsing, including a ClassCastException when
					// the context is not an Activity; it is only printed, and no toast is shown.
					e.printStackTrace();
				}
			}
		});
		// Returns at once; the outcome is known only once the callback above runs.
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理mac绑定efun账户请求
	 *
	 * @param context
	 * @param macId
	 * @param efunAccount
	 *            账户
	 * @param password
	 *            密码
	 * @param requestCallback
	 *            请求callback
	 */
	public static void macBindEfunAccount(Context context, String macId, String efunAccount, String password,
			MacBindCallback requestCallback) {
		// The fixed arguments are: empty type, "mac" as third-party tag, "android" as os, empty
		// phone number and code, and sign "efun", so a success stores the account and password
		// pair rather than a phone triple.
		macBindEfunAccountOrPhone(context, macId, efunAccount, password, "", "mac", "android", "", "", "efun",
				requestCallback);
	}

	/**
	 * 处理mac绑定手机号请求
	 *
	 * @param context
	 * @param macId
	 * @param phoneNumber
	 *            手机号码（带国家码）
	 * @param password
	 *            密码
	 * @param phoneCode
	 *            验证码
	 * @param requestCallback
	 *            请求callback
	 */
	public static void macBindPhone(Context context, String macId, String phoneNumber, String password, String phoneCode,
			MacBindCallback requestCallback) {
		// The account name is left empty and the sign is "phone", so on success the callback
		// splits phoneNumber on '-' and stores country code, number and password.
		macBindEfunAccountOrPhone(context, macId, "", password, "", "mac", "android", phoneNumber, phoneCode, "phone",
				requestCallback);
	}

	/**
	 * 处理查询用户是否存在请求
	 *
	 * @param context
	 * @param loginName
	 *            用户名
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void checkAccountExistence(final Context context, String loginName,
			final CheckAccountCallbackExistence requestCallback) {
		// Only the language and URLs are used here; the advertiser and partner names are not sent
		// with a name check.
		RequestInfoBean infoBean = getRequestInfo(context);
		// Only the login name goes into the command; no password or code is needed to ask whether
		// it exists.
		EfunCheckLoginNameCmd efunCmd = new EfunCheckLoginNameCmd(context.getApplicationContext(), loginName);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			public void cmdCallBack(EfunCommand cmd) {
				try {
					String result = cmd.getResponse();

					// An empty reply shows the time-out toast and the callback is never called, so
					// a caller waiting on onFinishCheck gets no answer.
					if (TextUtils.isEmpty(result)) {
						showToastSysError(context);
						return;
					}
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("code", "");
					String resultMessage = jsonObject.optString("message", "");

					// The boolean answers whether the name is free: 1006 gives true and 1001 gives
					// false; every other code only shows the server message and leaves the
					// callback uncalled.
					switch (resultCode) {
					case "1006": // 1006:用户不存在
						if (requestCallback != null) {
							requestCallback.onFinishCheck(true);
						}
						break;
					case "1001": // 1001:用户已存在
						if (requestCallback != null) {
							requestCallback.onFinishCheck(false);
						}
						break;
					default: // 其它:提醒结果message
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理mac设备是否绑定efun邮箱或efun手机号请求
	 *
	 * @param context
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void checkMacHasBound(final Context context, final CheckMAcBindOrNot requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// Sends the partner name and a false flag; no MAC id is passed here, so the command has to
		// work out the device itself.
		EfunHasBindEfunCmd efunCmd = new EfunHasBindEfunCmd(context.getApplicationContext(), infoBean.getPartnerName(),
				false);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					String result = cmd.getResponse();

					if (TextUtils.isEmpty(result)) {
						showToastSysError(context);
						return;
					}
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("code", "");
					String resultMessage = jsonObject.optString("message", "");
					// A missing userName field becomes "", so the callback always receives a
					// non-null name.
					String userName = jsonObject.optString("userName", "");

					// Only 1015 reports true; 1001 and 1000 both report false, along with whatever
					// userName the server sent.
					switch (resultCode) {
					case "1001": // 1001:未绑定
						if (requestCallback != null) {
							requestCallback.onFinish(false, userName);
						}
						break;
					case "1015": // 1015:已绑定email
						if (requestCallback != null) {
							requestCallback.onFinish(true, userName);
						}
						break;
					case "1000":
						if (requestCallback != null) {
							requestCallback.onFinish(false, userName);
						}
						break;
					// Unknown codes are shown as a toast and logged as errors, and the callback is
					// not called.
					default:
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
						EfunLogUtil.logE(resultMessage);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理获取验证码请求（绑定邮箱）
	 *
	 * @param context
	 * @param email
	 *            邮箱
	 * @param effectiveTime
	 *            有效时间
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void getVercodeByEmail(final Context context, String email, String effectiveTime, String api,
			final GetVercodeCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// The empty string and the true flag are fixed here, so only email, validity time and api
		// vary between callers.
		EfunGetVerificationCodeCmd efunCmd = new EfunGetVerificationCodeCmd(context.getApplicationContext(), email, effectiveTime,
				"", api, true);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					String result = cmd.getResponse();
					if (TextUtils.isEmpty(result)) {
						showToastSysError(context);
						return;
					}
					// With no callback, the method returns before the toast, so a non-empty reply
					// shows nothing at all.
					if (requestCallback == null) {
						return;
					}
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("code", "");
					String resultMessage = jsonObject.optString("message", "");

					// The server message is shown for success and failure alike, before the
					// callback learns which one it was.
					Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					if ("1000".equals(resultCode)) { // 1000:发送验证码成功
						requestCallback.onFinish(true);
					} else {
						requestCallback.onFinish(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * Shared by bindEmail: on 1000 the callback gets a bare onFinish(), and any other code only
	 * shows a toast; nothing is stored locally by this path.
	 */
	private static void efunAccountBindEmailorPhone(Context context, String efunAccount, String vercode, String emailOrPhone,
			String sign, BindEmailCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// Note the order of the arguments: sign comes before emailOrPhone in the constructor,
		// while it comes after it in this method's own parameters.
		EfunBindEmailPhoneCmd efunCmd = new EfunBindEmailPhoneCmd(context.getApplicationContext(), efunAccount, vercode,
				sign, emailOrPhone);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					String result = cmd.getResponse();
					if (TextUtils.isEmpty(result)) {
						showToastSysError(context);
						return;
					}

					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("code", "");
					String resultMessage = jsonObject.optString("message", "");
					if ("1000".equals(resultCode)) {
						if (requestCallback != null) {
							requestCallback.onFinish();
						}
					} else { // 其它:提示result
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * Shared by macBindEfunAccount and macBindPhone; sign picks how the credentials are stored on
	 * success, while type, thirdplate and os are only forwarded to EfunBindCmd together with the
	 * advertiser and partner names.
	 */
	private static void macBindEfunAccountOrPhone(final Context context, final String macId, final String userName,
			final String password, String type, String thirdplate, String os, final String phoneNumber,
			final String phoneCode, final String sign, final MacBindCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		EfunBindCmd efunCmd = new EfunBindCmd(context.getApplicationContext(), macId, userName, password, type, thirdplate,
				os, infoBean.getAdvertisersName(), infoBean.getPartnerName(), phoneNumber, phoneCode);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand cmd) {
				// Unlike most callbacks here, nothing in this one is wrapped in try/catch.
				LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());

				if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
					showToastSysError(context);
					return;
				}

				String resultCode = resultBean.getCode();
				String resultMessage = resultBean.getMessage();

				// Only 1000 counts as a successful bind; every other code shows the server message
				// and leaves the callback uncalled.
				if ("1000".equals(resultCode)) { // 1000:绑定成功
					String userAccount;
					if ("phone".equals(sign)) { // phone
						userAccount = phoneNumber;

						// save phoneValuesByEfunDES
						String[] s = phoneNumber.split("-");
						EfunHelper.savePhoneValuesByEfunDES(context, new String[]{s[0], s[1], password});

					} else { // other
						// For any other sign the account name is the bound account, and it is
						// stored as a name and password pair.
						userAccount = userName;
						// 將efun帳號的用戶名和密碼存入sp
						EfunHelper.saveValuesByEfunDES(context, new String[]{userAccount, password});
					}
					// The account is published in ProxyManager with the bound flag set to true,
					// and saved as the bound user name, before the callback runs, so code reacting
					// to onFinish already sees the new binding.
					CheckMacBindCallbackParam bean = new CheckMacBindCallbackParam(userAccount, true);
					ProxyManager.getInstance().setCheckMacBindCallbackParam(bean);
					EfunLoginUtils.getInstance().saveBindUserName(context, userAccount);
					if (requestCallback != null) {
						// The callback gets only the password; the account is reachable through
						// ProxyManager.
						requestCallback.onFinish(password);
					}
				} else { // 其它:提示result
					Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理重置密码请求(忘记密码)
	 *
	 * @param context
	 * @param loginName
	 *            根据sign分别对应 email 或 phone
	 * @param newPassword
	 *            新密码
	 * @param retrievalType
	 * @param phoneCode
	 *            验证码
	 * @param sign
	 *            "phone"-通过手机号码操作，其它-通过账号操作
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void efunRetrievePassword(Context context, String loginName, String newPassword, String retrievalType,
			String phoneCode, String sign, PasswordRetrievalCallback requestCallback) {

		RequestInfoBean infoBean = getRequestInfo(context);
		// Note the argument order: phoneCode is passed before newPassword, and retrievalType comes
		// last.
		EfunChangePwdWithCodeCmd efunCmd = new EfunChangePwdWithCodeCmd(context.getApplicationContext(), loginName, phoneCode,
				newPassword, retrievalType);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					String result = cmd.getResponse();
					if (TextUtils.isEmpty(result)) {
						showToastSysError(context);
						return;
					}
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("code", "");
					String resultMessage = jsonObject.optString("message", "");
					// Only a 1000 reply stores the new credentials; for any other code the old
					// stored password stays in place.
					if ("1000".equals(resultCode)) { // 1000:重置成功
						// For sign "phone", loginName must be "code-number", e.g. "1-5550100" is
						// stored as {"1", "5550100", newPassword}.
						if ("phone".equals(sign)) { // phone
							String[] s = loginName.split("-");
							EfunHelper.savePhoneValuesByEfunDES(context, new String[]{s[0], s[1], newPassword});
						} else { // other
							// For any other sign, loginName is stored with the new password as an
							// account pair.
							EfunHelper.saveValuesByEfunDES(context, new String[]{loginName, newPassword});
						}
						if (requestCallback != null) {
							// The callback gets the new password after it has been stored, so a
							// login that follows can use it.
							requestCallback.onFinish(newPassword);
						}
					} else { // 其它:提示result
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理获取验证码请求（效验用户名存在）
	 * @param context
	 * @param efunAccount
	 *            账户
	 * @param api
	 *            授权码
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void getVercodeByAccount(final Context context, String efunAccount, String api, final GetVercodeCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// Unlike getVercodeByEmail, only the account name and api are sent; the server looks up
		// where to deliver the code.
		EfunGetCodeByLoginNameCmd efunCmd = new EfunGetCodeByLoginNameCmd(context.getApplicationContext(), efunAccount, api);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					String result = cmd.getResponse();
					if (TextUtils.isEmpty(result)) {
						showToastSysError(context);
						return;
					}
					// As with the email variant, a missing callback suppresses even the toast.
					if (requestCallback == null) {
						return;
					}
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("code", "");
					String resultMessage = jsonObject.optString("message", "");

					// The server message is shown before the success check, so the user sees it
					// whether or not a code was sent.
					Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					if (!TextUtils.isEmpty(resultCode) && "1000".equals(resultCode)) { // 1000:发送验证码成功
						requestCallback.onFinish(true);
					} else {
						requestCallback.onFinish(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToastSysError(context);
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理效验是否绑定邮箱且手机号请求
	 *
	 * @param context
	 * @param efunAccount
	 *            账户
	 * @param password
	 *            密码
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void checkBindEmail(final Context context, final String efunAccount, String password, final CheckBindEmailPhoneCallback requestCallback) {

		// Verifies the password with a login request, but on success it stores nothing and
		// notifies no listener, unlike efunLogin; it only goes on to ask which email and phone are
		// bound.
		RequestInfoBean infoBean = getRequestInfo(context);
		EfunUserLoginCmd efunCmd = new EfunUserLoginCmd(context.getApplicationContext(), efunAccount, password,
				infoBean.getAdvertisersName(), infoBean.getPartnerName());
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {

			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();

					if ("1000".equals(resultCode)) { // 1000:登录成功
						// A second request is queued from inside the first callback, so the user
						// sees two progress phases in sequence.
						checkAccountBindEmailOrPhone(context, efunAccount, requestCallback);

					} else { // 其它：提示相应信息
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					// Any exception is only printed, so the caller's callback is not called and no
					// toast appears.
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理检测账号是否绑定邮箱或手机号请求
	 *
	 * @param context
	 * @param userName
	 *            用户
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void checkAccountBindEmailOrPhone(final Context context, final String userName,
			final CheckBindEmailPhoneCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// Asks for the account's profile by name alone; the password check, if any, is left to the
		// caller.
		EfunLoadUserMsgCmd efunCmd = new EfunLoadUserMsgCmd(context.getApplicationContext(), userName);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					// The reply is turned into a LoadUserMsgParam by EfunHelper rather than by the
					// JSON helper used for login replies.
					LoadUserMsgParam bean = EfunHelper.strToLoadUserMsgParam(cmd.getResponse());

					if (bean == null || TextUtils.isEmpty(bean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = bean.getCode();
					String resultMessage = bean.getMessage();

					if ("1000".equals(resultCode)) { // 1000:返回信息ok
						if (requestCallback != null) {
							// Null email or phone becomes "", so the callback always gets two
							// strings, with an empty one meaning that item was not returned.
							requestCallback.onFinish(bean.getEmail() != null ? bean.getEmail() : "",
									bean.getPhone() != null ? bean.getPhone() : "");
						}
					} else {
						// Any code other than 1000 shows the server message and leaves the
						// callback uncalled.
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理Mac登录请求
	 */
	public static void macLogin(Context context) {
		// The local MAC address is the third-party id; type 1 is the only value that makes
		// efunThirdPlatformLoginOrReg update the MAC login counter and the stored MAC user id.
		efunThirdPlatformLoginOrReg(context, EfunLocalUtil.getLocalMacAddress(context.getApplicationContext()), "android", "mac", 1);
	}

	/**
	 * 处理注册请求
	 *
	 * @param context
	 * @param efunAccount
	 *            账户
	 * @param password
	 *            密码
	 * @param verCode
	 *            验证码
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void efunRegister(final Context context, final String efunAccount, final String password, final String verCode,
			final RegisterCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// Account registration fills the slots as account, password, an empty string, advertiser,
		// partner, "android" and the image code typed by the user, which is empty on the first
		// attempt.
		EfunUserRegisterCmd efunCmd = new EfunUserRegisterCmd(context.getApplicationContext(), efunAccount, password, "",
				infoBean.getAdvertisersName(), infoBean.getPartnerName(), "android", verCode);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();

					if ("1000".equals(resultCode)) { // 1000:注册成功
						if (requestCallback != null) {
							// The callback hears of success before the session is saved; unlike
							// phoneRegister, this path does not call the login listener and does
							// not finish the Activity.
							requestCallback.onSuccess(efunAccount, password);
						}
						// Registers the new account as logged in with type "efun", then posts
						// event code 10.
						saveInformation(context, resultBean, efunAccount, "efun");
						uploadEvent(context, resultBean.getEvent(), 10);
						EfunHelper.saveValuesByEfunDES(context, new String[]{efunAccount, password});
						EfunLoginUtils.getInstance().saveLoginCount(context);
					} else if ("1022".equals(resultCode)) { // 1022:需要图片验证码
						if (!TextUtils.isEmpty(verCode)) {
							Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
						}
						// The image comes back through RegisterCallback.onFail(bitmap), so the
						// registration screen has to treat onFail as "show this code image and let
						// the user retry".
						RequestManager.requestVercodeBitmap(context, requestCallback);
					} else {
						Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理获取手机号验证码请求（发送短信）
	 *
	 * @param context
	 * @param countryCodePhoneNum
	 *            手机号码（带国家码）
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void efunPhoneGetVerificationCode(final Context context, String countryCodePhoneNum,
			final GetVercodeCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// Only the country-coded number is sent; the server sends the SMS.
		EfunGetVerificationCodeByPhoneCmd efunCmd = new EfunGetVerificationCodeByPhoneCmd(context.getApplicationContext(),
				countryCodePhoneNum);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();

					// The message is shown for both outcomes, and the result is also written to
					// the log with the code.
					Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					if ("1000".equals(resultCode)) { // 1000:发送验证码成功
						EfunLogUtil.logI("获取验证码成功");
						if (requestCallback != null) {
							requestCallback.onFinish(true);
						}
					} else { // 其它:提示result
						EfunLogUtil.logI("获取验证码失败：resultCode=" + resultCode + " ,resultMessage=" + resultMessage);
						if (requestCallback != null) {
							requestCallback.onFinish(false);
						}
					}
				} catch (Exception e) {
					// A parse or callback exception is only printed, with no toast and no
					// callback.
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理手机注册请求
	 *
	 * @param context
	 * @param countryCodePhoneNum
	 *            手机号码（带国家码）
	 * @param password
	 *            密码
	 * @param phoneCode
	 *            验证码
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void phoneRegister(final Context context, final String countryCodePhoneNum, final String password,
			String phoneCode, final RegisterCallback requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// Phone registration leaves the account name empty and appends the country-coded number
		// and the SMS code, using a different constructor from account registration.
		EfunUserRegisterCmd efunCmd = new EfunUserRegisterCmd(context.getApplicationContext(), "", password, "",
				infoBean.getAdvertisersName(), infoBean.getPartnerName(), "android", countryCodePhoneNum, phoneCode);

		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();

					// On 1000 the order is: callback, saveInformation, login listener, event 13,
					// stored phone triple, login count; the Activity is not finished here.
					if ("1000".equals(resultCode)) { // 1000:注册成功
						if (requestCallback != null) {
							requestCallback.onSuccess(countryCodePhoneNum, password);
						}
						saveInformation(context, resultBean, countryCodePhoneNum, "phone_login");
						callFinishLoginCallback(resultBean, countryCodePhoneNum, "phone_login");
						uploadEvent(context, resultBean.getEvent(), 13);
						// Same "code-number" rule as phone login: "44-7700900123" is stored as
						// {"44", "7700900123", password}.
						String[] s = countryCodePhoneNum.split("-");
						EfunHelper.savePhoneValuesByEfunDES(context, new String[]{s[0], s[1], password});
						EfunLoginUtils.getInstance().saveLoginCount(context);
					} else { // 其它:提示result
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理重置密码请求(手机号)
	 *
	 * @param context
	 * @param phoneNum
	 *            手机号码(带国家码)
	 * @param vercode
	 *            验证码
	 */
	public void efunPhoneRetrievePassword(Context context, String phoneNum, String vercode) {
		// Takes no callback, so the only outcome the user sees is a toast with the server message.
		RequestInfoBean infoBean = getRequestInfo(context);
		// The first two slots, account and code, are left empty, and the phone number and SMS code
		// fill the last two.
		EfunForgetPasswordCmd efunCmd = new EfunForgetPasswordCmd(context.getApplicationContext(), "", "", phoneNum, vercode);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					// The result code is not checked beyond being present; success and failure
					// both just show the server message.
					String resultMessage = resultBean.getMessage();

					Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理重置密码请求(邮箱)
	 *
	 * @param context
	 * @param efunAccount
	 *            帐号
	 */
	public void efunRetrievePasswordByEmail(Context context, String efunAccount, String vercode) {
		RequestInfoBean infoBean = getRequestInfo(context);
		// The two-argument form of the command is used for a reset through the account's email.
		EfunForgetPasswordCmd efunCmd = new EfunForgetPasswordCmd(context.getApplicationContext(), efunAccount, vercode);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());

		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultMessage = resultBean.getMessage();

					// As in the phone variant, the code is ignored and only the server message is
					// shown.
					Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理登录请求
	 *
	 * @param context
	 * @param efunAccount
	 *            账号
	 * @param password
	 *            密码
	 */
	public static void efunLogin(Context context, String efunAccount, String password) {
		// Plain account login; on success it stores the session, notifies the listener and closes
		// the Activity.
		RequestInfoBean infoBean = getRequestInfo(context);
		EfunUserLoginCmd efunCmd = new EfunUserLoginCmd(context.getApplicationContext(), efunAccount, password,
				infoBean.getAdvertisersName(), infoBean.getPartnerName());
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();

					// Every step up to recordFirstLoginType runs before finish(), so a context
					// that is not an Activity still leaves the session saved, and only the
					// ClassCastException is printed.
					if ("1000".equals(resultCode)) { // 1000:登录成功
						saveInformation(context, resultBean, efunAccount, "efun");
						callFinishLoginCallback(resultBean, efunAccount, "efun");
						// Event code 6 marks this path in the posted UiEvent.
						uploadEvent(context, resultBean.getEvent(), 6);
						// The account and password are stored so that later screens can fill them
						// in.
						EfunHelper.saveValuesByEfunDES(context, new String[]{efunAccount, password});
						EfunLoginUtils.getInstance().saveLoginCount(context);
						recordFirstLoginType(context, "efun");
						((Activity) context).finish();
					} else {
						Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理第三方登录请求或注册请求
	 *
	 * @param context
	 * @param thirdplateId
	 * @param os
	 * @param thirdplate
	 *            第三方标识 mac, google, fb, twitter, vk
	 */
	private static void efunThirdPlatformLoginOrReg(final Context context, final String thirdplateId, String os,
			final String thirdplate, final int type) {

		RequestInfoBean infoBean = getRequestInfo(context);
		// The Facebook business id saved by facebookLogin is sent for every platform; for the
		// others it is whatever value was last stored.
		String businessId_fb = EfunDatabase.getSimpleString(context.getApplicationContext(), "Efun.db",
				"facebook_business_ids");
		EfunThirdPlatLoginOrRegCmd2 efunCmd = new EfunThirdPlatLoginOrRegCmd2(context.getApplicationContext(), thirdplateId,
				infoBean.getAdvertisersName(), infoBean.getPartnerName(), os, thirdplate, businessId_fb);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {

				// A null command is handled with the time-out toast instead of a
				// NullPointerException.
				if (cmd == null) {
					showToastSysError(context);
					return;
				}

				LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
				if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
					showToastSysError(context);
					return;
				}

				String resultCode = resultBean.getCode();
				String resultMessage = resultBean.getMessage();

				// Both codes lead to a logged-in user, since 1006 means a new user was created and
				// logged in, so they share one branch.
				if ("1000".equals(resultCode) || "1006".equals(resultCode)) { // 1000:已存在绑定关系，登录成功|1006:无绑定关系(进入注册)，创建新用户成功，并且登录成功
					recordFirstLoginType(context, thirdplate);
					if(type==1){
						// Only for type 1: the MAC login count is read and saved back plus one,
						// e.g. 2 becomes 3, and the returned user id is kept as the MAC user id.
						int count = EfunDatabase.getSimpleInteger(context, "Efun.db", "mac_login_count");
						EfunDatabase.saveSimpleInteger(context, "Efun.db", "mac_login_count", count + 1);
						EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_mac_userid", "" + resultBean.getUserId());
					}
					
					// The third-party id stands in as the user name, and the platform tag becomes
					// the stored login type.
					saveInformation(context, resultBean, thirdplateId, thirdplate);
					callFinishLoginCallback(resultBean, thirdplateId, thirdplate);
					// The type is posted as the event code: mac 1, google 2, fb 3, twitter 4, vk
					// 5, as passed by the callers above.
					uploadEvent(context, resultBean.getEvent(), type);
					EfunLoginUtils.getInstance().saveLoginCount(context);
					((Activity) context).finish();
				} else {
					Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * Sends the same third-party command as a MAC login but with caller-supplied advertiser and
	 * partner names, and stores nothing; it only reports the user id.
	 */
	public void getMacLoginUserId(Context context, String thirdplateId, String advertisersName, String partnerName, String os, String thirdplate,
			final GetMacLoginUidCallBack requestCallback) {
		RequestInfoBean infoBean = getRequestInfo(context);
		String businessId_fb = EfunDatabase.getSimpleString(context, "Efun.db",
				"facebook_business_ids");
		EfunThirdPlatLoginOrRegCmd2 efunCmd = new EfunThirdPlatLoginOrRegCmd2(context.getApplicationContext(), thirdplateId, advertisersName, partnerName,
				os, thirdplate, businessId_fb);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {

				if (cmd == null) {
					showToastSysError(context);
					return;
				}

				LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
				if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
					showToastSysError(context);
					return;
				}

				String resultCode = resultBean.getCode();
				String resultMessage = resultBean.getMessage();

				// Both codes yield a user id, whether the device was already bound or a new user
				// was created.
				if ("1000".equals(resultCode) || "1006".equals(resultCode)) { // 1000:已绑定efun帐号，1006:还未绑定Efun账号,可以创建新的用户
					if (requestCallback != null) {
						// The numeric user id is turned into a string for the callback.
						requestCallback.onFinish(String.valueOf(resultBean.getUserId()));
					}
				} else {
					Toast.makeText(context, resultMessage, Toast.LENGTH_LONG).show();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * 处理改密请求
	 *
	 * @param context
	 * @param efunAccount
	 *            账户
	 * @param vercode
	 *            验证码
	 * @param newPassword
	 *            新密码
	 * @param sign
	 *            resetPasswordSign
	 * @param requestCallback
	 *            请求结果callback
	 */
	public static void efunResetPassword(Context context, String efunAccount, String vercode, String newPassword, String sign,
			final ResetPasswordCallback requestCallback) {
		// Changes the password with a code; on success, sign decides whether efunAccount is stored
		// as an account name or split as a phone number.
		RequestInfoBean infoBean = getRequestInfo(context);
		EfunChangePasswordCmd efunCmd = new EfunChangePasswordCmd(context.getApplicationContext(), efunAccount, vercode,
				newPassword);
		efunCmd.setCommandMsg(getResourceByLanguage(context, "progress_msg"));
		efunCmd.setLanguage(infoBean.getSdkLanguage());
		efunCmd.setPreferredUrl(infoBean.getPreferredUrl());
		efunCmd.setSparedUrl(infoBean.getSparedUrl());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				try {
					LoginResultBean resultBean = EfunJsonParseUtil.parseLoginResult(cmd.getResponse());
					if (resultBean == null || TextUtils.isEmpty(resultBean.getCode())) {
						showToastSysError(context);
						return;
					}

					String resultCode = resultBean.getCode();
					String resultMessage = resultBean.getMessage();

					if ("1000".equals(resultCode)) { // 1000:改密成功
						// Only the exact sign "EFUN_CHANGE_PWD" stores an account and password
						// pair; any other sign, including null, takes the phone branch.
						if ("EFUN_CHANGE_PWD".equals(sign)) {
							EfunHelper.saveValuesByEfunDES(context, new String[]{efunAccount, newPassword});
						} else {
							// The phone branch expects "code-number", e.g. "65-81234567"; a value
							// without '-' throws there, and the catch below only prints it.
							String[] s = efunAccount.split("-");
							EfunHelper.savePhoneValuesByEfunDES(context, new String[]{s[0], s[1], newPassword});
						}

						if (requestCallback != null) {
							requestCallback.onFinish(newPassword);
						}
					} else { // 其它:提示result
						// A failed change keeps the old stored password, and the callback is not
						// called.
						Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	/**
	 * Fetches the image code for registration; no progress text, language or URLs are set on this
	 * command.
	 */
	public static void requestVercodeBitmap(final Context context, final RegisterCallback requestCallback) {

		EfunGetVerCodeCmd efunCmd = new EfunGetVerCodeCmd(context.getApplicationContext());
		efunCmd.setCallback(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				// Reads the raw bytes instead of the text reply, because the payload is an image.
				byte[] result = cmd.getRawResponseData();
				try {
					// An empty array calls nothing; a null array throws inside the try and is only
					// printed.
					if (result.length > 0) {
						// BitmapFactory.decodeByteArray returns null for bytes it cannot decode,
						// and that null is passed on to onFail unchanged.
						Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
						if (requestCallback != null) {
							requestCallback.onFail(bitmap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		EfunCommandExecute.getInstance().asynExecute(context, efunCmd);
	}

	public static void googleLogin(Context context, GoogleSignIn googleSignIn) {
		if (googleSignIn == null) {
			EfunLogUtil.logE("googleSignIn = null");
			return;
		}
		// A cached Google id skips the SDK sign-in completely and goes straight to the server
		// login.
		final String googleid = EfunDatabase.getSimpleString(context.getApplicationContext(), "Efun.db", "google_id");
		if (!TextUtils.isEmpty(googleid)) {
			efunThirdPlatformLoginOrReg(context, googleid, "android", "google", 2);
		} else {
			googleSignIn.startSignIn(new GoogleSignIn.GoogleSignInCallBack() {
				public void success(String googleid, String username, String avatar) {
					EfunLogUtil.logI("google login success, googleId = " + googleid);
					// The id is cached before the server login, so later calls skip the SDK even
					// if this server login fails.
					EfunDatabase.saveSimpleInfo(context, "Efun.db", "google_id", googleid);
					efunThirdPlatformLoginOrReg(context, googleid, "android", "google", 2);

				}

				public void failure() {
					// This text is a fixed English string, not looked up through
					// getResourceByLanguage like the other toasts.
					Toast.makeText(context, "google login fail! please contact GM", Toast.LENGTH_LONG).show();
					Log.e("efun", "google login fail!");
				}
			});
		}
	}

	public static void facebookLogin(Context context, final EfunFacebookProxy efunFacebookProxy) {
		if (efunFacebookProxy == null) {
			EfunLogUtil.logE("efunFacebookProxy = null");
			return;
		}

		// A non-empty cached Facebook id logs in straight away, without showing the dialog or
		// fetching a business id.
		String facebookUserId = EfunDatabase.getSimpleString(context, "Efun.db", "fb_id");

		if (!TextUtils.isEmpty(facebookUserId)) {
			efunThirdPlatformLoginOrReg(context, facebookUserId, "android", "fb", 3);
		} else {
			// The dialog shown here is closed by dismiss() in every branch of the callbacks below.
			showDialog(context); // 显示加载框
			efunFacebookProxy.fbLogin((Activity) context, new EfunFacebookProxy.EfunFbLoginCallBack() {

				@Override
				public void onSuccess(EfunFacebookProxy.User user) {
					EfunLogUtil.logI("fb login success, fbUserId=" + user.getUserId());
					// A second SDK request fetches the business id; both the business id and the
					// Facebook id are cached only when it succeeds, so a failure here makes the
					// next attempt go through the SDK login again.
					efunFacebookProxy.requestBusinessId((Activity) context, new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
								@Override
								public void onSuccess(String businessId) {
									Log.i("efun", "facebook:Success Login get businessId");
									dismiss();
									// The business id is saved before the server login so that
									// efunThirdPlatformLoginOrReg reads it from Efun.db and sends
									// it with the request.
									EfunDatabase.saveSimpleInfo(context, "Efun.db", "facebook_business_ids", businessId);
									EfunDatabase.saveSimpleInfo(context, "Efun.db", "fb_id", user.getUserId());
									efunThirdPlatformLoginOrReg(context, user.getUserId(), "android", "fb", 3);
								}

								@Override
								public void onError() {
									dismiss();
									// The toast key is prefixed with the SDK language before
									// lookup, the same as for the cancel and error branches below.
									toast(context, "toast_facebook_login_Error");
								}

							});
				}

				@Override
				public void onError(String cause) {
					dismiss();
					toast(context, "toast_facebook_login_Error");
				}

				@Override
				public void onCancel() {
					// Cancelling shows the same error toast as a failure; nothing is cached.
					dismiss();
					toast(context, "toast_facebook_login_Error");
				}
			});
		}
	}

	public static void twitterLogin(final Context context, EfTwitterProxy efTwitterProxy) {
		if (efTwitterProxy == null) {
			EfunLogUtil.logE(" EfunLogUtil.logE(efTwitterProxy = null");
			return;
		}

		// A cached Twitter id logs in directly; otherwise the SDK login runs first.
		final String twitterUserId = EfunDatabase.getSimpleString(context, "Efun.db", "twitter_id");

		if (!TextUtils.isEmpty(twitterUserId)) {
			efunThirdPlatformLoginOrReg(context, twitterUserId, "android", "twitter", 4);
		} else {
			efTwitterProxy.loginWithTwitter((Activity) context, new EfTwitterProxy.TwitterCallback() {
				@Override
				public void success(User user) {
					EfunLogUtil.logI("twitter login success, twitterId=" + user.getId());
					// The id is converted to a string by concatenation before it is cached and
					// sent.
					String twitterId = user.getId() + "";
					EfunDatabase.saveSimpleInfo(context, "Efun.db", "twitter_id", twitterId);
					efunThirdPlatformLoginOrReg(context, twitterId, "android", "twitter", 4);
				}

				@Override
				public void failure(String message) {
					// The SDK's own failure message is shown as is, without a localised lookup.
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	public static void vkLogin(final Context context) {

		// The same cache-first pattern: a stored VK id skips the VK SDK login.
		String vk_id = EfunDatabase.getSimpleString(context, "Efun.db", "vk_id");

		if (!TextUtils.isEmpty(vk_id)) {
			efunThirdPlatformLoginOrReg(context, vk_id, "android", "vk", 5);
		} else {
			VkManager.getInstance().vkLogin((Activity) context, new VkLoginCallback() {

				@Override
				public void loginCallback(String vkId) {
					// The id is cached before the server login, so later calls reuse it.
					EfunDatabase.saveSimpleInfo(context, "Efun.db", "vk_id", vkId);
					efunThirdPlatformLoginOrReg(context, vkId, "android", "vk", 5);
				}
			});
		}
	}

	private static void showDialog(Context context) {
		// The dialog goes into the static BaseFragment.dialog, which is shared with the fragments,
		// and any earlier reference is overwritten.
		BaseFragment.dialog = new ProgressDialog(context);
		String message = getResourceByLanguage(context, "progress_msg");
		// The owner Activity is recorded so that dismiss() can check it before closing; the cast
		// requires an Activity context.
		BaseFragment.dialog.setOwnerActivity((Activity) context);
		BaseFragment.dialog.setMessage(message);
		BaseFragment.dialog.show();
	}

	/** 关闭弹出框 */
	protected static void dismiss() {
		// Closes the dialog only when one exists, is showing, and has an owner Activity that is
		// not finishing; otherwise the call does nothing.
		if (BaseFragment.dialog != null && BaseFragment.dialog.isShowing()) {
			Activity ownerActivity = BaseFragment.dialog.getOwnerActivity();
			if (ownerActivity != null && !ownerActivity.isFinishing()) {
				BaseFragment.dialog.dismiss();
			}
		}
	}

	// toast
	public static void toast(Context context, String str) {
		// Treats str as a resource key with the language prefix, not as display text.
		Toast.makeText(context, getResourceByLanguage(context, str), Toast.LENGTH_LONG).show();
	}

	/**
	 * 固定：internet time out
	 *
	 * @param context
	 */
	private static void showToastSysError(Context context) {
		// Every empty or unparseable reply in this class lands here and shows the same localised
		// "notify_internet_time_out" text.
		Toast.makeText(context, getResourceByLanguage(context, "notify_internet_time_out"), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 带参回调callback
	 *
	 * @param resultBean
	 * @param thirdplateId
	 * @param loginType
	 */
	private static void callFinishLoginCallback(LoginResultBean resultBean, String thirdplateId, String loginType) {
		// With no listener registered, the result bean is left unchanged and only an error is
		// logged.
		if (ProxyManager.getInstance().getEfunLoginListener() != null) {
			// The id and login type are set on the bean first, so the copy below carries them into
			// LoginParameters.
			resultBean.setThirdPlateId(thirdplateId);
			resultBean.setLoginType(loginType);
			// Copies the fields one by one into LoginParameters; any field not copied here never
			// reaches the listener.
			LoginParameters loginParameters = new LoginParameters();
			loginParameters.setCode(resultBean.getCode());
			loginParameters.setMessage(resultBean.getMessage());
			loginParameters.setEmailMsn(resultBean.getEmailMsn());
			loginParameters.setLoginType(resultBean.getLoginType());
			loginParameters.setRegion(resultBean.getRegion());
			loginParameters.setStatus(resultBean.getStatus());
			loginParameters.setSign(resultBean.getSign());
			loginParameters.setThirdPlateId(resultBean.getThirdPlateId());
			loginParameters.setUserId(resultBean.getUserId());
			loginParameters.setUserIconUrl(resultBean.getUserIconUrl());
			loginParameters.setTimestamp(resultBean.getTimestamp());
			ProxyManager.getInstance().getEfunLoginListener().onFinishLoginProcess(loginParameters);
		} else {
			EfunLogUtil.logE("ProxyManager.getInstance().getEfunLoginListener() is null");
		}

	}

	/**
	 * 登录成功后，数据保存
	 *
	 * @param context
	 * @param resultBean
	 * @param userName
	 * @param loginType
	 */
	private static void saveInformation(Context context, LoginResultBean resultBean, String userName, String loginType) {
		// 登录成功后，记录登录状态
		EfunDatabase.saveSimpleInteger(context, "Efun.db", "login_status", 1);

		// 记录登录类型
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "login_type_key", loginType);

		// 记录用户id
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_user_id", resultBean.getUserId() + "");

		// ---------------保存Sign
		String timeStamp = resultBean.getTimestamp() + "";
		// The server's sign and timestamp are handed to EfunLoginPlatform with the user id as
		// text, e.g. userId 12345 becomes "12345".
		String sign = resultBean.getSign();
		String currentLoginType = loginType;

		// Phone login is reported to EfunLoginPlatform as "efun", while login_type_key above keeps
		// "phone_login"; all other types pass through unchanged.
		if (loginType.equals("phone_login")) {
			currentLoginType = "efun";
		}

		String userId = resultBean.getUserId() + "";
		EfunLoginPlatform.getInstance().setLoginParams(context, userId, userName, timeStamp, sign, currentLoginType);
		// ----------------------------------------------------
	}

	/**
	 * Only builds a UiEvent holding the server's event string and the numeric code and posts it on
	 * the default EventBus; what happens next depends on its subscribers.
	 */
	private static void uploadEvent(Context context, String event, int eventCode) {
		UiEvent uiEvent = new UiEvent();
		uiEvent.setEvent(event);
		uiEvent.setType(eventCode);
		EventBus.getDefault().post(uiEvent);
	}

	/**
	 * 记录第一次登录的方式
	 *
	 * @param loginType
	 */
	private static void recordFirstLoginType(Context context, String loginType) {
		// Writes the type only when nothing is stored yet, so the first successful login type is
		// kept for all later logins.
		String first_login_type = EfunDatabase.getSimpleString(context, "Efun.db", "first_login_type");
		if (TextUtils.isEmpty(first_login_type)) {
			EfunDatabase.saveSimpleInfo(context, "Efun.db", "first_login_type", loginType);
		}
	}

	/**
	 * 根据语言key获取文本
	 *
	 * @param context
	 * @param resourceKey
	 *            文本key
	 * @return
	 */
	private static String getResourceByLanguage(Context context, String resourceKey) {
		// The language, when set, is used as a prefix, e.g. language "en" turns "progress_msg"
		// into "en_progress_msg"; with an empty language the bare key is looked up.
		String language = EfunResConfiguration.getSDKLanguageLower(context);
		if (!TextUtils.isEmpty(language)) {
			resourceKey = language + "_" + resourceKey;
		}
		return EfunResourceUtil.findStringByName(context, resourceKey);
	}

	/**
	 * 获取请求所需数据bean
	 *
	 * @param context
	 * @return
	 */
	private static RequestInfoBean getRequestInfo(Context context) {
		// Starts from the configured preferred and spare login URLs.
		RequestInfoBean infoBean = new RequestInfoBean();
		infoBean.setPreferredUrl(EfunResConfiguration.getLoginPreferredUrl(context));
		infoBean.setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
		// 动态域名处理
		UrlBean bean = EfunDynamicUrl.getUrlBean(context);
		infoBean.setSparedUrl(EfunResConfiguration.getLoginSpareUrl(context));
		// When a dynamic URL bean exists, both of its URLs replace the configured ones, whatever
		// values it holds.
		if (bean != null) {
			infoBean.setPreferredUrl(bean.getEfunLoginPreferredUrl());
			infoBean.setSparedUrl(bean.getEfunLoginSpareUrl());
		}

		// Advertiser and partner names come from Efun.db and are sent unchanged with the requests
		// that use them.
		infoBean.setAdvertisersName(EfunDatabase.getSimpleString(context, "Efun.db", "ADS_ADVERTISERS_NAME"));
		infoBean.setPartnerName(EfunDatabase.getSimpleString(context, "Efun.db", "ADS_PARTNER_NAME"));
		// The language is taken in its original form here, while getResourceByLanguage uses the
		// lower-case form for its key prefix.
		infoBean.setSdkLanguage(EfunResConfiguration.getSDKLanguage(context));
		return infoBean;
	}
}
