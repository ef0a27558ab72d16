/*
 * Inflates the layout without attaching it to the container and keeps the root. Once the activity
 * exists, it hands the root and the arguments to the subclass's two-argument onActivityCreated and
 * then calls setOnClickEvent. Click wiring can therefore rely on the set-up having run.
 */
package epd.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An epd page: inflates LayoutId(), then calls onActivityCreated(view, arguments) and
 * setOnClickEvent().
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int LayoutId();

    /** The page's set-up; bundle holds the fragment's arguments (never null). */
    protected abstract void onActivityCreated(View view, Bundle bundle);

    /**
     * Empty by default; it runs only after the set-up hook.
     */
    protected void setOnClickEvent() {
    }

    protected abstract String getModuleId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; the returned root is kept for
        // onActivityCreated.
        rootView = inflater.inflate(LayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // A fresh empty Bundle stands in for missing arguments, so subclasses need no null check.
        onActivityCreated(rootView, arguments == null ? new Bundle() : arguments);
        setOnClickEvent();
    }
}
