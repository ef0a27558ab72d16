/*
 * Builds the password page for a phone number passed as data in the form country code, dash,
 * number. The number is shown in international form. The saved password fills in when the number
 * matches the saved phone. Login sends the dashed number with the typed password.
 */
package com.talnora.os.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.EnterPhonePasswordView;
import com.talnora.os.utils.EfunHelper;

/**
 * Phone login with a known number (the "data" argument, "countryCode-number"): the number is
 * shown, the password asked (prefilled when it is the saved phone).
 */
public class EnterPhonePasswordFragment extends BaseFragment {
    private EnterPhonePasswordView phoneView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String phone = getData();
        phoneView = new EnterPhonePasswordView(getActivity());
        // Split at the first dash only: "86-13800000000" shows as "+86 13800000000"; with no dash
        // the label is left unset.
        String[] parts = phone.split("-", 2);
        if (parts.length == 2) {
            phoneView.getTvPhoneNumber().setText("+" + parts[0] + " " + parts[1]);
        }
        String[] saved = EfunHelper.getSavedPhoneInfo(getActivity());
        // The saved info holds country code, number and password; the first two are rejoined with
        // a dash to compare against data.
        if (phone.equals(saved[0] + "-" + saved[1])) {
            phoneView.getEtPassword().setText(saved[2]);
        }
        phoneView.getBtnLogin().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmptyField(phoneView.getEtPassword(), "toast_password_empty")) {
                    return;
                }
                EfunHelper.hideSoftKeyboard(getActivity(), v.getWindowToken());
                RequestManager.efunPhoneLogin(getActivity(), phone, phoneView.getEtPassword().getText().toString());
            }
        });
        phoneView.getBtnPassword().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign 1 with the number opens retrieval on the phone side.
                getPageContainer().addFragmentWithAnimate(new PasswordRetrievalFragment(), "password_retrieval_fragment", 1, phone);
            }
        });
        return ContactCsFragment.join(phoneView, phoneView.getBtnProblem());
    }
}
