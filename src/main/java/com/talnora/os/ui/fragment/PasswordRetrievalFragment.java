/*
 * Runs both retrieval pages from one class, told apart by fragment tag and sign. Under the choice
 * tag it adds two buttons that open this class again under the form tag, carrying sign 1 or 4 and
 * the same data. On the form, byPhone decides the first row, the code request, the family and the
 * request parameters, and the code row and new password follow. A successful change pops the back
 * stack through the choice page.
 */
package com.talnora.os.ui.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talnora.os.callback.GetVercodeCallback;
import com.talnora.os.callback.PasswordRetrievalCallback;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.base.BasePasswordRetrivalButton;

/**
 * Password retrieval. As "password_retrieval_fragment" (sign 4 from the member page, 1 from the
 * phone page; data = the account or phone known there): choose the phone or the e-mail way
 * (BasePasswordRetrivalButton). As "password_retrieval_form_fragment" (sign 1 phone, 4 e-mail):
 * the phone or account, a code sent to it, the new password; on success back to the page the
 * retrieval started from, whose saved password is now the new one.
 */
public class PasswordRetrievalFragment extends CodeFormFragment {
    private static final String CHOICE = "password_retrieval_fragment";
    private EditText newPassword;

    /**
     * Any sign other than 4 means the phone way.
     */
    private boolean byPhone() {
        return getSign() != 4;
    }

    @Override
    protected int family() {
        return byPhone() ? 3 : 6;
    }

    @Override
    protected void buildForm(Form form) {
        if (CHOICE.equals(getTag())) {
            addChoice(form, true, "retrieval_by_phone");
            addChoice(form, false, "retrieval_by_email");
            return;
        }
        if (byPhone()) {
            form.phoneRow(getData());
        } else {
            // number is a CodeFormFragment field, filled here for the account way.
            number = form.field(false, "hint_enter_member_name");
            // Data that isPhone accepts is not a member name, so the field starts empty; an
            // account passed from the member page is kept.
            number.setText(isPhone(getData()) ? "" : getData());
        }
        form.codeRow();
        newPassword = form.field(true, "hint_new_password");
        form.button("btn_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom, so only the first empty one shows its toast.
                if ((byPhone() ? isEmptyPhone() : isEmptyField(number, "toast_account_empty"))
                        || isEmptyField(code, "toast_code_empty") || isEmptyField(newPassword, "toast_password_empty")) {
                    return;
                }
                // The way is sent as "phone" or "email" and the login type as "phone" or "efun";
                // the code is trimmed, the new password is not.
                RequestManager.efunRetrievePassword(getActivity(), loginName(), newPassword.getText().toString(),
                        byPhone() ? "phone" : "email", code.getText().toString().trim(), byPhone() ? "phone" : "efun",
                        new PasswordRetrievalCallback() {
                            @Override
                            public void onFinish(String password) {
                                Toast.makeText(getActivity(), getLangString("toast_password_changed"), Toast.LENGTH_SHORT).show();
                                // Popping inclusively to the choice tag removes both the form and
                                // the choice page, returning to whichever page opened the choice.
                                getFragmentManager().popBackStack(CHOICE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }
                        });
            }
        });
    }

    private void addChoice(Form form, final boolean phone, String textKey) {
        // The button gets the choice page's own sign, not the sign the form will use.
        BasePasswordRetrivalButton button = new BasePasswordRetrivalButton(getActivity(), phone, getSign());
        button.getTv().setText(getLangString(textKey));
        form.add(button, form.fieldWidth(), form.fieldHeight());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone opens the form with sign 1, e-mail with sign 4, and the data passes on
                // unchanged.
                getPageContainer().addFragmentWithAnimate(new PasswordRetrievalFragment(), "password_retrieval_form_fragment",
                        phone ? 1 : 4, getData());
            }
        });
    }

    private String loginName() {
        // The phone comes from the form's phone row; the member name is trimmed.
        return byPhone() ? phone() : number.getText().toString().trim();
    }

    @Override
    protected void sendCode() {
        if (byPhone() ? isEmptyPhone() : isEmptyField(number, "toast_account_empty")) {
            return;
        }
        GetVercodeCallback callback = new GetVercodeCallback() {
            @Override
            public void onFinish(boolean sent) {
                // The countdown starts only when the send is confirmed, so a failed request starts
                // no countdown.
                if (sent) {
                    startCount();
                }
            }
        };
        if (byPhone()) {
            RequestManager.efunPhoneGetVerificationCode(getActivity(), phone(), callback);
        } else {
            // A code requested by account carries the purpose "retrieve_password".
            RequestManager.getVercodeByAccount(getActivity(), loginName(), "retrieve_password", callback);
        }
    }
}
