/*
 * Builds the help-desk page: a SlidingTabLayout over a CustomViewPager whose two pages, the
 * staff-service page (module id 3-1) and the replies page (3-2), are made by BaseModuleFrAdapter
 * from BaseModuleInfo entries titled through LanguageUtil. The pager goes into a static field so
 * other pages can reach it through getViewPager(), which returns null until an instance has run
 * onActivityCreated.
 */
package epd.module.CS;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.talnora.core.tools.EfunResourceUtil;

import epd.event.util.PlatformEventUtil;
import epd.module.CS.response.view.CSResponseContainFr;
import epd.module.CS.staffservice.view.CSStaffServiceFr;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.utils.language.LanguageUtil;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * The help desk: a tab to ask a question and a tab with the answers. CSStaffServiceFr switches
 * to the answers tab through getViewPager() after a question is sent.
 */
public class CSContainFr extends BaseContainFragment {

    /**
     * Static, so it always points at the pager of whichever instance last ran onActivityCreated.
     */
    private static CustomViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();

    public static ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        mTabLayout = (SlidingTabLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "tab_cs"));
        mViewPager = (CustomViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_cs"));
        // The list belongs to the fragment, not the view, so when the view is rebuilt this check
        // stops a second pair of tabs from being added.
        if (moduleBeens.isEmpty()) {
            moduleBeens.add(new BaseModuleInfo(LanguageUtil.getString(getActivity(), "cs_gm_service"), CSStaffServiceFr.class.getName(), "3-1"));
            moduleBeens.add(new BaseModuleInfo(LanguageUtil.getString(getActivity(), "cs_replies"), CSResponseContainFr.class.getName(), "3-2"));
        }
        // The pages are children of this fragment through getChildFragmentManager, and a fresh
        // adapter is set on each view creation.
        mViewPager.setAdapter(new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens));
        // The tab layout builds its tabs from the pager's adapter and its page titles, so the
        // adapter has to be set first.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
