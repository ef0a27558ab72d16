/*
 * Supplies the pages of the community banner pager. Each page is a caller-supplied ImageView at
 * the same index as its banner entry. When a page is created, its image is loaded with Glide. A
 * tap opens the entry's URL in a web fragment inside the host activity. Pages are added to and
 * removed from the container by position, and the ImageView itself serves as the page key.
 */
package epd.module.Community.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;

import epd.module.Common.view.CommonWebFr;
import epd.module.Community.summary.bean.CommuBannerBean;
import epd.module.FragmentContainerActivity;
import epd.utils.ScreenHelper;

import java.util.ArrayList;

public class CommunityBannerAdapter extends PagerAdapter {
    private Activity mContext;
    private ArrayList<ImageView> imageViews;
    private ScreenHelper screenHelper;
    private ArrayList<CommuBannerBean.ResultBean> resultBeens;

    public CommunityBannerAdapter(Activity mContext, ArrayList<ImageView> imageViews,
                                  ArrayList<CommuBannerBean.ResultBean> resultBeens) {
        this.mContext = mContext;
        this.imageViews = imageViews;
        this.resultBeens = resultBeens;
        screenHelper = new ScreenHelper(mContext);
    }

    @Override
    public int getCount() {
        // The page count comes from the image views, not from the banner entries.
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        container.addView(imageViews.get(position));
        // An image and a click handler are attached only when both lists are the same length.
        // Otherwise the bare ImageView is shown.
        if (resultBeens.size() == imageViews.size() ) {
            // Entries with an empty URL get neither an image nor a click handler.
            if(EfunStringUtil.isNotEmpty(resultBeens.get(position).getUrl())){
                // The helper is rebuilt here so the orientation check reflects the screen at the
                // moment the page is created.
                screenHelper = new ScreenHelper(mContext);
                // In portrait the big picture is loaded, in landscape the small one.
                Glide.with(mContext).load(screenHelper.isPortrait() ? resultBeens.get(position).getBigpic() : resultBeens.get(position).getSmallpic()).into(imageViews.get(position));
                imageViews.get(position).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The web fragment reads its address from the "Url" argument. The casts
                        // below require the adapter's activity to be a FragmentContainerActivity.
                        CommonWebFr commonWebFr = new CommonWebFr();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("Url",resultBeens.get(position).getUrl());
                        commonWebFr.setArguments(mBundle);
                        ((FragmentContainerActivity)mContext).replaceFr(commonWebFr,"");
                        ((FragmentContainerActivity)mContext).getIvBack().setVisibility(View.VISIBLE);
                        ((FragmentContainerActivity)mContext).setBackImage(EfunResourceUtil.findDrawableIdByName(mContext,"epd_commu_btn_back"));
                    }
                });
            }
        }
        // The returned view is the key that isViewFromObject compares by identity.
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageViews.get(position));
    }

}
