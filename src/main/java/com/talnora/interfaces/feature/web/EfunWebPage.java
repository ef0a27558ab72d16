/*
 * Public entry point for opening SDK web pages. In test mode, openWebView first grades its
 * arguments into a ReportBean and reports it through LogUtil: error when called off the main
 * thread or when the entity, page type or callback is missing; warning when POP_WINDOW or
 * WEB_COMMENT fields are empty; pass otherwise. The real work is done by a delegate that
 * EfunWebPageFactory creates for each call. That delegate is stored in mEfunWebDelegate so that
 * onResume can later forward to it.
 */
package com.talnora.interfaces.feature.web;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.eason.aidl.ReportBean;
import com.eason.util.LogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

/**
 * @desc 本类用于根据是否代理不同的产品动态加载web页面接口信息，默认为模板项目产品……
 * 
 */
public class EfunWebPage extends EfunBaseDelegate implements IEfunWebPage {

    /**
     * Holds the delegate from the most recent openWebView or getUrlWidthSwitch call and is
     * replaced on every such call, so only the latest delegate receives onResume. It stays null
     * until one of those calls has run on this instance.
     */
    private IEfunWebPage mEfunWebDelegate;

    @Override
    public void openWebView(Activity activity, EfunWebPageEntity efunWebPageEntity) {

        // The test-mode checks only report; they never stop the call. The thread check further
        // down is the only early return.
        if (LogUtil.isTestMode()) {
            ReportBean bean = new ReportBean();
            bean.setKey("openWebView");
            bean.setDescription("模板Web页面接口");
            // The checks are ordered so that the first match wins. For example, a null entity
            // passed from a background thread is reported as the thread error. The null check also
            // has to come before the getWebPageType calls that dereference the entity.
            if (!isMainThread()) {
                bean.setResult("error");
                bean.setResultInfo("Web页面接口未在主线程调用，主线程：" + (Looper.getMainLooper().getThread().getName())
                        + ", 当前线程：" + (Thread.currentThread().getName()));
            } else if (efunWebPageEntity == null) {
                bean.setResult("error");
                bean.setResultInfo("Web页面接口参数集合efunWebPageEntity为空");
            } else if (efunWebPageEntity.getWebPageType() == null || efunWebPageEntity.getCallback() == null) {
                bean.setResult("error");
                bean.setResultInfo("Web页面接口参数：页面类型或者回调为空");
                bean.setRemark(efunWebPageEntity.toString());
            } else if (efunWebPageEntity.getWebPageType() == EfunWebPageEntity.EfunWebPageType.POP_WINDOW &&
                    (TextUtils.isEmpty(efunWebPageEntity.getUserId()) ||
                            TextUtils.isEmpty(efunWebPageEntity.getServerCode()) ||
                            TextUtils.isEmpty(efunWebPageEntity.getRoleId()))) {
                // Missing user id, server code or role id for POP_WINDOW is graded only as a
                // warning, not an error.
                bean.setResult("warning");
                bean.setResultInfo("Web页面接口，打开授权申请弹框的某些参数为空");
                bean.setRemark(efunWebPageEntity.toString());
            } else if (efunWebPageEntity.getWebPageType() == EfunWebPageEntity.EfunWebPageType.WEB_COMMENT &&
                    (TextUtils.isEmpty(efunWebPageEntity.getServerCode()) ||
                            TextUtils.isEmpty(efunWebPageEntity.getRoleId()) ||
                            TextUtils.isEmpty(efunWebPageEntity.getRoleLevel()) ||
                            TextUtils.isEmpty(efunWebPageEntity.getRoleName()))) {
                // For WEB_COMMENT, a missing server code, role id, role level or role name is
                // likewise only a warning.
                bean.setResult("warning");
                bean.setResultInfo("Web页面接口，打开评论弹窗某些参数为空");
                bean.setRemark(efunWebPageEntity.toString());
            } else {
                bean.setResult("pass");
                bean.setResultInfo("测试通过");
                bean.setRemark(efunWebPageEntity.toString());
            }
            LogUtil.report(bean);
        }

        // This check runs in every mode. Off the main thread, showMsg gets the activity and the
        // method returns before any delegate is created.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }

        // The factory picks the implementation from the activity and entity. The result becomes
        // the delegate that onResume forwards to.
        mEfunWebDelegate = EfunWebPageFactory.getInstance().create(activity, efunWebPageEntity);
        mEfunWebDelegate.openWebView(activity, efunWebPageEntity);
    }

    @Override
    public void getUrlWidthSwitch(Activity activity, EfunGetURLBySwitchEntity entity) {
        // This replaces the delegate just as openWebView does, but without test-mode reporting or
        // a main-thread check.
        mEfunWebDelegate = EfunWebPageFactory.getInstance().create(activity, entity);
        mEfunWebDelegate.getUrlWidthSwitch(activity, entity);
    }

    @Override
    public void onResume(Activity activity) {
        // The base class resume runs first, then the delegate's. The delegate step is skipped if
        // no page call has happened yet.
        super.onResume(activity);
        if (mEfunWebDelegate != null) {
            mEfunWebDelegate.onResume(activity);
        }
    }

    /**
     * No setup is needed here, because a delegate is created per call.
     */
    @Override
    public void init(Activity activity) {

    }

}
