package epd.module.Common.base;

import android.os.Bundle;

import epd.base.BaseFragment;

/**
 * An epd page that loads its data lazily: loadData() runs once the page is set up and again
 * each time it becomes visible (in a ViewPager); subclasses check isPrepared and isVisible.
 */
public abstract class BaseContainFragment extends BaseFragment {

    protected boolean isPrepared;
    protected boolean isVisible = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        isVisible = getUserVisibleHint();
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    protected void loadData() {
    }
}
