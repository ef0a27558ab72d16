package com.talnora.web.ads.view.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Builds a button background from two drawables named in the resources: pressed and normal.
 * A name that is not found is left out.
 */
public class SetImageView {

    public static Drawable setClickState(Context context, String pressedName, String normalName) {
        StateListDrawable drawable = new StateListDrawable();
        int pressed = EfunResourceUtil.findDrawableIdByName(context, pressedName);
        int normal = EfunResourceUtil.findDrawableIdByName(context, normalName);
        if (pressed != 0) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressed));
        }
        if (normal != 0) {
            drawable.addState(new int[]{}, context.getResources().getDrawable(normal));
        }
        return drawable;
    }
}
