/*
 * Binds a list of community summary items into a RecyclerView, adding one footer row after the
 * last item that shows either a loading spinner or an end-of-list line. Each item row shows a
 * title, a formatted creation time and a Glide thumbnail. It also shows a title color and badge
 * chosen by the item's hot value, and a red dot when the item's id is in the shared news list held
 * by PlatformContext. A tap on a row goes from NormalViewHolder to the adapter's listener. The
 * listener opens the item's URL in a CommonWebFr, then drops the matching news entry and rebinds
 * that row so its dot clears. The list given to the constructor is kept by reference, so the owner
 * changes it in place and then calls a notify method or setFooterStatus.
 */
package epd.module.Community.summary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.entrance.RequestManager;
import epd.module.Common.view.CommonWebFr;
import epd.module.Community.summary.bean.CommuSumActvityBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class CommuSumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions 0 to size-1 index this list and position size is the footer, so every position
     * lookup depends on the caller's current contents.
     */
    private ArrayList<CommuSumActvityBean.ResultBean> resultBeens;
    private Context mContext;
    private LayoutInflater mInflater;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * Holds LOADING or NO_DATA, and starts as LOADING until the owner calls setFooterStatus.
     */
    private int currentStatus = LOADING;
    /**
     * Used only by the footer binding, to measure the first laid-out child and the list's own
     * height.
     */
    private RecyclerView mRecyclerView;

    public static final int LOADING = 0; //正在加载
    public static final int NO_DATA = 1; //没有更多数据了

    /**
     * notifyDataSetChanged rebinds every visible row, not only the footer, so each status change
     * also redraws all items.
     */
    public void setFooterStatus(int status){
        currentStatus = status;
        notifyDataSetChanged();
    }

    public CommuSumAdapter(Context mContext, ArrayList<CommuSumActvityBean.ResultBean> resultBeens, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.resultBeens = resultBeens;
        mRecyclerView = recyclerView;
        // With a null context no inflater is made, and onCreateViewHolder then returns null for
        // every view type.
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mInflater != null) {
            if (viewType == TYPE_NORMAL) {
                // Each item holder receives the adapter's own listener, so a tap comes back here
                // with the position the row has at click time.
                return new NormalViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_commu_sum_act_item"), parent, false), listener);
            } else if (viewType == TYPE_FOOTER) {
                return new FooterViewHolder(mInflater.inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_recyclerview_footer"), parent, false));
            }
        }
        // Reached when there is no inflater or when viewType matches neither constant.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NormalViewHolder) {
            NormalViewHolder viewHolder = (NormalViewHolder) holder;
            viewHolder.txtTitle.setText(resultBeens.get(position).getTitle());
            // A crtime of 0 counts as missing and leaves the date blank; any other number is
            // turned into a string and passed to CommonUtil.formatDate.
            if(resultBeens.get(position).getCrtime() != 0){
                String crtime = resultBeens.get(position).getCrtime() + "";
                viewHolder.txtData.setText(CommonUtil.formatDate(crtime));
            }else{
                viewHolder.txtData.setText("");
            }

            // One drawable serves both as the placeholder while the image loads and as the image
            // shown when loading fails.
            int resId = CommonUtil.getEfunOrQfunDrawableId(mContext,"video_image_loading");
            Glide.with(mContext)
                    .load(resultBeens.get(position).getSmallpic())
                    .error(resId)//图片加载出错的时候显示
                    .placeholder(resId)//正在加载的时候显示
                    .into(viewHolder.imgIcon);

            // Only hot values 0 to 3 are handled. Any other value keeps the title color, badge
            // image and badge visibility that the recycled view already had.
            switch (resultBeens.get(position).getHot()) {
                case 0://正常状态
                    viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_gray_595959")));
                    viewHolder.imgStatus.setVisibility(View.GONE);
                    viewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_hot"));
                    break;
                case 1://熱
                    viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_red_F00056")));
                    viewHolder.imgStatus.setVisibility(View.VISIBLE);
                    viewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_hot"));
                    break;
                case 2://精
                    viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_green_3bb273")));
                    viewHolder.imgStatus.setVisibility(View.VISIBLE);
                    viewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_elite"));
                    break;
                case 3://置顶
                    viewHolder.txtTitle.setTextColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "epd_orange_ff9513")));
                    viewHolder.imgStatus.setVisibility(View.VISIBLE);
                    viewHolder.imgStatus.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "epd_icon_commu_sum_top"));
                    break;
            }

            // TextUtils.isEmpty covers both null and empty URLs. Such rows are made unclickable,
            // so their taps never reach the listener.
            viewHolder.root.setClickable(TextUtils.isEmpty(resultBeens.get(position).getIphoneUrl()) ? false:true);

            // Hidden first, so a recycled row or an emptied news list leaves no dot behind.
            viewHolder.redDot.setVisibility(View.GONE);
            // The news list is global, so it can change between binds; for example, a click below
            // removes an entry from it.
            if(PlatformContext.getInstance().getRedDotBean() != null && PlatformContext.getInstance().getRedDotBean().getNews() != null){
                List<RedDotBean.NewsBean> temList = PlatformContext.getInstance().getRedDotBean().getNews();
                for(RedDotBean.NewsBean newsBean : temList){
                    // A match sets VISIBLE and stops, so the dot ends visible only when the id is
                    // in the news list.
                    if(resultBeens.get(position).getId() == newsBean.getId()){
                        viewHolder.redDot.setVisibility(View.VISIBLE);
                        break;
                    }else{
                        viewHolder.redDot.setVisibility(View.GONE);
                    }
                }
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footViewHolder = (FooterViewHolder) holder;
            switch (currentStatus) {
                case LOADING: //正在加载
                    footViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                    footViewHolder.tvStatus.setVisibility(View.VISIBLE);
                    footViewHolder.llFooter.setBackgroundColor(Color.TRANSPARENT);
                    footViewHolder.tvStatus.setText(LanguageUtil.getString(mContext,"recyclerview_footer_loading"));
                    break;
                case NO_DATA: //到底没有数据了
                    //数据不能占满全屏，不显示我是有底线的文案
                    View firstChild = mRecyclerView.getChildAt(0);
                    // Before any child is laid out, tvStatus keeps whatever visibility it already
                    // had.
                    if (firstChild != null) {
                        int itemHeight = firstChild.getHeight();
                        int listviewHeight = mRecyclerView.getHeight();
                        // getItemCount() - 1 leaves the footer out of the count.
                        if (itemHeight * (getItemCount() - 1) >= listviewHeight) {
                            EfunLogUtil.logI("子项数量：" + (getItemCount() - 1));
                            footViewHolder.tvStatus.setVisibility(View.VISIBLE);
                        } else {
                            EfunLogUtil.logI("数据不占满全屏，不显示我是有底线的文案");
                            footViewHolder.tvStatus.setVisibility(View.GONE);
                        }
                    }
                    footViewHolder.mProgressBar.setVisibility(View.GONE);
                    footViewHolder.tvStatus.setText(LanguageUtil.getString(mContext,"footer_line"));
                    footViewHolder.llFooter.setBackgroundColor(mContext.getResources().getColor(EfunResourceUtil.findColorIdByName(mContext,"epd_bg")));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so no footer shows either; any other size adds exactly
        // one footer row.
        return resultBeens.size() == 0 ? 0 : resultBeens.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size is the row just after the last item.
        if (position == resultBeens.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Holds one item row: it looks up its views by resource name once and forwards row taps to the
     * listener.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTitle, txtData;
        ImageView imgIcon, imgStatus,redDot;
        LinearLayout root;
        OnRvItemClickListener listener;

        public NormalViewHolder(View itemView, OnRvItemClickListener listener) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"ly_root_recyle"));
            txtTitle = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"txt_title"));
            txtData = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"txt_data"));
            imgIcon = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"img_sum_act_item"));
            imgStatus = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"img_status"));
            redDot = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(),"iv_commu_news_red_dot"));
            // Only the root LinearLayout listens, which is why the adapter's listener accepts just
            // LinearLayout views.
            root.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, not at bind time; while the
            // adapter is updating it has none, and the tap is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * 脚布局
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llFooter;
        /**
         * Despite the name, this is an ImageView that plays an animated GIF.
         */
        ImageView mProgressBar;
        TextView tvStatus;

        private FooterViewHolder(View itemView) {
            super(itemView);
            llFooter = (LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ll_recycler_view_foot"));
            mProgressBar = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "iv_footer_loading"));
            tvStatus = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_recycler_view"));
            // The loading GIF is loaded once when the holder is created, not on each bind.
            Glide.with(itemView.getContext()).load(CommonUtil.getEfunOrQfunDrawableId(itemView.getContext(), "loading")).asGif().into(mProgressBar);
        }
    }

    /**
     * Opens the tapped item's detail page, then clears that item's red dot.
     */
    private OnRvItemClickListener listener = new OnRvItemClickListener() {
        @Override
        public void onClick(View v, int position) {//跳转到公告详情
            if (v instanceof LinearLayout) {
                CommonWebFr frContent = new CommonWebFr();
                Bundle args = new Bundle();
                // The detail fragment reads the page address from the argument key "Url".
                args.putString("Url", resultBeens.get(position).getIphoneUrl());
                frContent.setArguments(args);
                ((FragmentContainerActivity) mContext).replaceFr(frContent, "");

                //更新活动红点
                if(PlatformContext.getInstance().getRedDotBean() != null && PlatformContext.getInstance().getRedDotBean().getNews() != null){
                    List<RedDotBean.NewsBean> temList = PlatformContext.getInstance().getRedDotBean().getNews();
                    for(RedDotBean.NewsBean newsBean : temList){
                        // Only the first matching news entry is handled, because of the break
                        // below.
                        if(resultBeens.get(position).getId() == newsBean.getId()){
                            // The rebind runs on a later layout pass, after the entry is removed
                            // below, so the row is bound again without its dot.
                            notifyItemChanged(position);
                            RequestManager.dismissPlatformRedDot("news",newsBean.getId());
                            String key = "";
                            // pftype picks the key passed to PlatformRedDotInfo.updateValue.
                            // Values other than 0, 1, 2 and 4 leave the key as an empty string.
                            switch (newsBean.getPftype()){
                                case 0:
                                    key = "__kNewsNoticeIdStr__";
                                    break;
                                case 1:
                                    key = "__kNewsNewsIdStr__";
                                    break;
                                case 2:
                                    key = "__kNewsGuideIdStr__";
                                    break;
                                case 4:
                                    key = "__kNewsEventIdStr__";
                                    break;
                            }
                            PlatformRedDotInfo.getInstance().updateValue(key);
                            // The loop breaks right after this remove, so the iterator never
                            // advances over the changed list.
                            temList.remove(newsBean);
                            break;
                        }
                    }
                }

            }
        }
    };
}
