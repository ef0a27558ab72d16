/*
 * Holds the views of one row in the community lists and reports taps on the row. The constructor
 * finds the root, title, icon and red-dot views by resource name and listens for clicks on the
 * root only. A tap passes the view and the adapter position to the shared listener, then hides the
 * row's red dot.
 */
package epd.module.Community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;
import epd.callback.OnRvItemClickListener;

class CommuSumActViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    LinearLayout root;
    ImageView imgIcon;
    ImageView redDot;
    TextView txtTitle;
    OnRvItemClickListener listener;

    public CommuSumActViewHolder(View itemView, OnRvItemClickListener listener) {
        super(itemView);
        // View ids are looked up by name at runtime, so each of these names must exist in the
        // inflated layout.
        root=(LinearLayout) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "ly_root_recyle"));
        txtTitle=(TextView) itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "txt_title"));
        imgIcon=(ImageView)itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "img_commu_video_item"));
        redDot=(ImageView)itemView.findViewById(EfunResourceUtil.findViewIdByName(itemView.getContext(), "img_commu_vide_red_dot"));
         this.listener=listener;
        // Only the root layout is clickable, so taps on the child views reach the listener through
        // it.
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dot is hidden after the listener runs, and it is hidden on every tap, even if the
        // listener ignores it.
        listener.onClick(v,getAdapterPosition());
        redDot.setVisibility(View.GONE);
    }
}
