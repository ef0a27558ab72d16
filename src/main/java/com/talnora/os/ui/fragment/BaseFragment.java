package com.talnora.os.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.utils.EfunHelper;

/**
 * Base of the login pages: the shared progress dialog, the page's arguments ("data", "sign") and
 * the start of a login by its type, as the index and welcome pages offer it.
 */
public class BaseFragment extends Fragment {
    /** The progress dialog RequestManager shows while the Facebook sign-in runs. */
    public static ProgressDialog dialog;

    protected PageContainer getPageContainer() {
        return (PageContainer) getActivity();
    }

    protected String getData() {
        Bundle arguments = getArguments();
        String data = arguments == null ? null : arguments.getString("data");
        return data == null ? "" : data;
    }

    protected int getSign() {
        Bundle arguments = getArguments();
        return arguments == null ? 0 : arguments.getInt("sign");
    }

    /** The language-prefixed string "<language>_<key>". */
    protected String getLangString(String key) {
        return EfunHelper.getString(getActivity(), key);
    }

    /** Toasts the "<language>_<key>" string and answers true when the field is empty. */
    protected boolean isEmptyField(EditText field, String key) {
        if (TextUtils.isEmpty(field.getText().toString().trim())) {
            Toast.makeText(getActivity(), getLangString(key), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * The upgrade (binding the device to an account) is offered to a guest: this device has a guest
     * user and is not bound.
     */
    protected boolean canUpgrade() {
        CheckMacBindCallbackParam bind = ProxyManager.getInstance().getCheckMacBindCallbackParam();
        return !TextUtils.isEmpty(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "efun_mac_userid"))
                && (bind == null || !bind.isHasBound());
    }

    /**
     * Starts the login of the given type: "mac" through the storage permission (granted: at once,
     * the way PageContainer handles the request's answer; otherwise when the answer comes),
     * "efun" and "phone_login" on their pages, the others through their sign-in SDKs.
     */
    protected void loginByType(String type, int permissionCode) {
        PageContainer page = getPageContainer();
        switch (type) {
            case "mac":
                if (PermissionUtil.requestPermissions_STORAGE(page, permissionCode)) {
                    page.onRequestPermissionsResult(permissionCode,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
                }
                break;
            case "efun":
                page.addFragmentWithAnimate(new EfunLoginFragment(), "efun_login_fragment", 4);
                break;
            case "phone_login":
                String[] phone = EfunHelper.getSavedPhoneInfo(page);
                if (!TextUtils.isEmpty(phone[0]) && !TextUtils.isEmpty(phone[1])) {
                    page.addFragmentWithAnimate(new EnterPhonePasswordFragment(), "enter_phone_password_fragment",
                            phone[0] + "-" + phone[1]);
                } else {
                    page.addFragmentWithAnimate(new PhoneEntryFragment(), "phone_entry_fragment", 0);
                }
                break;
            case "google":
                RequestManager.googleLogin(page, ProxyManager.getInstance().getGoogleSignIn());
                break;
            case "fb":
                RequestManager.facebookLogin(page, ProxyManager.getInstance().getEfunFacebookProxy());
                break;
            case "twitter":
                RequestManager.twitterLogin(page, ProxyManager.getInstance().getEfTwitterProxy());
                break;
            case "vk":
                RequestManager.vkLogin(page);
                break;
            default:
                break;
        }
    }
}
