/*
 * Builds the register page and one RegisterCallback that both the register button and the picture
 * code button use. A register press checks the account, the password and the agreement tick, in
 * that order. It then sends the trimmed account, the raw password and the trimmed picture code.
 * Success logs the new account in. Failure reveals the picture code row with the returned image,
 * which the refresh button can replace.
 */
package com.talnora.os.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EfunRegisterView;
import com.talnora.os.utils.EfunHelper;

/**
 * Register a member account (EfunRegisterView): account, password and the agreement tick; when
 * the server asks for a picture code (1022) the picture and its field show. A new account logs in
 * at once, so the game gets its login callback.
 */
public class EfunRegisterFragment extends BaseFragment {
    private EfunRegisterView registerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerView = new EfunRegisterView(getActivity());
        // Shared so that a fresh picture from requestVercodeBitmap lands in the same row as the
        // one a failed register returns.
        final RegisterCallback callback = new RegisterCallback() {
            @Override
            public void onSuccess(String account, String password) {
                RequestManager.efunLogin(getActivity(), account, password);
            }

            @Override
            public void onFail(Bitmap captcha) {
                registerView.getVercodeLayout().setVisibility(View.VISIBLE);
                registerView.getIvVercode().setImageBitmap(captcha);
            }
        };
        registerView.getIvAgree().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick's state is just the view's selected flag, which the register press
                // reads.
                v.setSelected(!v.isSelected());
            }
        });
        registerView.getBtnVercode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManager.requestVercodeBitmap(getActivity(), callback);
            }
        });
        registerView.getBtnRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmptyField(registerView.getEtAccount(), "toast_account_empty")
                        || isEmptyField(registerView.getEtPassword(), "toast_password_empty")) {
                    return;
                }
                // Checked after the fields, so an empty field is reported before a missing tick.
                if (!registerView.getIvAgree().isSelected()) {
                    Toast.makeText(getActivity(), getLangString("toast_agree_first"), Toast.LENGTH_SHORT).show();
                    return;
                }
                EfunHelper.hideSoftKeyboard(getActivity(), v.getWindowToken());
                // The picture code is sent on every attempt, including the first one, before any
                // picture was asked for.
                RequestManager.efunRegister(getActivity(), registerView.getEtAccount().getText().toString().trim(),
                        registerView.getEtPassword().getText().toString(),
                        registerView.getEtVercode().getText().toString().trim(), callback);
            }
        });
        return ContactCsFragment.join(registerView, registerView.getBtnProblem());
    }
}
