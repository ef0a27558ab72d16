/*
 * Lists community event news in a paged, pull-to-refresh RecyclerView. The first time the fragment
 * is visible and prepared, it requests page 1. Pulling down reloads page 1 and replaces the list.
 * Scrolling to the end requests the next page and appends it, while the server's page numbers say
 * more remain. Each successful response updates the shared list and paging state, then refreshData
 * shows the no-data image or creates or refreshes the adapter, and sets its footer. A failed
 * request only stops the spinner.
 */
package epd.module.Community.summary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.google.gson.Gson;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Community.summary.adapter.CommuSumAdapter;
import epd.module.Community.summary.bean.CommuSumActvityBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.EpdRequestClient;
import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;
import epd.widget.CustomSwipeRefreshLayout;
import epd.widget.recyclerView.EndLessOnScrollListener;
import epd.widget.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 社区简讯-活动
 *
 */
public class CommuSumActivityFr extends BaseContainFragment {
    RecyclerView recyclerView = null;
    private FragmentContainerActivity mActivity;
    ImageView ivNoData;
    /**
     * Page numbers are 1-based, as sent to the server.
     */
    private static final int FIRST_PAGE = 1;
    private int mCurrentPage;
    private int totalPage;
    private int pageSize = 10;
    /**
     * Set from the last response. It gates onLoadMore and picks the footer state.
     */
    private boolean isHasMore = true;
    /**
     * The one list shared with the adapter. Refreshes clear it, and further pages append to it.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens = new ArrayList<> ();
    CommuSumAdapter adapter;
    LinearLayoutManager layoutManager;
    Paint paint = new Paint();
    /**
     * Stays true until the first successful response is shown, so that later visibility changes do
     * not reload.
     */
    boolean isFirstTime = true;
    CustomSwipeRefreshLayout mRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // A newly created fragment starts empty and reloads on its first visible load.
        isFirstTime = true;
        resultBeens.clear ();
        // A one-pixel gray paint is used for the row dividers added in onActivityCreated.
        paint.setStrokeWidth(1);
        paint.setColor(getResources ().getColor (EfunResourceUtil.findColorIdByName (getActivity (), "epd_gray_E9E9E9")));
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName (getActivity (), "epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        mActivity = (FragmentContainerActivity) getActivity ();
        recyclerView = (RecyclerView) view.findViewById (EfunResourceUtil.findViewIdByName (getActivity (), "recyclerView"));
        // Nested scrolling is turned off so the list scrolls on its own inside the refresh layout.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ivNoData = (ImageView) view.findViewById (EfunResourceUtil.findViewIdByName (getActivity (), "iv_commu_sum_no_data"));
        mRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById (EfunResourceUtil.findViewIdByName (getActivity (), "layout_swipe_refresh"));


        layoutManager = new LinearLayoutManager(getActivity ());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).build());
        // The adapter is still null on first creation. refreshData creates it once a non-empty
        // page arrives.
        recyclerView.setAdapter (adapter);
        mRefreshLayout.setHeaderView (createHeaderView ());
    }

    @Override
    protected void loadData() {
        // Loading waits until both flags inherited from the base fragment are set, meaning the
        // view exists and the page is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData ();

        if (isFirstTime) {
            loadDataFromServer (FIRST_PAGE, pageSize, false);
        }
    }

    private void loadDataFromServer(int pageIndex, int pageSize, final boolean isLoadMore) {
        // Only a refresh or first load shows the pull spinner. Further pages rely on the list
        // footer.
        if (!isLoadMore) {
            showLoading ();
        }
        PlatformContext instance = PlatformContext.getInstance ();
        Map<String, String> paramMap = new HashMap<> ();
        paramMap.put ("platform", instance.getArea ());
        paramMap.put ("currentPage", pageIndex + "");
        paramMap.put ("pageSize", pageSize + "");
        paramMap.put ("newsType", "4");
        paramMap.put ("gameCode", instance.getGameCode ());
        paramMap.put ("version", instance.getVERSION ());
        paramMap.put ("language", instance.getLanguage ());
        paramMap.put ("packageVersion", instance.getPackageVersion ());
        paramMap.put ("uid", instance.getUid ());

        EpdRequestBean mRequestBean = new EpdRequestBean.Builder ()
                .params (paramMap)
                .url (instance.getPlatUrlMaps ().get ("efunPlatformPreferredUrl") + "gameinfo_getNewsPage.shtml")
                .callback (new EpdRequestCallback () {
                    @Override
                    public void onSuccess(String result) {
                        stopLoading ();
                        PlatformLogUtil.logI ("请求成功==Result:" + result);
                        // An unparseable or empty result leaves the list and paging state
                        // untouched.
                        CommuSumActvityBean tempBean = new Gson ().fromJson (result, CommuSumActvityBean.class);
                        if (null != tempBean) {
                            totalPage = tempBean.getTotalPage ();
                            mCurrentPage = tempBean.getPageIndex ();
                            // Page 1 loads replace the list, and loadMore responses append to it.
                            if (!isLoadMore) {
                                resultBeens.clear ();
                            }
                            for (CommuSumActvityBean.ResultBean resultBean : tempBean.getResult ()) {
                                resultBeens.add (resultBean);
                            }
                            // For example, page 2 of 3 leaves more to load, while page 3 of 3
                            // stops paging.
                            if (mCurrentPage < totalPage) {
                                isHasMore = true;
                            } else {
                                isHasMore = false;
                            }
                            refreshData ();
                        }
                    }

                    @Override
                    public void onError() {
                        PlatformLogUtil.logI ("请求失败");
                        // On failure the current list and paging state stay as they were.
                        stopLoading ();
                    }
                }).build ();
        EpdRequestClient.newCall (mRequestBean, EpdRequestClient.EnumRequest.GET).execute ();
    }

    @Override
    protected void setOnClickEvent() {
        mRefreshLayout.setOnPullRefreshListener (new CustomSwipeRefreshLayout.OnPullRefreshListener () {
            @Override
            public void onRefresh() {
                // A pull always goes back to page 1 and replaces the list.
                loadDataFromServer (FIRST_PAGE, pageSize, false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean b) {

            }
        });

        recyclerView.setOnScrollListener (new EndLessOnScrollListener (layoutManager) {
            @Override
            public void onLoadMore() {
                PlatformLogUtil.logI ("加载更多数据:" + isHasMore);
                if (isHasMore) {
                    // The next page follows the last page the server reported, so after page 2
                    // loads, page 3 is requested.
                    loadDataFromServer (mCurrentPage + 1, pageSize, true);
                }
            }
        });

    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle (this);
    }

    public void showLoading() {
        // The change is posted to the view's queue rather than applied at once, so it runs on the
        // view's thread after any pending layout.
        mRefreshLayout.post (new Runnable () {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing (true);
            }
        });

    }

    public void stopLoading() {
        mRefreshLayout.post (new Runnable () {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing (false);
            }
        });
    }

    public void refreshData() {
        // Results that arrive after the fragment is leaving or detached are dropped without
        // touching the views.
        if (!isRemoving () && getActivity () != null) {
            isFirstTime = false;
            // With no items the no-data image is shown, and an adapter that showed rows is told
            // they are gone.
            if (resultBeens.size () == 0) {
                ivNoData.setVisibility (View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged ();
                }
            } else {
                ivNoData.setVisibility (View.GONE);
                if (adapter == null) {
                    // The adapter is created on the first non-empty result and wraps the same
                    // list, so later changes need only a notify.
                    adapter = new CommuSumAdapter (getActivity (), resultBeens, recyclerView);
                    recyclerView.setAdapter (adapter);
                } else {
                    adapter.notifyDataSetChanged ();
                }
                // Footer LOADING while more pages remain, NO_DATA once the last page is loaded.
                if (isHasMore) {
                    adapter.setFooterStatus (CommuSumAdapter.LOADING);
                } else {
                    adapter.setFooterStatus (CommuSumAdapter.NO_DATA);
                }
            }
        }
    }

    /**
     * 下拉刷新头部视图
     *
     * @return
     */
    private View createHeaderView() {
        // The header is inflated without a parent. The refresh layout attaches it.
        View headerView = LayoutInflater.from (mActivity).inflate (EfunResourceUtil.findLayoutIdByName (mActivity, "epd_recyclerview_header"), null);
        ImageView imageView = (ImageView) headerView.findViewById (EfunResourceUtil.findViewIdByName (mActivity, "iv_loading"));
        // The loading image is played as an animated GIF.
        Glide.with (mActivity).load (CommonUtil.getEfunOrQfunDrawableId (mActivity, "loading")).asGif ().into (imageView);
        return headerView;
    }

}
