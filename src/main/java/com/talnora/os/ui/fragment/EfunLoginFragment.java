/*
 * Builds the member login page and wires its buttons according to the page sign. The account field
 * starts from the data argument or else the saved member account. The saved password fills in only
 * on sign 4, and only when the account is the saved one. A login press does nothing under any sign
 * other than 4 or UPGRADE and then checks both fields. Under UPGRADE it runs bindDevice's chain of
 * name check, device bind and login; otherwise it logs straight in. The register and password
 * retrieval buttons are wired only on sign 4.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.callback.CheckAccountCallbackExistence;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.utils.EfunHelper;

/**
 * The member page (EfunLoginView). Sign 4: log in with an account and password, the account
 * given as "data" or else the saved one; register, password retrieval and help from its buttons.
 * Sign 1 (upgrade): bind the guest device to a new account.
 */
public class EfunLoginFragment extends BaseFragment {
    private EfunLoginView loginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginView = new EfunLoginView(getActivity(), getSign());
        String[] saved = EfunHelper.getSavedEfunInfo(getActivity());
        // Example: with empty data and saved account "user1" the field shows "user1" and gets the
        // saved password; with data "user2" it shows "user2" and the password stays empty, since
        // it differs from the saved account.
        String account = TextUtils.isEmpty(getData()) ? saved[0] : getData();
        loginView.getEtAccount().setText(account);
        if (getSign() == 4 && account.equals(saved[0])) {
            loginView.getEtPassword().setText(saved[1]);
        }
        loginView.getBtnLogin().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signs other than 4 and UPGRADE leave the button inert; otherwise the account is
                // checked before the password, so an empty account shows only its own toast.
                if ((getSign() != 4 && getSign() != ChooseBindMethodView.UPGRADE)
                        || isEmptyField(loginView.getEtAccount(), "toast_account_empty")
                        || isEmptyField(loginView.getEtPassword(), "toast_password_empty")) {
                    return;
                }
                EfunHelper.hideSoftKeyboard(getActivity(), v.getWindowToken());
                if (getSign() == ChooseBindMethodView.UPGRADE) {
                    // The account is trimmed but the password is sent exactly as typed, spaces
                    // included.
                    bindDevice(loginView.getEtAccount().getText().toString().trim(), loginView.getEtPassword().getText().toString());
                    return;
                }
                RequestManager.efunLogin(getActivity(), loginView.getEtAccount().getText().toString().trim(),
                        loginView.getEtPassword().getText().toString());
            }
        });
        if (getSign() == 4) {
            loginView.getBtnMember().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPageContainer().addFragmentWithAnimate(new EfunRegisterFragment(), "efun_register_fragment");
                }
            });
            loginView.getBtnPassword().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Carries sign 4 and the typed account, so retrieval opens on the member side
                    // with that account.
                    getPageContainer().addFragmentWithAnimate(new PasswordRetrievalFragment(), "password_retrieval_fragment", 4,
                            loginView.getEtAccount().getText().toString().trim());
                }
            });
        }
        return ContactCsFragment.join(loginView, loginView.getBtnProblem());
    }

    /** Upgrade: the name must be free; the device is bound to the new account, which then logs in. */
    private void bindDevice(final String account, String password) {
        final Activity activity = getActivity();
        // Three steps, each started from the previous callback: the name must be free, then the
        // device MAC is bound to it, then that account logs in with the password the bind returns.
        RequestManager.checkAccountExistence(activity, account, new CheckAccountCallbackExistence() {
            @Override
            public void onFinishCheck(boolean notExists) {
                // A false notExists means the name is taken, so the user only gets a toast and
                // nothing is bound.
                if (!notExists) {
                    Toast.makeText(activity, getLangString("toast_account_exists"), Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestManager.macBindEfunAccount(activity, EfunLocalUtil.getLocalMacAddress(activity.getApplicationContext()),
                        account, password, new MacBindCallback() {
                            @Override
                            public void onFinish(String boundPassword) {
                                RequestManager.efunLogin(activity, account, boundPassword);
                            }
                        });
            }
        });
    }
}
