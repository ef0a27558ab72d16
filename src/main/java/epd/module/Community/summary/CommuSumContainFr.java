/*
 * Hosts the community summary screen, a tab strip over a pager of four child fragments: events,
 * guides, notices and news. initView binds the views and turns off swiping, so pages change only
 * through the tabs. initData then rebuilds the module list and attaches a new adapter, and binds
 * the tabs to the pager. On every resume, each tab's dot is shown or hidden from the red-dot count
 * stored under that tab's module id.
 */
package epd.module.Community.summary;

import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.flyco.tablayout.SlidingTabLayout;

import epd.config.bean.PlatformRedDotInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Community.summary.activity.CommuSumActivityFr;
import epd.module.Community.summary.news.CommuSumNewsFr;
import epd.module.Community.summary.notice.CommuSumNoticeFr;
import epd.module.Community.summary.strategy.CommuSumStrategyFr;
import epd.module.FragmentContainerActivity;
import epd.utils.language.LanguageUtil;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * 社区简讯
 *
 */
public class CommuSumContainFr extends BaseContainFragment {

    /**
     * Swiping is disabled in initView, so the tabs are the only way to change pages.
     */
    CustomViewPager mViewPager;
    SlidingTabLayout mTabLayout;
    BaseModuleFrAdapter fragmentPagerAdapter;
    private FragmentContainerActivity mActivity;
    /**
     * The list order is the tab order, and initTitleRedDot relies on an index here matching the
     * tab at the same index.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName (getActivity (), "epd_fr_commu_sum_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // The views must be bound first, because initData uses the pager and the tab layout.
        initView (view);
        initData (savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        // A view rebuilt on return from a page opened over this one gets its tabs and adapter anew.
        this.moduleBeens.clear ();

        // Each entry takes a localized tab title, the child fragment's class name, and the module
        // id used for the red-dot lookup.
        BaseModuleInfo activityFrInfo = new BaseModuleInfo (LanguageUtil.getString (getActivity (), "community_news_event"), CommuSumActivityFr.class.getName (), "__kNewsEventIdStr__");
        this.moduleBeens.add (activityFrInfo);

        BaseModuleInfo strategyFrInfo = new BaseModuleInfo (LanguageUtil.getString (getActivity (), "community_news_guide"), CommuSumStrategyFr.class.getName (), "__kNewsGuideIdStr__");
        this.moduleBeens.add (strategyFrInfo);

        BaseModuleInfo noticeFrInfo = new BaseModuleInfo (LanguageUtil.getString (getActivity (), "community_news_notice"), CommuSumNoticeFr.class.getName (), "__kNewsNoticeIdStr__");
        this.moduleBeens.add (noticeFrInfo);

        BaseModuleInfo newsFrInfo = new BaseModuleInfo (LanguageUtil.getString (getActivity (), "community_news_news"), CommuSumNewsFr.class.getName (), "__kNewsNewsIdStr__");
        this.moduleBeens.add (newsFrInfo);

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        this.fragmentPagerAdapter = new BaseModuleFrAdapter (getChildFragmentManager (), moduleBeens);

        mViewPager.setAdapter (fragmentPagerAdapter);
        // The tab layout is bound after the adapter is set, so it can read the page titles.
        mTabLayout.setViewPager (mViewPager);
    }


    @Override
    public void onResume() {
        super.onResume ();
        // The dots are rechecked on each resume, so counts cleared on other screens show up when
        // the user returns.
        initTitleRedDot ();
    }

    private void initView(View view) {
        // The host must be a FragmentContainerActivity, or this cast fails.
        mActivity = (FragmentContainerActivity) getActivity ();
        mActivity.setBackImage (EfunResourceUtil.findDrawableIdByName (mActivity, "epd_commu_btn_back"));
        mTabLayout = (SlidingTabLayout) view.findViewById (EfunResourceUtil.findViewIdByName (mActivity, "tab_commu_summary"));
        mViewPager = (CustomViewPager) view.findViewById (EfunResourceUtil.findViewIdByName (mActivity, "mViewPager"));
        mViewPager.setPagingEnabled (false);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle (this);
    }

    private void initTitleRedDot() {
        for (int i = 0; i < moduleBeens.size (); i++) {
            // A count above zero shows the dot. Zero or below hides it.
            if (PlatformRedDotInfo.getInstance ().getValue (moduleBeens.get (i).getModuleId ()) > 0) {
                mTabLayout.showDot (i);
            } else {
                mTabLayout.hideMsg (i);
            }
        }
    }
}
