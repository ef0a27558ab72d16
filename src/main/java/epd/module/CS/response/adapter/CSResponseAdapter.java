/*
 * Shows a list of CSResponseBean.ResultBean questions as RecyclerView rows with each question's
 * title and creation time, and reports each tap to an OnRvItemClickListener with the row's adapter
 * position. The adapter keeps the caller's list itself, so the owner refills that list and calls
 * notifyDataSetChanged to refresh, and getItemCount reads the size live.
 */
package epd.module.CS.response.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;
import epd.module.CS.response.bean.CSResponseBean;

import java.util.List;

/**
 * One row per question asked: its title and time. A tap on a row goes to the listener.
 */
public class CSResponseAdapter extends RecyclerView.Adapter<CSResponseAdapter.ViewHolder> {
    private Context mContext;
    private List<CSResponseBean.ResultBean> mList;
    private OnRvItemClickListener mListener;

    /**
     * A listener is required, because onClick calls it without a null check.
     */
    public CSResponseAdapter(Context context, List<CSResponseBean.ResultBean> list, OnRvItemClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is found by name at runtime, and attachToRoot is false because the
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(
                EfunResourceUtil.findLayoutIdByName(mContext, "epd_cs_response_item"), parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes straight into the shared list, so that list must not change without
        // a notify call.
        holder.tvTitle.setText(mList.get(position).getTitle());
        holder.tvTime.setText(mList.get(position).getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The holder is its own click listener, so the handler is set once when the row is created and
     * not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle;
        TextView tvTime;
        OnRvItemClickListener listener;

        ViewHolder(View itemView, OnRvItemClickListener listener) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_item_title"));
            tvTime = (TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "tv_cs_response_item_time"));
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While the adapter is updating the row has no position, and the tap is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read again at tap time. After one removal above it, the row that
                // was third reports 1 rather than 2, which still matches the owner's list.
                listener.onClick(v, getAdapterPosition());
            }
        }
    }
}
