package com.talnora.os.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.ContactCsView;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The help page (ContactCsView): loads the customer-service page named by the "efun_cs_url"
 * resource for this game and language; its back button returns to the page that opened it.
 */
public class ContactCsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContactCsView csView = new ContactCsView(getActivity());
        csView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPageContainer().onBackPressed();
            }
        });
        csView.getWebView().loadUrl(EfunResourceUtil.findStringByName(getActivity(), "efun_cs_url")
                + "?gameCode=" + EfunResConfiguration.getGameCode(getActivity())
                + "&language=" + EfunResConfiguration.getSDKLanguage(getActivity()));
        return csView;
    }

    /**
     * Joins a page's help buttons to the help page: the given ones (problems; null where the page
     * has none) and every text-only bottom button (help centre), which the views keep in no field.
     */
    public static <V extends View> V join(V page, View... buttons) {
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PageContainer) v.getContext()).addFragmentWithAnimate(new ContactCsFragment(), "contact_cs_fragment");
            }
        };
        for (View button : buttons) {
            if (button != null) {
                button.setOnClickListener(open);
            }
        }
        joinTextOnly(page, open);
        return page;
    }

    /** A page's bottom row: the help-centre button alone (text only, so join opens the help page from it). */
    static List<BaseButton> helpCentre(BaseRelativeLayout page) {
        List<BaseButton> list = new ArrayList<BaseButton>();
        BaseButton help = new BaseButton(page.getContext(), true, false);
        help.getTv().setText(page.getString("user_help_center"));
        list.add(help);
        return list;
    }

    private static void joinTextOnly(View view, View.OnClickListener open) {
        if (view instanceof BaseButton && ((BaseButton) view).isOnlyText()) {
            view.setOnClickListener(open);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                joinTextOnly(((ViewGroup) view).getChildAt(i), open);
            }
        }
    }
}
