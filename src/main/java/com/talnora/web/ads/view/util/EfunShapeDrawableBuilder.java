/*
 * Makes a new GradientDrawable on each call, so changing one bar's background leaves the others as
 * they are. The corner radius is 8 dp turned into pixels by the display density.
 */
package com.talnora.web.ads.view.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;

/**
 * Background of the ads wall's daily-hint bar: a rounded, half-transparent dark rectangle.
 */
public class EfunShapeDrawableBuilder {

    public static GradientDrawable makeShapeDrawable(Context context, EfunAdsWallConfigEntity configEntity) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0x99000000);
        // For example, at density 2.0 the radius is 16 pixels.
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
