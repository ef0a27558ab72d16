/*
 * Builds the account-safety tabs when the view is ready: each tab is a BaseModuleInfo holding a
 * title, a fragment class name and a string key, and the list goes to a BaseModuleFrAdapter on the
 * ViewPager. The personal-info tab is always first; the mail tab is added only when the login type
 * is exactly "efun".
 */
package epd.module.Person.security;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Person.security.info.view.PersonSafeInfoFr;
import epd.module.Person.security.mail.view.PersonSafeMailFr;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;

/**
 * Account safety (grid entry "1-2"): a tab for the personal info and, for an efun account, a tab
 * for the bound e-mail (the red dots know the e-mail only for that login type).
 */
public class PersonSafeContainFr extends BaseContainFragment {
    private ViewPager mViewPager;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_person_safe"));
        ArrayList<BaseModuleInfo> modules = new ArrayList<>();
        // The key "__kPersonalInfoIdStr__" is the same one the profile presenter marks after a
        // successful save.
        modules.add(new BaseModuleInfo(LanguageUtil.getString(getActivity(), "person_safe_info_tab"),
                PersonSafeInfoFr.class.getName(), "__kPersonalInfoIdStr__"));
        if ("efun".equals(PlatformContext.getInstance().getLoginType())) {
            modules.add(new BaseModuleInfo(LanguageUtil.getString(getActivity(), "person_safe_mail_tab"),
                    PersonSafeMailFr.class.getName(), "__kEmailVerifyIdStr__"));
        }
        // The child fragment manager ties the tab pages to this fragment's lifecycle rather than
        // the activity's.
        mViewPager.setAdapter(new BaseModuleFrAdapter(getChildFragmentManager(), modules));
    }

    @Override
    protected void setOnClickEvent() {
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
