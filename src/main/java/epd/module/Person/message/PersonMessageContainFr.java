package epd.module.Person.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.utils.language.LanguageUtil;

/**
 * Grid entry "1-3": nothing in the program says what this page holds, so it is the plainest
 * page the entry can open (title and back come from the host; the page says there is no data).
 */
public class PersonMessageContainFr extends BaseContainFragment {

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_empty");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "tv_person_empty")))
                .setText(LanguageUtil.getString(getActivity(), "no_data"));
    }

    @Override
    protected void setOnClickEvent() {
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
