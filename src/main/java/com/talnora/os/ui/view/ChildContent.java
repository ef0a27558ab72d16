package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The login pages' container: the whole content of PageContainer, whose id the fragment
 * transactions target.
 */
public class ChildContent extends FrameLayout {
    private final int layoutId;

    public ChildContent(Context context, int id) {
        super(context);
        this.layoutId = id;
        setId(id);
    }

    public int getLayoutId() {
        return layoutId;
    }
}
