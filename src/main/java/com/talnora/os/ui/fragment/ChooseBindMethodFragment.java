package com.talnora.os.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.os.ui.view.ChooseBindMethodView;

/**
 * Choose how to bind (sign 1: upgrade the guest device): the account way opens the member page
 * with the same sign, the phone way (upgrade) the phone entry page.
 */
public class ChooseBindMethodFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int sign = getSign();
        ChooseBindMethodView chooseView = new ChooseBindMethodView(getActivity(), sign);
        chooseView.getBtnEfun().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPageContainer().addFragmentWithAnimate(new EfunLoginFragment(), "efun_login_fragment", sign);
            }
        });
        if (sign == ChooseBindMethodView.UPGRADE) {
            chooseView.getBtnPhone().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPageContainer().addFragmentWithAnimate(new PhoneEntryFragment(), "phone_entry_fragment", sign);
                }
            });
        }
        return ContactCsFragment.join(chooseView);
    }
}
