/*
 * Builds the first page as a column of login buttons, one per LoginOrderBean, followed by the
 * upgrade button when canUpgrade allows it. When no login types are held yet, the login switch is
 * initialised first and then the list is read. Each button has the same size and spacing and hands
 * its type to loginByType. The help centre buttons come from ContactCsFragment.
 */
package com.talnora.os.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.os.bean.LoginOrderBean;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunLoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page: one entry per login type of the login switch, in its order (the default order
 * until the switch has answered), and for a guest whose device is not bound the upgrade
 * (permission code 32).
 */
public class IndexFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only an empty list triggers the switch, so a page built again later reuses the types
        // already held.
        if (EfunLoginUtils.getInstance().getLoginOrderBeans().isEmpty()) {
            EfunLoginUtils.getInstance().initLoginSwitch(getActivity());
        }
        final ArrayList<LoginOrderBean> types = EfunLoginUtils.getInstance().getLoginOrderBeans();
        return ContactCsFragment.join(new BaseRelativeLayout(getActivity()) {
            @Override
            public void initView() {
                // Width is a fraction of the screen width and height a ratio of that width, both
                // from the same table by index, the ratio two slots further on.
                int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
                int height = (int) (width * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
                for (final LoginOrderBean type : types) {
                    BaseButton entry = new BaseButton(mContext, false, true);
                    entry.setTextAndbackground(true);
                    // Colour sign 1 for phone login, 4 for member login, 7 for every other type.
                    entry.setTextColorSign("phone_login".equals(type.getLogintype()) ? 1 : ("efun".equals(type.getLogintype()) ? 4 : 7));
                    // The label key is built from the type, e.g. "google" reads
                    // "index_login_google".
                    entry.getTv().setText(getString("index_login_" + type.getLogintype()));
                    entry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginByType(type.getLogintype(), 30);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    // Half a text size above each button spaces the column evenly.
                    params.topMargin = (int) (mTextSize * 0.5);
                    centerContainer.addView(entry, params);
                }
                // The upgrade button reuses the entries' size and goes last, asking login type
                // "mac" with code 32.
                if (canUpgrade()) {
                    BaseButton upgrade = new BaseButton(mContext, false, true);
                    upgrade.setTextAndbackground(true);
                    upgrade.setTextColorSign(7);
                    upgrade.getTv().setText(getString("btn_upgrade"));
                    upgrade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginByType("mac", 32);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.topMargin = (int) (mTextSize * 0.5);
                    centerContainer.addView(upgrade, params);
                }
            }

            @Override
            public List<BaseButton> getBottomBtnList() {
                return ContactCsFragment.helpCentre(this);
            }
        });
    }
}
