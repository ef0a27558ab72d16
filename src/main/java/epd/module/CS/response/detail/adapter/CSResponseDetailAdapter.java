/*
 * Binds thread entries from CSResponseDetailBean to rows. Each row gets a background colour chosen
 * by replyRole, the content, the reply time, and up to three thumbnails loaded with Glide from the
 * comma-separated img string. Thumbnail taps go to an optional Callback along with the visible
 * thumbnails and every URL parsed from the entry, so a viewer can open the whole set. The adapter
 * keeps the caller's list, and the owner updates it and notifies.
 */
package epd.module.CS.response.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per thread entry: its text, its time and up to three thumbnails. The player's entries
 * and the staff's have different backgrounds. A tap on a thumbnail goes to the Callback.
 */
public class CSResponseDetailAdapter extends RecyclerView.Adapter<CSResponseDetailAdapter.ViewHolder> {

    /**
     * imageViews holds only the visible thumbnails in slot order, while imageUrls can hold more
     * than three entries.
     */
    public interface Callback {
        void onThumbPictureClick(ImageView currentView, List<ImageView> imageViews, List<String> imageUrls);
    }

    private Context mContext;
    private List<CSResponseDetailBean.ResultBean> mList;
    private Callback mCallback;

    public CSResponseDetailAdapter(Context context, List<CSResponseDetailBean.ResultBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Returns this so it can be chained after the constructor. With no callback set, thumbnail
     * taps do nothing.
     */
    public CSResponseDetailAdapter setPictureClickCallBack(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                EfunResourceUtil.findLayoutIdByName(mContext, "epd_cs_response_detail_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CSResponseDetailBean.ResultBean bean = mList.get(position);
        // The match on "player" is exact, so null or any other role, such as "gm", gets the staff
        // colour. The colour is set on every bind because recycled rows move between roles.
        holder.itemView.setBackgroundResource(EfunResourceUtil.findColorIdByName(mContext,
                "player".equals(bean.getReplyRole()) ? "epd_cs_player_bg" : "epd_cs_staff_bg"));
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getReplyTime());
        // An empty or null img gives no URLs. split drops trailing empty strings, so "u1,u2,"
        // still gives two URLs.
        final List<String> urls = TextUtils.isEmpty(bean.getImg())
                ? new ArrayList<String>() : Arrays.asList(bean.getImg().split(","));
        // A new list is made on every bind and shared by this row's listeners, so a tap only sees
        // this binding's thumbnails.
        final List<ImageView> shown = new ArrayList<>();
        // The loop covers all three slots so that unused ones are hidden. Otherwise a recycled row
        // would keep the previous entry's pictures.
        for (int i = 0; i < holder.thumbs.length; i++) {
            final ImageView thumb = holder.thumbs[i];
            // With four URLs, only slots 1 to 3 show, but the fourth URL still reaches the
            // callback in urls.
            if (i < urls.size()) {
                thumb.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(urls.get(i)).into(thumb);
                shown.add(thumb);
                thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.onThumbPictureClick(thumb, shown, urls);
                        }
                    }
                });
            } else {
                thumb.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;
        ImageView[] thumbs = new ImageView[3];

        ViewHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            tvContent = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(context, "tv_cs_detail_item_content"));
            tvTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(context, "tv_cs_detail_item_time"));
            for (int i = 0; i < thumbs.length; i++) {
                // The ids are built as slot index plus one, giving iv_cs_detail_item_1 to
                // iv_cs_detail_item_3 in the row layout.
                thumbs[i] = (ImageView) itemView.findViewById(EfunResourceUtil.findViewIdByName(context, "iv_cs_detail_item_" + (i + 1)));
            }
        }
    }
}
