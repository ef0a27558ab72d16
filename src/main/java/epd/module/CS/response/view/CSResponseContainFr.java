/*
 * Lists the player's questions and opens a thread page for the one tapped. It follows
 * BaseContainFragment's lazy loading: loadData runs once the view is prepared and on each visible
 * hint, and it posts cs_getQuestions only while the static flag is set. Because the list and
 * adapter live on the fragment rather than the view, a rebuilt view shows the cached rows without
 * a new request. A tapped question's fields travel as arguments to the thread page, which
 * FragmentContainerActivity.replaceFr swaps in.
 */
package epd.module.CS.response.view;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.response.adapter.CSResponseAdapter;
import epd.module.CS.response.bean.CSResponseBean;
import epd.module.CS.response.detail.CSResponseDetailFr;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The answers tab: the player's questions, newest first. It loads when it becomes visible while
 * isFirstTime is set (at the start, and after CSStaffServiceFr submits a question). A row opens
 * that question's thread.
 */
public class CSResponseContainFr extends BaseContainFragment {

    /**
     * Static, so other pages can set it to force a reload the next time this tab becomes visible.
     * A failed request leaves it set, so the next visible hint tries again.
     */
    public static boolean isFirstTime = true;

    private FragmentContainerActivity mActivity;
    private RecyclerView recyclerView;
    private CSResponseAdapter adapter;
    private ArrayList<CSResponseBean.ResultBean> resultBeens = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance loads at least once, even if an earlier instance cleared the shared
        // flag.
        isFirstTime = true;
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_response");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // The host has to be a FragmentContainerActivity, since openDetail uses it to swap pages.
        mActivity = (FragmentContainerActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rv_cs_response"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Made once per fragment, so a rebuilt view gets the same adapter and rows.
        if (adapter == null) {
            adapter = new CSResponseAdapter(mActivity, resultBeens, new OnRvItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // The position comes from the adapter, which shows this same list, so it
                    // indexes the question that was tapped.
                    openDetail(resultBeens.get(position));
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // isPrepared is set only after view setup and isVisible follows the visible hint, so a
        // hint that arrives before the view exists does nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();
        if (isFirstTime) {
            loadQuestions();
        }
    }

    private void loadQuestions() {
        CommonUtil.post("cs_getQuestions.shtml", new HashMap<String, Object>(), new EpdRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // The flag is cleared only after a successful response. Clearing and refilling the
                // list in place works because the adapter holds this same list.
                isFirstTime = false;
                resultBeens.clear();
                resultBeens.addAll(new Gson().fromJson(result, CSResponseBean.class).getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void openDetail(CSResponseBean.ResultBean question) {
        CSResponseDetailFr fr = new CSResponseDetailFr();
        Bundle args = new Bundle();
        // Every field goes along as an argument, because the thread response does not include the
        // question itself. The reply status goes too.
        args.putInt(CSResponseDetailFr.QUESTION_ID, question.getId());
        args.putString(CSResponseDetailFr.THE_QUESTION, question.getContent());
        args.putString(CSResponseDetailFr.CREATE_TIME, question.getCreateTime());
        args.putString(CSResponseDetailFr.IMAGE_URLS, question.getImg());
        args.putInt(CSResponseDetailFr.REPLY_STATUS, question.getReplyStatus());
        fr.setArguments(args);
        // The class name serves as the tag for the page swap.
        mActivity.replaceFr(fr, CSResponseDetailFr.class.getName());
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
