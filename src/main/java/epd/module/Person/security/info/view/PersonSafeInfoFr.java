/*
 * A profile form fragment lets a player view and edit nickname, sex, birth date, area, job,
 * favourite game types and address, and claim a gift for completing the profile, acting as the
 * view half of a presenter contract. The presenter is built in onCreate and started from loadData
 * once the fragment is both prepared and visible. The lookup setters (setAreaList, setJobList,
 * setGameTypeList) fill the key-to-name maps and item lists that updateUI and the pickers read, so
 * labels only resolve when those lists arrive before setMemberInfo. The commit button flips the
 * form between read-only and edit modes, and on save sends selected keys, not labels, to
 * updateMemberInfo.
 */
package epd.module.Person.security.info.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;

import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.CountryListFragment;
import epd.module.Person.bean.CountryBean;
import epd.module.Person.bean.DialogItemInfo;
import epd.module.Person.security.info.PersonSafeInfoContract;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.info.presenter.PersonSafeInfoPresenter;
import epd.module.Person.security.phone.bean.PersonSafePerfectInfoGiftBean;
import epd.utils.CommonUtil;
import epd.utils.language.LanguageUtil;
import epd.utils.ui.DialogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class PersonSafeInfoFr extends BaseContainFragment implements PersonSafeInfoContract.View {
    private EditText etNickName;
    private RadioGroup rgSex;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioButton rbOthers;
    private LinearLayout llBirth;
    private PullDownEditText pdetBirthYear;
    private PullDownEditText pdetBirthMonth;
    private PullDownEditText pdetBirthDay;
    private PullDownEditText pdetArea;
    private PullDownEditText pdetJob;
    private PullDownEditText pdetGameType;
    private EditText etAddress;
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;
    private Button btnCommit;
    private Button btnReward;
    private TextView tvReward;

    /**
     * Sex codes exchanged with the presenter; the same strings are written by the radio listener
     * and matched in updateUI's switch.
     */
    private static final String MALE = "1";
    private static final String FEMALE = "0";
    private static final String OTHERS = "other";
    /**
     * Stays MALE until the radio group fires or member info checks another button.
     */
    private String sex = MALE;

    /**
     * Captured once at construction, so the date picker always opens on the date the fragment was
     * created.
     */
    private Calendar calendar = Calendar.getInstance();
    private Dialog jobDialog;
    private Dialog gameTypeDialog;

    private PersonSafeInfoContract.Presenter mPresenter;
    private MemberInfo mMemberInfo;
    /**
     * Stored as year-month-day without zero padding, e.g. 1990-3-7; once non-empty,
     * switchByEditable keeps the birth row disabled.
     */
    private String birthStr;
    /**
     * Set either by matching the picked country code in the area picker or from loaded member
     * info; commit refuses to save while empty.
     */
    private String areaKey;
    private String jobCode;

    /**
     * Key-to-name lookups used by updateUI to turn stored area and profession keys into labels;
     * they only gain entries, never shrink.
     */
    private HashMap<String, String> areaMap = new HashMap<>();
    private HashMap<String, String> jobMap = new HashMap<>();

    private FragmentContainerActivity mActivity;

    private List<AreaBean.AllBean> allAreaList = new ArrayList<>();
    private List<AreaBean.HotBean> hotAreaList = new ArrayList<>();
    private List<PullDownDataBean.DataBean.ProfessionBean> jobList = new ArrayList<>();
    private List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList = new ArrayList<>();
    /**
     * Key/value items derived from gameTypeList, used both as the multi-select dialog's options
     * and to turn stored keys into display names.
     */
    ArrayList<DialogItemInfo> favouriteGameArray = new ArrayList<>();

    /**
     * Id of the first gift entry from showBindPhoneGift; null until that arrives.
     */
    private String rewardGiftId;
    /**
     * Comma-joined game keys, e.g. "2,5"; empty means nothing chosen, which commit rejects.
     */
    private String favouriteGameStr = "";

    /**
     * Starts false, so the form opens read-only with the button labelled for editing.
     */
    private boolean isEditable = false;

    public static PersonSafeInfoFr newInstance() {
        return new PersonSafeInfoFr();
    }

    @Override
    public void initView(View view) {
        // The area picker relies on this cast to push its full-screen list through
        // addFrWithFullScreen.
        mActivity = (FragmentContainerActivity) getActivity();
        etNickName = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_info_nickname"));
        rgSex = (RadioGroup) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rg_person_safe_info_sex"));
        rbMale = (RadioButton) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
        rbFemale = (RadioButton) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female"));
        rbOthers = (RadioButton) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other"));
        llBirth = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_info_birth"));
        pdetBirthYear = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_year"));
        pdetBirthMonth = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_month"));
        pdetBirthDay = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_day"));
        pdetArea = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_area"));
        pdetJob = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_job"));
        pdetGameType = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_game_type"));
        etAddress = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_info_address"));
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        btnCommit = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_validate"));
        tvReward = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_gift"));
        btnReward = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_info_gift"));
        // Labels are filled first, then every input is disabled to match the initial read-only
        // mode.
        setLocalString(view);
        switchByEditable(isEditable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists so loadData and the click handlers can call it.
        mPresenter = new PersonSafeInfoPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_info");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
        initView(rootView);
    }

    @Override
    protected void setOnClickEvent() {
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // View ids are resolved by name at runtime, so the checked id is compared against
                // each lookup; an unmatched id leaves sex unchanged.
                if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male")) {
                    sex = MALE;
                } else if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female")) {
                    sex = FEMALE;
                } else if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other")) {
                    sex = OTHERS;
                }
            }
        });

        llBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses a named dialog style and seeds the picker with the fields of calendar.
                DatePickerDialog dialog = new DatePickerDialog(mActivity, EfunResourceUtil.findStyleIdByName(getActivity(), "dateDialog"), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based; picking 7 March 1990 delivers month 2,
                        // which becomes "1990-3-7".
                        month = month + 1;
                        birthStr = year + "-" + month + "-" + day;
                        pdetBirthYear.setNormalText(String.valueOf(year));
                        pdetBirthMonth.setNormalText(String.valueOf(month));
                        pdetBirthDay.setNormalText(String.valueOf(day));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        pdetArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists stay empty until setAreaList fills them. If either list has entries,
                // the picker opens.
                if (!allAreaList.isEmpty() || !hotAreaList.isEmpty()) {
                    if (getActivity() != null) {
                        // The keyboard is hidden before the full-screen list covers the form,
                        // otherwise it would stay over the list.
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive() && getActivity().getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        CountryListFragment countryListFragment = new CountryListFragment();
                        countryListFragment.setAllCountryList(allAreaList);
                        countryListFragment.setHotCountryList(hotAreaList);
                        countryListFragment.setCallback(new CountryListFragment.Callback() {
                            @Override
                            public void onFinish(CountryBean countryBean) {
                                if (countryBean != null) {
                                    pdetArea.setNormalText(countryBean.getCountryName());
                                    // The picked country's code is matched against each area's
                                    // code to recover its key; with several matches the last wins,
                                    // and with none areaKey keeps its old value although the label
                                    // changed.
                                    for (AreaBean.AllBean allBean : allAreaList) {
                                        if (allBean.getAreaCode().equals(countryBean.getCode())) {
                                            areaKey = allBean.getAreaKey();
                                        }
                                    }
                                }
                            }
                        });
                        Bundle bundle = new Bundle();
                        // Tells the list fragment to hide area codes, since only the area itself
                        // is needed here.
                        bundle.putBoolean("isNeedToHideAreaCode", true);
                        countryListFragment.setArguments(bundle);
                        (((FragmentContainerActivity) getActivity())).addFrWithFullScreen(countryListFragment, "");
                    }
                } else {
                    EfunToast.showS(
                            getActivity(),
                            LanguageUtil.getString(mActivity,
                                    "no_data"));
                }
            }
        });

        pdetJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!jobList.isEmpty()) {
                    // Labels are copied in list order so a dialog position indexes straight back
                    // into jobList to fetch the key.
                    final String[] jobParams = new String[jobList.size()];
                    for (int i = 0; i < jobList.size(); i++) {
                        jobParams[i] = jobList.get(i).getValue();
                    }
                    jobDialog = DialogUtil.paramListDialog(jobParams, getActivity(), EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                            EfunResourceUtil.findColorIdByName(getActivity(), "white"), EfunResourceUtil.findColorIdByName(getActivity(), "epd_black"),
                            new DialogUtil.OnDialogSelect() {
                                @Override
                                public void onSelect(int position) {
                                    // The dialog is held in a field so this inner callback can
                                    // dismiss it.
                                    jobDialog.dismiss();
                                    pdetJob.setNormalText(jobParams[position]);
                                    // Only the key is kept for saving; the label shown comes from
                                    // jobParams.
                                    jobCode = jobList.get(position).getKey();
                                    EfunLogUtil.logI(jobCode);
                                }
                            });
                } else {
                    EfunToast.showS(
                            getActivity(),
                            LanguageUtil.getString(mActivity,
                                    "no_data"));
                }
            }
        });

        pdetGameType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!gameTypeList.isEmpty()) {
                    // Current keys are split and passed so earlier choices appear preselected;
                    // transString yields null when none are chosen yet.
                    gameTypeDialog = DialogUtil.paramListMultiCheckDialog(getActivity(), favouriteGameArray, transString(favouriteGameStr), new DialogUtil.OnMultiDialogSelect() {
                        @Override
                        public void onSelect(ArrayList<String> keys) {
                            // One to three selections are accepted; outside that range a toast is
                            // shown and the return skips dismiss, leaving the dialog open to
                            // adjust.
                            if(keys.size() == 0)
                            {
                                EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "collect_error_like_game"));
                                return;
                            }
                            else if(keys.size()>3)
                            {
                                EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "collect_error_like_game"));
                                return;
                            }

                            gameTypeDialog.dismiss();
                            String gameTypeStr = "";
                            String gameStr = "";

                            // Builds two comma lists in selection order, stored keys and display
                            // names; keys ["2","5"] with items 2→A and 5→B give "2,5" and "A,B". A
                            // key missing from favouriteGameArray still enters the stored list but
                            // adds no name.
                            for (int i = 0; i < keys.size(); i++) {
                                if (gameTypeStr.equals("")) {
                                    gameTypeStr = keys.get(i);
                                } else {
                                    gameTypeStr = gameTypeStr + "," + keys.get(i);
                                }
                                for (int j = 0; j < favouriteGameArray.size(); j++) {
                                    if (keys.get(i).equals(favouriteGameArray.get(j).getKey())) {
                                        if (gameStr.equals("")) {
                                            gameStr = favouriteGameArray.get(j).getValue();
                                        } else {
                                            gameStr = gameStr + "," + favouriteGameArray.get(j).getValue();
                                        }
                                    }
                                }
                            }

                            favouriteGameStr = gameTypeStr;
                            pdetGameType.setNormalText(gameStr);
                        }
                    });

                } else {
                    EfunToast.showS(
                            getActivity(),
                            LanguageUtil.getString(mActivity,
                                    "no_data"));
                }
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is a toggle: in read-only mode a tap only relabels it to save and
                // falls through to the flip below.
                if (!isEditable) {
                    btnCommit.setText(LanguageUtil.getString(mActivity, "person_account_info_save"));
                } else {
                    // Nickname and address are not checked and may be sent empty.
                    String nickName = etNickName.getText().toString();
                    String address = etAddress.getText().toString();

                    // Each failed check returns before the flip, so the form stays in edit mode
                    // for the user to finish.
                    if (TextUtils.isEmpty(birthStr)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_info_choose_birth"));
                        return;
                    }

                    if (TextUtils.isEmpty(areaKey)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_safe_account_choose_area"));
                        return;
                    }

                    if (TextUtils.isEmpty(jobCode)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_info_choose_occupation"));
                        return;
                    }

                    if (TextUtils.isEmpty(favouriteGameStr)) {
                        EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "person_account_info_choose_game_type"));
                        return;
                    }

                    // Keys, not labels, are sent; the form flips back to read-only immediately
                    // without waiting for the presenter's result.
                    mPresenter.updateMemberInfo(nickName, sex, birthStr, areaKey, jobCode, favouriteGameStr, address);
                    btnCommit.setText(LanguageUtil.getString(mActivity, "person_account_info_edit"));
                }
                isEditable = !isEditable;
                // Re-applies enabled states; a birth date chosen during this edit now keeps the
                // birth row locked.
                switchByEditable(isEditable);
            }
        });

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever id showBindPhoneGift stored last, which is null if no gift data
                // has arrived.
                mPresenter.rewardGift(rewardGiftId);
            }
        });
    }

    /**
     * Splits comma-joined keys, e.g. "3,7" into ["3","7"]; an empty string returns null rather
     * than an empty array, and trailing empty pieces are dropped, so "," gives a zero-length
     * array.
     */
    private String[] transString(String joinedKeys) {
        if (!joinedKeys.equals("")) {
            Pattern commaPattern = Pattern.compile(",");
            return commaPattern.split(joinedKeys);
        }
        return null;
    }

    @Override
    protected void loadData() {
        // Both flags must be true, so the presenter starts only once the view is built and the
        // fragment is shown.
        if (isPrepared && isVisible) {
            super.loadData();
            mPresenter.start();
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void showLoading() {
        // Skips view work when the fragment is being removed or detached, since a late presenter
        // callback could otherwise touch a dead view.
        if (!isRemoving() && getActivity() != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            // Plays the loading drawable as an animated gif inside the overlay.
            Glide.with(mActivity)
                    .load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading"))
                    .asGif()
                    .into(ivLoading);
        }
    }

    @Override
    public void stopLoading() {
        if (!isRemoving() && getActivity() != null) {
            mProgressBar.setVisibility(View.GONE);
            // Loading an empty source replaces the gif so the animation stops with the overlay
            // hidden.
            Glide.with(mActivity).load("").into(ivLoading);
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // A null result is ignored and the previously shown info stays.
        if (memberInfo != null) {
            this.mMemberInfo = memberInfo;
            updateUI();
        }
    }

    private void updateUI() {
        if (!isRemoving() && getActivity() != null) {
            // Assumes getResult is non-null whenever member info is non-null.
            MemberInfo.ResultBean resultBean = mMemberInfo.getResult();
            // An empty username shows a placeholder nickname in the field itself, so saving
            // without edits sends that placeholder as the nickname.
            etNickName.setText(TextUtils.isEmpty(resultBean.getUsername()) ? LanguageUtil.getString(mActivity, "person_nick_name_player") : resultBean.getUsername());
            // Any unknown sex value falls back to male, which also resets the sex field through
            // the radio listener.
            switch (resultBean.getSex()) {
                case MALE:
                    rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
                    break;
                case FEMALE:
                    rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female"));
                    break;
                case OTHERS:
                    rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other"));
                    break;
                default:
                    rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
                    break;
            }
            String birthday = resultBean.getBirthdayStr();
            if (!TextUtils.isEmpty(birthday)) {
                birthStr = birthday;
                // Expects exactly year-month-day with three parts; setting birthStr here also
                // locks the birth row through switchByEditable.
                String[] birth = birthday.split("-");
                pdetBirthYear.setNormalText(birth[0]);
                pdetBirthMonth.setNormalText(birth[1]);
                pdetBirthDay.setNormalText(birth[2]);
                llBirth.setEnabled(false);
            }

            // Labels come from the maps, so if area or job lists arrive later these lookups give
            // null labels while the keys are still kept for saving.
            areaKey = resultBean.getArea();
            pdetArea.setNormalText(areaMap.get(areaKey));
            pdetJob.setNormalText(jobMap.get(resultBean.getProfession()));
            jobCode = resultBean.getProfession();

            // A literal "null" string is treated like no value, leaving favouriteGameStr
            // unchanged.
            if (!TextUtils.isEmpty(mMemberInfo.getResult().getFavoriteGames()) && !mMemberInfo.getResult().getFavoriteGames().equals("null")) {
                // Stored before the count checks, so the raw keys are resent on save even when no
                // label is built below.
                favouriteGameStr = mMemberInfo.getResult().getFavoriteGames();
                String[] games = transString(favouriteGameStr);
                if (games != null) {
                    // A zero count arises from strings such as "," whose pieces are all empty;
                    // more than three is logged and the label left blank, matching the dialog's
                    // limit.
                    if (games.length == 0) {
                        EfunLogUtil.logI("favouriteGame number is zero!");
                    } else if (games.length > 3) {
                        EfunLogUtil.logI("favouriteGame number is over three!");
                    } else {
                        String gameStr = "";
                        // Same key-to-name join as the dialog callback, keeping stored order.
                        for (int i = 0; i < games.length; i++) {
                            for (int j = 0; j < favouriteGameArray.size(); j++) {
                                if (games[i].equals(favouriteGameArray.get(j).getKey())) {
                                    if (gameStr.equals("")) {
                                        gameStr = favouriteGameArray.get(j).getValue();
                                    } else {
                                        gameStr = gameStr + "," + favouriteGameArray.get(j).getValue();
                                    }
                                }
                            }
                        }
                        pdetGameType.setNormalText(gameStr);
                    }
                }
            }

            etAddress.setText(resultBean.getAddress());
        }
    }

    @Override
    public void setAreaList(AreaBean areaList) {
        // A null bean resets both lists to empty, so the area picker then shows the no-data toast;
        // areaMap keeps its old entries.
        if (areaList != null) {
            if (areaList.getHot() != null) {
                this.hotAreaList = areaList.getHot();
            }
            if (areaList.getAll() != null) {
                List<AreaBean.AllBean> allList = areaList.getAll();
                // Sorts the received list in place by area name using plain String order, which is
                // case-sensitive and not locale-aware.
                Collections.sort(allList, new Comparator<AreaBean.AllBean>() {
                    @Override
                    public int compare(AreaBean.AllBean first, AreaBean.AllBean second) {
                        return first.getAreaName().compareTo(second.getAreaName());
                    }
                });
                this.allAreaList = allList;
            }
        } else {
            this.hotAreaList = new ArrayList<>();
            this.allAreaList = new ArrayList<>();
        }
        // Runs after both branches, so the map holds names for every area currently in
        // allAreaList.
        for (AreaBean.AllBean item : allAreaList) {
            areaMap.put(item.getAreaKey(), item.getAreaName());
        }
    }

    @Override
    public void setJobList(List<PullDownDataBean.DataBean.ProfessionBean> jobList) {
        // A null list becomes empty so the job picker shows the no-data toast instead of an empty
        // dialog.
        if (null != jobList) {
            this.jobList = jobList;
            for (PullDownDataBean.DataBean.ProfessionBean item : jobList) {
                jobMap.put(item.getKey(), item.getValue());
            }
        } else {
            this.jobList = new ArrayList<>();
        }
    }

    @Override
    public void setGameTypeList(List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList) {
        if (null != gameTypeList) {
            this.gameTypeList = gameTypeList;
            // Cleared first so repeated deliveries do not duplicate options; a null list leaves
            // favouriteGameArray as it was while emptying gameTypeList.
            favouriteGameArray.clear();
            for (PullDownDataBean.DataBean.GameTypeBean item : gameTypeList) {
                DialogItemInfo info = new DialogItemInfo();
                info.setKey(item.getKey());
                info.setValue(item.getValue());
                favouriteGameArray.add(info);
            }
        } else {
            this.gameTypeList = new ArrayList<>();
        }
    }

    @Override
    public void showBindPhoneGift(PersonSafePerfectInfoGiftBean personSafePerfectInfoGiftBean) {
        if (!isRemoving() && getActivity() != null) {
            // Only the first gift entry is considered; no entries shows the no-reward text.
            if (personSafePerfectInfoGiftBean.getData() != null && personSafePerfectInfoGiftBean.getData().size() > 0) {
                PersonSafePerfectInfoGiftBean.DataBean dataBean = personSafePerfectInfoGiftBean.getData().get(0);
                rewardGiftId = dataBean.getId();
                // An already claimed gift hides the claim button regardless of profile state.
                if (dataBean.isUserHasGot()) {
                    tvReward.setText(LanguageUtil.getString(mActivity, "person_safe_info_has_get_reward"));
                    btnReward.setVisibility(View.GONE);
                } else {
                    tvReward.setText(dataBean.getAwardDesc());
                    // The claim button needs member info loaded and marked finished; if gift data
                    // arrives before setMemberInfo, the button stays hidden.
                    if (mMemberInfo != null && mMemberInfo.getResult().isIsFinished()) {
                        btnReward.setVisibility(View.VISIBLE);
                    } else {
                        btnReward.setVisibility(View.GONE);
                    }
                }
            } else {
                tvReward.setText(LanguageUtil.getString(getActivity(), "person_account_no_reward"));
                btnReward.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetReward() {
        // Unlike the other callbacks, this one touches views without checking that the fragment is
        // still attached.
        tvReward.setText(LanguageUtil.getString(mActivity, "person_safe_info_has_get_reward"));
        btnReward.setVisibility(View.GONE);
    }

    public void switchByEditable(boolean isEnable) {
        etNickName.setEnabled(isEnable);
        // Each radio child is toggled, since disabling only the group would still let its buttons
        // be tapped.
        for (int i = 0; i < rgSex.getChildCount(); i++) {
            rgSex.getChildAt(i).setEnabled(isEnable);
        }

        // Once a birth date exists the row stays disabled in both modes, so a saved birth date
        // cannot be picked again here.
        if (!TextUtils.isEmpty(birthStr)) {
            llBirth.setEnabled(false);
        } else {
            llBirth.setEnabled(isEnable);
        }

        pdetArea.setEnabled(isEnable);
        pdetJob.setEnabled(isEnable);
        pdetGameType.setEnabled(isEnable);
        etAddress.setEnabled(isEnable);
    }

    /**
     * Fills static labels from LanguageUtil by key instead of layout text; the commit label starts
     * as edit to match read-only mode.
     */
    private void setLocalString(View view) {
        btnCommit.setText(LanguageUtil.getString(mActivity, "person_account_info_edit"));
        btnReward.setText(LanguageUtil.getString(mActivity, "person_account_phone_claim_reward"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_nickname"))).setText(LanguageUtil.getString(mActivity, "person_account_info_nickname"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_birthday_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_birthday"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_sex_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_gender"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_area_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_area"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_occupation_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_occupation"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_address_desc"))).setText(LanguageUtil.getString(mActivity, "person_account_info_address"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_des"))).setText(LanguageUtil.getString(mActivity, "person_account_info_tips"));
        ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_favorite_game_desc"))).setText(LanguageUtil.getString(mActivity, "person_safe_info_favorite_game"));
    }

    /**
     * Only forwards to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
