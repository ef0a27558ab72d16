/*
 * Shows a paged list of news from the server in a RecyclerView, with pull-to-refresh and load-more
 * when the user scrolls to the end. loadData asks for page 1 only while isFirstTime is set. A pull
 * reloads page 1 and replaces the list, while reaching the end asks for mCurrentPage+1 and
 * appends. Each response sets totalPage and mCurrentPage, which decide isHasMore and so the
 * adapter's footer state. refreshData creates the adapter only when the first non-empty result
 * arrives, and shares resultBeens with it by reference.
 */
package epd.module.Community.summary.news;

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

public class CommuSumNewsFr extends BaseContainFragment {

    RecyclerView recyclerView = null;
    ImageView ivNoData;
    CustomSwipeRefreshLayout mRefreshLayout;
    CommuSumAdapter adapter;
    LinearLayoutManager layoutManager;
    private FragmentContainerActivity mActivity;

    private static final int FIRST_PAGE = 1;//首页
    /**
     * Holds the page index the server last returned, which may differ from the one requested.
     */
    private int mCurrentPage;//当前页
    private int totalPage;//总页数
    private int pageSize = 10;//请求页大小
    /**
     * Controls both whether onLoadMore sends another request and which footer state the adapter
     * shows.
     */
    private boolean isHasMore = true;//是否有更多数据，默认true

    /**
     * Shared with the adapter by reference. It is only cleared and appended to, never replaced, so
     * the adapter always sees the current rows.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens = new ArrayList<>();

    Paint paint = new Paint();
    /**
     * Stays true until the first refreshData runs. While true, loadData fetches page 1; after
     * that, becoming visible again does not fetch again.
     */
    boolean isFirstTime = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = true;
        resultBeens.clear();
        paint.setStrokeWidth(1);
        // Sets up a 1 px gray paint for the divider lines between rows.
        paint.setColor(getResources().getColor(EfunResourceUtil.findColorIdByName(getActivity(),"epd_gray_E9E9E9")));
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(),"epd_fr_commu_sum_act");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        mActivity = ((FragmentContainerActivity) getActivity());

        recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"recyclerView"));
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ivNoData = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"iv_commu_sum_no_data"));
        mRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(),"layout_swipe_refresh"));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).paint(paint).build());
        // On the first creation the adapter is still null, so no adapter is set; refreshData
        // attaches one once data arrives.
        recyclerView.setAdapter(adapter);
        // create and set header view
        mRefreshLayout.setHeaderView(createHeaderView());
    }

    @Override
    protected void loadData() {
        // Only requests once the view is prepared and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();
        if(isFirstTime){
            loadDataFromServer(FIRST_PAGE, pageSize, false);
        }
    }

    /**
     * 从服务器请求数据
     */
    private void loadDataFromServer(int pageIndex, int pageSize, final boolean isLoadMore) {

        // A load-more request leaves the pull spinner hidden, because the adapter's footer already
        // shows progress.
        if (!isLoadMore) {
            showLoading();
        }

        PlatformContext platformContext = PlatformContext.getInstance();
        HashMap params = new HashMap<>();

        params.put("platform", platformContext.getArea());
        params.put("currentPage", pageIndex + "");
        params.put("pageSize", pageSize + "");//分页大小
        params.put("newsType", newsType());
        params.put("gameCode", platformContext.getGameCode());
        params.put("language", platformContext.getLanguage());
        params.put("version", platformContext.getVERSION());//游戏版本号
        params.put("packageVersion", platformContext.getPackageVersion()); //平台版本号
        params.put("uid", platformContext.getUid());//平台uid

        String baseUrl = platformContext.getPlatUrlMaps().get("efunPlatformPreferredUrl");
        String url = baseUrl + "gameinfo_getNewsPage.shtml";

        EpdRequestBean requestBean = new EpdRequestBean.Builder()
                .params(params)
                .url(url)
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The spinner is stopped before parsing, so it also stops when parsing
                        // gives null.
                        stopLoading();
                        PlatformLogUtil.logI("请求成功==Result:"+ result);
                        CommuSumActvityBean sumActvityBean = new Gson().fromJson(result, CommuSumActvityBean.class);
                        if(sumActvityBean != null){
                            totalPage = sumActvityBean.getTotalPage();
                            mCurrentPage = sumActvityBean.getPageIndex();
                            //第一次刷新或者往下拉刷新，清除数据
                            if(!isLoadMore){
                                resultBeens.clear();
                            }

                            for (CommuSumActvityBean.ResultBean resultBean : sumActvityBean.getResult()) {
                                resultBeens.add(resultBean);
                            }

                            // Example: a pageIndex of 2 with a totalPage of 3 keeps paging open; a
                            // pageIndex of 3 closes it, and the footer switches to NO_DATA.
                            if(mCurrentPage < totalPage){
                                isHasMore = true;
                            } else {
                                isHasMore = false;
                            }
                            refreshData();
                        }
                    }

                    @Override
                    public void onError() {
                        PlatformLogUtil.logI("请求失败");
                        // On error the list and page counters stay as they were, so the next
                        // scroll to the end asks for the same page again.
                        stopLoading();
                    }
                }).build();
        EpdRequestClient
                .newCall(requestBean, EpdRequestClient.EnumRequest.GET)
                .execute();
    }

    /**
     * The newsType requested: "1" news here; the notice and guide tabs override it.
     */
    protected String newsType() {
        return "1";
    }

    @Override
    protected void setOnClickEvent() {
        mRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                loadDataFromServer(FIRST_PAGE, pageSize, false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        // 设置加载更多的监听
        recyclerView.setOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                PlatformLogUtil.logI("加载更多数据:"+isHasMore);
                if(isHasMore){
                    // Asks for the page after the one the server last returned, keeping the page
                    // size of 10.
                    loadDataFromServer(mCurrentPage + 1, pageSize, true);
                }
            }
        });
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    /**
     * 开始刷新
     */
    public void showLoading() {
        // post puts the change on the layout's message queue, so both this method and stopLoading
        // can be called from the request callbacks.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }
    /**
     * 结束刷新
     */
    public void stopLoading() {
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 刷新数据，第一次加载、上拉加载、滑动刷新调用此方法
     */
    public void refreshData() {
        // Skips the update while the fragment is being removed or has no activity, since its views
        // and context would then be gone.
        if (this.isRemoving() || getActivity() == null) {
            return;
        }
        // Only a parsed response reaches this point, so after an error the flag stays true and the
        // next loadData tries page 1 again.
        isFirstTime = false;
        // An empty result shows the no-data image instead of the list, and empties the list.
        if (resultBeens.size() != 0) {
            ivNoData.setVisibility(View.GONE);
            if (adapter == null) {
                // The activity is passed as the adapter's context, which the adapter's click
                // handling casts to FragmentContainerActivity.
                adapter = new CommuSumAdapter(getActivity(), resultBeens, recyclerView);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // The footer follows isHasMore from the latest response.
            if(isHasMore) {
                adapter.setFooterStatus(CommuSumAdapter.LOADING);
            }else{
                adapter.setFooterStatus(CommuSumAdapter.NO_DATA);
            }
        } else {
            ivNoData.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 创建header
     */
    private View createHeaderView() {
        // Inflates the header with no parent; CustomSwipeRefreshLayout then takes it through
        // setHeaderView.
        View view =  LayoutInflater.from(mActivity).inflate(EfunResourceUtil.findLayoutIdByName(mActivity,"epd_recyclerview_header"), null);
        ImageView imageView = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity,"iv_loading"));
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity,"loading")).asGif().into(imageView);
        return view;
    }
}
