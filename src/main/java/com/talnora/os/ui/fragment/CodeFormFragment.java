/*
 * Builds phone-number and code forms in code. A subclass supplies its field family and fills the
 * Form's centre in buildForm using phoneRow, field, codeRow and button, which store the shared
 * widgets in this fragment's fields. The get-code button calls sendCode, and when sending succeeds
 * the subclass calls startCount, which runs the countdown on that button until the view is
 * destroyed. Tapping the country code opens CountryListFragment for a result, and onActivityResult
 * writes the chosen code back with a "+" in front; phone() then joins code and number for
 * requests. The whole Form passes through ContactCsFragment.join, so its help buttons open the
 * help page.
 */
package com.talnora.os.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseEditText;
import com.talnora.os.ui.view.base.BasePasswordEditText;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.ui.view.base.BaseSpinner;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.TimerCount;

import java.util.List;

/**
 * Base of the pages composed from the base views alone, with no view class of their own: the phone
 * number entry and the password retrieval. Rows: the country code (BaseSpinner, which opens the
 * country list) with the number, fields, the code with its get-code button (TimerCount while a
 * code is on its way), and buttons; a help-centre button at the bottom.
 */
public abstract class CodeFormFragment extends BaseFragment {
    /**
     * Set by phoneRow, together with number; both stay null on a page that builds no phone row.
     */
    protected BaseSpinner countryCode;
    protected EditText number;
    /**
     * Set by codeRow, together with getCode; null on pages that build no code row.
     */
    protected EditText code;
    protected BaseButton getCode;
    /**
     * The countdown now running on getCode, if any; onDestroyView cancels it.
     */
    private TimerCount timerCount;

    /** The page's field family as the base views number it: 3 phone, 6 member, 9 help. */
    protected abstract int family();

    /**
     * Adds the page's rows to the Form, top to bottom in call order; it runs from Form.initView.
     */
    protected abstract void buildForm(Form form);

    /** Sends the code (the get-code button); calls {@link #startCount()} when it was sent. */
    protected abstract void sendCode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // join walks the whole Form, so the bottom help-centre button from getBottomBtnList opens
        // the help page too.
        return ContactCsFragment.join(new Form());
    }

    protected void startCount() {
        // Counts 60000 ms in 1000 ms ticks, which is 60 ticks on the get-code button; sendCode
        // only runs from that button, so getCode already exists here.
        timerCount = new TimerCount(60000, 1000, getCode);
        timerCount.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timerCount != null) {
            // Stops the countdown so it does not keep updating a button whose view has been
            // destroyed.
            timerCount.cancel();
        }
    }

    /** The country list's answer: the calling code without "+". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks only the "code" extra; the request and result codes are ignored. A tap on back
        // returns no Intent, so the field keeps its value.
        if (data != null && data.getStringExtra("code") != null) {
            countryCode.getEtCountryCode().setText("+" + data.getStringExtra("code"));
        }
    }

    /** "countryCode-number", as the server names a phone. */
    protected String phone() {
        // Every "+" is removed and both parts are trimmed; for example "+44" and " 7700900123"
        // give "44-7700900123".
        return countryCode.getEtCountryCode().getText().toString().replace("+", "").trim() + "-"
                + number.getText().toString().trim();
    }

    protected boolean isEmptyPhone() {
        // The || stops at the first empty field, so at most one toast appears, with the same
        // message for either field.
        return isEmptyField(countryCode.getEtCountryCode(), "toast_phone_empty") || isEmptyField(number, "toast_phone_empty");
    }

    /** The page: a BaseRelativeLayout whose centre holds the rows buildForm adds. */
    protected class Form extends BaseRelativeLayout {
        Form() {
            super(getActivity());
        }

        @Override
        public void initView() {
            buildForm(this);
        }

        @Override
        public List<BaseButton> getBottomBtnList() {
            return ContactCsFragment.helpCentre(this);
        }

        int fieldWidth() {
            // Width is the screen width times the ratio at index; fieldHeight takes the ratio at
            // index + 2 of that width.
            return (int) (mScreenWidth * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index]);
        }

        int fieldHeight() {
            return (int) (fieldWidth() * Constants.ViewSize.BUTTON_PASSWORD_RETRIEVAL[index + 2]);
        }

        /** Adds a row under the ones before it. */
        void add(View view, int width, int height) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Each row sits half a text size below the row before it.
            params.topMargin = (int) (mTextSize * 0.5);
            centerContainer.addView(view, params);
        }

        int fieldSign() {
            // Portrait uses the family itself and landscape the number just below it; family 3,
            // for example, gives 3 in portrait and 2 in landscape.
            return isPortrait ? family() : family() - 1;
        }

        /**
         * Returns the inner EditText, not the wrapper view, so callers can read and hint it
         * directly; password chooses the masked field type.
         */
        EditText field(boolean password, String hintKey) {
            EditText editText;
            if (password) {
                BasePasswordEditText field = new BasePasswordEditText(mContext, fieldSign());
                add(field, fieldWidth(), fieldHeight());
                editText = field.getEt();
            } else {
                BaseEditText field = new BaseEditText(mContext, fieldSign());
                add(field, fieldWidth(), fieldHeight());
                editText = field.getEditText();
            }
            editText.setHint(getString(hintKey));
            return editText;
        }

        BaseButton button(String textKey) {
            BaseButton button = new BaseButton(mContext, false, true);
            button.setTextAndbackground(true);
            button.setTextColorSign(family());
            button.getTv().setText(getString(textKey));
            // Buttons are sized from the BUTTON_PROBLEM ratios, not the field ratios, so they can
            // differ in width from the fields above them.
            int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
            add(button, width, (int) (width * Constants.ViewSize.BUTTON_PROBLEM[index + 2]));
            return button;
        }

        /** Country code and number; "known" ("code-number") fills them, else the first hot country's code. */
        void phoneRow(String known) {
            // known must not be null, because split is called on it; getData returns "" rather
            // than null.
            LinearLayout row = new LinearLayout(mContext);
            add(row, fieldWidth(), fieldHeight());
            // The help family 9 keeps its own spinner style; every other family uses 3.
            countryCode = new BaseSpinner(mContext, family() == 9 ? 9 : 3);
            // The code takes 32% of the field width, and the number, with width 0 and weight 1,
            // fills what remains after its left margin; for a 600 px field the code gets 192 px.
            row.addView(countryCode, new LinearLayout.LayoutParams((int) (fieldWidth() * 0.32), fieldHeight()));
            BaseEditText numberField = new BaseEditText(mContext, fieldSign());
            number = numberField.getEditText();
            number.setHint(getString("hint_enter_phone"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, fieldHeight(), 1);
            params.leftMargin = (int) (mTextSize * 0.3);
            row.addView(numberField, params);
            // The limit of 2 keeps any further "-" inside the number part. Because split always
            // returns at least one element, parts[0] can be overwritten below.
            String[] parts = known.split("-", 2);
            // For example "1-5550100" puts "5550100" in the number field and "+1" in the code
            // field. A known value that is not a phone leaves the number empty.
            if (isPhone(known)) {
                number.setText(parts[1]);
            } else {
                String[] hot = getResources().getStringArray(EfunResourceUtil.findArrayIdByName(mContext,
                        EfunResConfiguration.getSDKLanguage(mContext).toLowerCase() + "_hot_country"));
                // Takes the value after "=" in the first hot-country entry and drops its first
                // character; the "+" is then added back below.
                parts[0] = hot[0].split("=")[1].trim().substring(1);
            }
            countryCode.getEtCountryCode().setText("+" + parts[0]);
            View.OnClickListener chooseCountry = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPageContainer().addFragmentForResult(CodeFormFragment.this, new CountryListFragment(),
                            "country_list_fragment", family() == 9 ? 7 : 1);
                }
            };
            countryCode.setOnClickListener(chooseCountry);
            // Both the spinner and its inner text field get the listener, so a tap on either one
            // opens the list.
            countryCode.getEtCountryCode().setOnClickListener(chooseCountry);
        }

        /** The code field and its get-code button, side by side. */
        void codeRow() {
            // The code field and the get-code button share this width and the field height; the
            // row wraps to their combined width.
            int width = (int) (mScreenWidth * Constants.ViewSize.EDITTEXT_EFUN_VERCODE[index]);
            int height = fieldHeight();
            LinearLayout row = new LinearLayout(mContext);
            add(row, LayoutParams.WRAP_CONTENT, height);
            BaseEditText codeField = new BaseEditText(mContext, fieldSign());
            code = codeField.getEditText();
            code.setHint(getString("hint_enter_sms_code"));
            row.addView(codeField, new LinearLayout.LayoutParams(width, height));
            getCode = new BaseButton(mContext, false, true);
            getCode.setTextAndbackground(true);
            getCode.setTextColorSign(family());
            getCode.getTv().setText(getString("btn_get_vercode"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.leftMargin = (int) (mTextSize * 0.3);
            row.addView(getCode, params);
            getCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCode();
                }
            });
        }
    }

    protected static boolean isPhone(String text) {
        // Only digits, one "-", then digits; a leading "+" or spaces make it false, so
        // "+1-5550100" is not a phone.
        return !TextUtils.isEmpty(text) && text.matches("^\\d+-\\d+$");
    }
}
