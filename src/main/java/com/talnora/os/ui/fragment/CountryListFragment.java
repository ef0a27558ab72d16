/*
 * Wires the country list's back button, its hot-country header views and the letter index to one
 * sorted country list. countries() builds {name, code} pairs from the resource array in the SDK
 * language's locale. The adapter shows them with a letter heading at each change of first letter,
 * and letter touches scroll to the first match. Whether a hot country or a list row is tapped,
 * pick hands the code to the target fragment's onActivityResult and pops this page, so the page
 * must be opened with a target fragment.
 */
package com.talnora.os.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.CountryListItemView;
import com.talnora.os.ui.view.CountryListView;
import com.talnora.os.ui.view.LetterListView;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The country list (CountryListView), opened for a result by a phone page: the hot countries of
 * "<language>_hot_country", then every country of "efun_country_codes" ("region=code") under its
 * name in the SDK language, by letter (CountryListItemView rows, LetterListView index). A chosen
 * country's calling code (without "+") goes back to the target fragment as the "code" extra.
 */
public class CountryListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sign from the arguments chooses the view's style.
        final CountryListView listView = new CountryListView(getActivity(), getSign());
        listView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPageContainer().onBackPressed();
            }
        });
        // Each hot-country view maps to its code; tapping one picks that code directly.
        for (final Map.Entry<View, String> hot : listView.getViewCodeMap().entrySet()) {
            hot.getKey().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(hot.getValue());
                }
            });
        }
        final List<String[]> countries = countries();
        listView.getLv().setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return countries.size();
            }

            @Override
            public Object getItem(int position) {
                return countries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row only when it is a country row; any other view is
                // replaced with a new one.
                CountryListItemView row = convertView instanceof CountryListItemView ? (CountryListItemView) convertView
                        : new CountryListItemView(getActivity());
                String letter = letterOf(countries.get(position));
                row.getTvLetter().setText(letter);
                // The heading shows on the first row and wherever the first letter changes. This
                // relies on countries() being sorted, so that names sharing a letter sit next to
                // each other.
                row.getTvLetter().setVisibility(position == 0 || !letter.equals(letterOf(countries.get(position - 1)))
                        ? View.VISIBLE : View.GONE);
                row.getTvCountry().setText(countries.get(position)[0]);
                row.getTvCode().setText("+" + countries.get(position)[1]);
                return row;
            }
        });
        listView.getLv().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the list's header views, so they are subtracted first; a
                // negative row means a header was tapped, and the hot-country listeners already
                // handle those.
                int row = position - listView.getLv().getHeaderViewsCount();
                if (row >= 0) {
                    pick(countries.get(row)[1]);
                }
            }
        });
        listView.getLetterListView().setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                final TextView overlay = listView.getLetterOverlay();
                overlay.setText(letter);
                overlay.setVisibility(View.VISIBLE);
                // The overlay hides 800 ms after each touch.
                overlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlay.setVisibility(View.INVISIBLE);
                    }
                }, 800);
                // A linear search for the first country with the letter; if none has it, the list
                // stays where it is. The header count is added back because setSelection takes
                // list positions.
                for (int i = 0; i < countries.size(); i++) {
                    if (letter.equals(letterOf(countries.get(i)))) {
                        listView.getLv().setSelection(i + listView.getLv().getHeaderViewsCount());
                        return;
                    }
                }
            }
        });
        return listView;
    }

    /** {name in the SDK language, calling code}, sorted by name. */
    private List<String[]> countries() {
        // "zh_TW" gives Locale("zh", "TW") and a bare "en" gives Locale("en", ""), so names follow
        // the SDK language and not the device language.
        String[] language = EfunResConfiguration.getSDKLanguage(getActivity()).split("_");
        final Locale locale = new Locale(language[0], language.length > 1 ? language[1] : "");
        List<String[]> countries = new ArrayList<String[]>();
        for (String item : getResources().getStringArray(EfunResourceUtil.findArrayIdByName(getActivity(), "efun_country_codes"))) {
            // Each entry must contain "="; the region part becomes a display name, so "DE=49"
            // under English gives {"Germany", "49"}.
            String[] regionCode = item.split("=");
            countries.add(new String[]{new Locale("", regionCode[0]).getDisplayCountry(locale), regionCode[1]});
        }
        // A Collator orders names by the locale's rules, not by raw char values, so accented names
        // sort near their base letters.
        final Collator collator = Collator.getInstance(locale);
        Collections.sort(countries, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return collator.compare(a[0], b[0]);
            }
        });
        return countries;
    }

    private static String letterOf(String[] country) {
        // NFD splits an accented letter into its base letter and a combining mark, so "Österreich"
        // gives "O". The name must not be empty, or substring throws.
        return Normalizer.normalize(country[0], Normalizer.Form.NFD).substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private void pick(String code) {
        // Always reports RESULT_OK with the bare calling code; CodeFormFragment adds the "+" when
        // it shows it.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra("code", code));
        // Popping the back stack returns to the phone page that opened this list.
        getFragmentManager().popBackStack();
    }
}
