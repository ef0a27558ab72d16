/*
 * Builds a phone form of country code and number, password and SMS code, then adds buttons
 * according to the sign. Under UPGRADE a single button binds the device MAC to the phone and logs
 * in with the password the bind returns. Otherwise a login button needs only the phone and the
 * password. A register button also needs the code and finishes the activity once the phone is
 * registered. sendCode starts the countdown once a code is sent.
 */
package com.talnora.os.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.MacBindCallback;
import com.talnora.os.callback.RegisterCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.ChooseBindMethodView;

/**
 * Phone number entry: country code, number, password and SMS code. Sign 1 (upgrade, from the bind
 * choice): binds the guest device to the phone and logs in with it. Otherwise (the index page's
 * phone entry when no phone is saved): log in with the number and password, or register it with
 * the SMS code.
 */
public class PhoneEntryFragment extends CodeFormFragment {
    private EditText password;

    @Override
    protected int family() {
        return getSign() == ChooseBindMethodView.UPGRADE ? 9 : 3;
    }

    @Override
    protected void buildForm(Form form) {
        form.phoneRow(getData());
        password = form.field(true, "hint_password");
        form.codeRow();
        // Upgrade returns after its one button, so login and register are never added there.
        if (getSign() == ChooseBindMethodView.UPGRADE) {
            form.button("btn_next").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run phone, password, code; the first empty one toasts and stops.
                    if (isEmptyPhone() || isEmptyField(password, "toast_password_empty") || isEmptyField(code, "toast_code_empty")) {
                        return;
                    }
                    // Captured before the request so the login uses the same phone that was bound.
                    final String phone = phone();
                    RequestManager.macBindPhone(getActivity(), EfunLocalUtil.getLocalMacAddress(getActivity().getApplicationContext()),
                            phone, password.getText().toString(), code.getText().toString().trim(), new MacBindCallback() {
                                @Override
                                public void onFinish(String newPassword) {
                                    // The password the bind returns is used for the login, not the
                                    // typed one.
                                    RequestManager.efunPhoneLogin(getActivity(), phone, newPassword);
                                }
                            });
                }
            });
            return;
        }
        form.button("btn_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login skips the code check, so an empty code field does not block it.
                if (isEmptyPhone() || isEmptyField(password, "toast_password_empty")) {
                    return;
                }
                RequestManager.efunPhoneLogin(getActivity(), phone(), password.getText().toString());
            }
        });
        form.button("btn_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmptyPhone() || isEmptyField(password, "toast_password_empty") || isEmptyField(code, "toast_code_empty")) {
                    return;
                }
                RequestManager.phoneRegister(getActivity(), phone(), password.getText().toString(), code.getText().toString().trim(),
                        new RegisterCallback() {
                            @Override
                            public void onSuccess(String account, String newPassword) {
                                // Success closes the activity without a separate login call here.
                                getActivity().finish();
                            }

                            @Override
                            public void onFail(Bitmap captcha) {
                            }
                        });
            }
        });
    }

    @Override
    protected void sendCode() {
        // Without a phone no code request is made.
        if (isEmptyPhone()) {
            return;
        }
        RequestManager.efunPhoneGetVerificationCode(getActivity(), phone(), new GetVercodeCallback() {
            @Override
            public void onFinish(boolean sent) {
                if (sent) {
                    startCount();
                }
            }
        });
    }
}
