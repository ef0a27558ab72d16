/*
 * Builds the area picker view in code: the hot and full area lists given through the setters are
 * turned into CountryBean rows when the view is created, the hot rows come from CountryListView's
 * view-to-row map, and the full list is drawn by an adapter with a letter heading at each change
 * of first letter. A tap on either kind of row, or back, ends in close, which pops the top
 * back-stack entry; taps first pass the row to the callback. The letter index scrolls the list to
 * the first row with the touched letter and briefly shows that letter in an overlay.
 */
package epd.module.Person;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import epd.module.Person.bean.CountryBean;
import epd.module.Person.security.info.bean.AreaBean;
import epd.widget.CountryListView;
import epd.widget.LetterListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The full-screen area picker of the profile form: the hot areas on top, then all areas in
 * letter sections with an A-Z index. A pick is handed to the callback and the picker closes;
 * back closes it without a pick.
 */
public class CountryListFragment extends Fragment {

    /**
     * Receives the picked row; it is not called when the picker is closed with back.
     */
    public interface Callback {
        void onFinish(CountryBean countryBean);
    }

    private List<AreaBean.AllBean> allCountryList = new ArrayList<>();
    private List<AreaBean.HotBean> hotCountryList = new ArrayList<>();
    private Callback callback;

    /**
     * Read only in onCreateView, so it must be set before the view is built; a null list gives no
     * rows.
     */
    public void setAllCountryList(List<AreaBean.AllBean> allCountryList) {
        this.allCountryList = allCountryList;
    }

    public void setHotCountryList(List<AreaBean.HotBean> hotCountryList) {
        this.hotCountryList = hotCountryList;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private static CountryBean country(String name, String code) {
        CountryBean bean = new CountryBean();
        bean.setCountryName(name);
        bean.setCode(code);
        return bean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False when the fragment has no arguments; when true, rows show only the name.
        final boolean hideCode = getArguments() != null && getArguments().getBoolean("isNeedToHideAreaCode");
        List<CountryBean> hot = new ArrayList<>();
        if (hotCountryList != null) {
            for (AreaBean.HotBean bean : hotCountryList) {
                hot.add(country(bean.getAreaName(), bean.getAreaCode()));
            }
        }
        final List<CountryBean> all = new ArrayList<>();
        if (allCountryList != null) {
            for (AreaBean.AllBean bean : allCountryList) {
                all.add(country(bean.getAreaName(), bean.getAreaCode()));
            }
        }
        final CountryListView view = new CountryListView(getActivity(), hot, hideCode);
        // A clickable root takes touches on empty areas so they do not reach the page underneath.
        view.setClickable(true);
        view.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        for (final Map.Entry<View, CountryBean> row : view.getViewCodeMap().entrySet()) {
            row.getKey().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(row.getValue());
                }
            });
        }
        final ListView listView = view.getListView();
        // Used as a pixel size: headings are drawn at 0.8 of it and text() derives padding from
        // it.
        final float textSize = view.mTextSize;
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return all.size();
            }

            @Override
            public Object getItem(int position) {
                return all.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                String letter = letterOf(all.get(position));
                // Headings assume the list is grouped by first letter: Brazil, Canada, Chile gives
                // B before Brazil, C before Canada and none before Chile; an ungrouped list
                // repeats a letter.
                if (position == 0 || !letter.equals(letterOf(all.get(position - 1)))) {
                    TextView section = text(parent, letter, textSize * 0.8f);
                    section.setBackgroundColor(Color.LTGRAY);
                    row.addView(section);
                }
                CountryBean bean = all.get(position);
                row.addView(text(parent, hideCode ? bean.getCountryName() : bean.getCountryName() + "  " + bean.getCode(), textSize));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Item positions count the list's header views first, so a negative index is a
                // header tap and is ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0) {
                    pick(all.get(index));
                }
            }
        });
        view.getLetterListView().setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Scrolls to the first row with the touched letter; with no such row the list
                // stays put but the overlay still shows.
                for (int i = 0; i < all.size(); i++) {
                    if (letterOf(all.get(i)).equals(letter)) {
                        listView.setSelection(i + listView.getHeaderViewsCount());
                        break;
                    }
                }
                final TextView overlay = view.getLetterOverlay();
                overlay.setText(letter);
                overlay.setVisibility(View.VISIBLE);
                overlay.removeCallbacks(null);
                // Hides the overlay 800 ms after this letter was touched.
                overlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlay.setVisibility(View.INVISIBLE);
                    }
                }, 800);
            }
        });
        return view;
    }

    private static String letterOf(CountryBean bean) {
        String name = bean.getCountryName();
        // Null or empty names group under "#"; otherwise the first character upper-cased, so
        // "brazil" falls under "B".
        return name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
    }

    private static TextView text(ViewGroup parent, String text, float size) {
        TextView tv = new TextView(parent.getContext());
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Padding scales with the text size: size 40 px gives 40 px sides and 24 px top and
        // bottom.
        tv.setPadding((int) size, (int) (size * 0.6f), (int) size, (int) (size * 0.6f));
        tv.setText(text);
        return tv;
    }

    private void pick(CountryBean bean) {
        if (callback != null) {
            // The callback runs before the pop, while this fragment is still in the manager.
            callback.onFinish(bean);
        }
        close();
    }

    private void close() {
        // Null once the fragment is detached, in which case nothing is popped; the pop removes
        // this picker only when its own entry is on top.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
