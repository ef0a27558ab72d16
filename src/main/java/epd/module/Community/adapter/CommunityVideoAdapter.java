/*
 * Feeds video entries into a RecyclerView, using the shared row holder with the video item layout.
 * Each bound row gets the entry's title and thumbnail. The row is clickable only when the entry
 * has a URL. A red dot is shown when the entry's id appears in the platform's red-dot video list.
 * Clicks go to the listener that was set before the holders were created.
 */
package epd.module.Community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;
import epd.config.PlatformContext;
import epd.config.bean.RedDotBean;
import epd.module.Community.video.bean.CommuVideoBean;
import epd.utils.CommonUtil;

import java.util.List;

/**
 * youtube视频加载 adapter
 *
 */

public class CommunityVideoAdapter extends RecyclerView.Adapter<CommuSumActViewHolder> {
    /**
     * The listener is copied into each holder when it is created, so call setListener before the
     * list first lays out its rows.
     */
    private OnRvItemClickListener listener;
    private Context mContext;
    private List<CommuVideoBean.ResultBean> resultBeans;

    public void setListener(OnRvItemClickListener listener) {
        this.listener = listener;
    }

    public CommunityVideoAdapter(Context context, List<CommuVideoBean.ResultBean> data) {
        mContext = context;
        resultBeans = data;
    }

    public CommuSumActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(EfunResourceUtil.findLayoutIdByName(mContext, "epd_fr_commu_video_youtube_item"),parent,false);
        // Holders keep the listener they were given, so a later setListener call does not reach
        // existing holders.
        return new CommuSumActViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(CommuSumActViewHolder holder, final int position) {
        holder.txtTitle.setText(resultBeans.get(position).getTitle());
        Glide.with(mContext)
                .load(resultBeans.get(position).getPic())
                .placeholder(CommonUtil.getEfunOrQfunDrawableId(mContext,"video_image_loading"))
                .into(holder.imgIcon);
        // Rows without a URL ignore taps, so they neither call the listener nor clear their dot.
        holder.root.setClickable(!TextUtils.isEmpty(resultBeans.get(position).getUrl()) ? true : false);

        // If the red-dot data is absent, or its video list is empty, the dot keeps whatever
        // visibility the recycled holder had.
        if (null != PlatformContext.getInstance().getRedDotBean()) {
            for (RedDotBean.VideoBean videoBean : PlatformContext.getInstance().getRedDotBean().getVideo()) {
                // The string id is parsed to an int for the comparison. For example, with red-dot
                // ids [3, 7] and an entry id of "7", the first pass hides the dot and the second
                // shows it and stops.
                if (videoBean.getId() == Integer.valueOf(resultBeans.get(position).getId())) {
                    holder.redDot.setVisibility(View.VISIBLE);
                    break;
                } else {
                    holder.redDot.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return null==resultBeans ? 0 : resultBeans.size();
    }
}
