package com.talnora.web.ads.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view that shows its whole bitmap inside its box.
 */
public class EfunAdsImageView extends ImageView {

    public EfunAdsImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
