/*
 * Shows the player's profile page and its grid of sub-modules, acting as the view side of a
 * presenter pair. The presenter is created in onCreate and started once the views are bound; it
 * fetches member data and calls back afterLoadMember, which fills the header and then asks the
 * presenter to build the module list, which returns through setBaseModuleInfo and refreshGridView.
 * Tapping a grid cell switches the host activity to that module's fragment. The camera button
 * starts a take-and-crop flow whose result is previewed here and uploaded by the presenter, ending
 * in refreshMemberIcon.
 */
package epd.module.Person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.jph.takephoto.model.TImage;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.config.bean.PlatformRedDotInfo;
import epd.entrance.RequestManager;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleGridAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.StripProgressBar;

import java.util.ArrayList;

public class PersonContainFr extends BaseContainFragment implements PersonContainContract.View {
    private GridView mGridView;
    private BaseModuleGridAdapter personGridAdapter;
    private PersonContainContract.Presenter mPresenter;
    private StripProgressBar mStripProgressBar;
    /**
     * Holds the module list most recently handed over by the presenter; grid clicks index into it
     * by position, so it has to match what the adapter shows.
     */
    private ArrayList<BaseModuleInfo> mPersonModuleList = new ArrayList<>();
    private ImageView ivTakePhoto;
    private ImageView ivIcon;
    private TextView tvAccount;
    private RelativeLayout rlIcon;
    private TextView tvIcon;
    private TextView tvNickName;
    private TextView tvReword;
    private TextView tvLevel;
    private TextView tvUID;
    /**
     * Member snapshot read from the platform context in afterLoadMember; refreshMemberIcon writes
     * the new icon URL onto it, so it must be set before an icon update arrives.
     */
    private Member mMember;
    private FragmentContainerActivity mActivity;
    private RelativeLayout mProgressBar;
    private TextView tvVersionName;
    private ImageView ivLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any views exist; it only touches the view once start()
        // runs from onActivityCreated.
        mPresenter = new PersonContainPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        // Layout, view, drawable and color ids throughout are resolved by resource name at runtime
        // rather than through generated R constants.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_contain");
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before initData, because start() immediately calls showLoading,
        // which uses mProgressBar.
        initView(view);
        initData();
    }

    private void initData() {
        mPresenter.start();
    }

    @Override
    public void initView(View view) {
        // The cast requires the host to be a FragmentContainerActivity; the title, close image and
        // module switching calls in this class depend on it.
        mActivity = (FragmentContainerActivity) getActivity();
        mStripProgressBar = (StripProgressBar) view.findViewById(
                EfunResourceUtil.findViewIdByName(getActivity(), "spb"));
        mGridView =
                (GridView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "gv_person"));
        ivIcon = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_contain_icon"));
        ivTakePhoto = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_contain_take_photo"));
        tvAccount = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_account"));
        rlIcon = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_contain_icon"));
        tvIcon = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_icon"));
        tvNickName = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_nickname"));
        tvReword = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_reword"));
        tvLevel = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_level"));
        tvUID = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_uid"));
        mProgressBar = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        tvVersionName = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_version_name"));
        ivLoading = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        TextView tvAccountDesc = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_account_desc"));
        // The three fixed labels are localized through LanguageUtil string keys instead of coming
        // from the layout.
        tvAccountDesc.setText(LanguageUtil.getString(mActivity, "person_member"));
        TextView tvNickNameDesc = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_nickname_desc"));
        tvNickNameDesc.setText(LanguageUtil.getString(mActivity, "person_nickname"));
        TextView tvUidDesc = view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_contain_uid_desc"));
        tvUidDesc.setText(LanguageUtil.getString(mActivity, "person_id"));
        // On this page the host's title bar is hidden and its close button uses the person-page
        // icon; a grid click later sets a title and a back icon instead.
        mActivity.hideTitleView();
        mActivity.setCloseImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_close"));
    }

    @Override
    public void showLoading() {
        // Skips the work once the fragment is being removed or detached, since network callbacks
        // can arrive after the page is gone; the other view callbacks open with the same guard.
        if (isRemoving() || getActivity() == null) return;
        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).
                asGif().into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) return;
        mProgressBar.setVisibility(View.GONE);
        // Loading an empty string into the image view replaces the running GIF, clearing the
        // animation as the overlay hides.
        Glide.with(mActivity).load("").into(ivLoading);

    }

    @Override
    public void afterLoadMember() {
        if (isRemoving() || getActivity() == null) return;
        // The member is read from the platform context, not from the presenter, so after a failed
        // request this shows whatever member was stored before, or leaves the header untouched
        // when there is none.
        mMember = PlatformContext.getInstance().getMember();
        if (mMember != null) {
            // An empty username falls back to a localized player placeholder, which then also
            // feeds the initial-letter badge.
            String nickName = TextUtils.isEmpty(mMember.getUsername()) ? LanguageUtil.getString(getActivity(), "person_nick_name_player") : mMember.getUsername();
            PlatformLogUtil.logI("nickName:" + nickName);

            // With an icon URL the picture is loaded with Glide; without one the badge shows the
            // nickname's first character, e.g. "Knight" shows "K".
            if (!TextUtils.isEmpty(mMember.getIcon())) {//有图像
                ivIcon.setVisibility(View.VISIBLE);
                rlIcon.setVisibility(View.GONE);
                Glide.with(mActivity).load(mMember.getIcon()).into(ivIcon);
            } else {//无图像
                ivIcon.setVisibility(View.GONE);
                rlIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nickName)) {
                    tvIcon.setText(nickName.substring(0, 1));
                }
            }
            tvAccount.setText(getAccountNameByLoginType());
            tvNickName.setText(nickName);
            tvReword.setText(String.valueOf(mMember.getGoldValue()));
            tvLevel.setText(LanguageUtil.getString(mActivity, "person_level") + mMember.getMemberLevel());
            tvUID.setText(String.valueOf(mMember.getUid()));
            // A level-up target of zero is replaced by current experience plus 100, so the
            // division below never divides by zero; e.g. current 50 gives the text "50/150" and
            // progress 50*100/150 = 33.
            int levelupExp = mMember.getLevelupExp();
            if (levelupExp == 0) {
                levelupExp = mMember.getCurrentExp() + 100;
            }
            mStripProgressBar.setText(mMember.getCurrentExp() + "/" + levelupExp);
            // Integer percentage, truncated; e.g. 250 of 1000 gives 25.
            int progress = mMember.getCurrentExp() * 100 / levelupExp;
            // The progress value is applied through the bar's message queue rather than directly
            // in this callback.
            mStripProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    mStripProgressBar.setProgress(progress);
                }
            });
            tvVersionName.setText("3.4.0.0");
        }
        // Runs whether or not a member was found, so the module grid is built even after a failed
        // member request.
        mPresenter.parseBaseModuleInfo();
    }

    /**
     * Maps the stored login type to the account label: the own-account type shows the member's
     * account name, the guest type a localized guest label, each social type a fixed provider
     * name, and any unknown type an empty string.
     */
    private String getAccountNameByLoginType() {
        String loginType = PlatformContext.getInstance().getLoginType();
        String accountName = "";
        switch (loginType){
            case "efun":
                accountName = mMember.getAccountName();
                break;
            case "mac":
                accountName = LanguageUtil.getString(mActivity,"person_guest");
                break;
            case "fb":
                accountName = "Facebook";
                break;
            case "twitter":
                accountName = "Twitter";
                break;
            case "vk":
                accountName = "VK";
                break;
            case "google":
                accountName = "Google+";
                break;
            case "gc":
                accountName = "Game Center";
                break;
            default:

                break;
        }
        return accountName;
    }

    @Override
    public void setBaseModuleInfo(ArrayList<BaseModuleInfo> baseModuleInfos) {
        // Stores the presenter's list reference without copying; the presenter passes the same
        // instance on every call, so later clicks read the list it refilled.
        mPersonModuleList = baseModuleInfos;
    }

    @Override
    public void refreshGridView() {
        if (isRemoving() || getActivity() == null) return;
        // The adapter is created on the first refresh of each grid view (the view is made again
        // when the page comes back from a module); later refreshes only notify it.
        if (mGridView.getAdapter() == null) {
            personGridAdapter = new BaseModuleGridAdapter(mPersonModuleList, mActivity);
            mGridView.setAdapter(personGridAdapter);
        } else {
            personGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setOnClickEvent() {
        // A click opens the module's fragment in the host, titles the page with the module name
        // and swaps the close icon for a back icon.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mActivity.replaceFr(mPersonModuleList.get(position));
                mActivity.setTitleAndColor(mPersonModuleList.get(position).getName(), EfunResourceUtil.findColorIdByName(mActivity, "epd_dark_blue_3f5898"));
                mActivity.setBackImage(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_back"));
                // Opening module "1-1" also marks it in the local red-dot state and asks the
                // server to dismiss the task red dot.
                if ("1-1".equals(mPersonModuleList.get(position).getModuleId())){
                    PlatformRedDotInfo.getInstance().updateValue("1-1");
                    RequestManager.dismissPlatformRedDot("pointTask", 1);
                }
            }
        });
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the take-and-crop flow with this fragment as the target, so its result
                // comes back through onActivityResult below.
                EEETakePhotoActivity.startCropPicByTakePhoto(PersonContainFr.this);
            }
        });
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When checkActivityResult returns null the result is ignored; otherwise the loading
        // overlay shows until the upload ends.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) == null) return;
        showLoading();
        ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
        if (images != null && images.size() > 0) {
            // Only the first image is used; its compressed file is decoded for an immediate local
            // preview while the same path is sent to the presenter for upload.
            String picPath = images.get(0).getCompressPath();
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            ivIcon.setImageBitmap(bitmap);
            ivIcon.setVisibility(View.VISIBLE);
            tvIcon.setVisibility(View.GONE);
            mPresenter.uploadImage(picPath);
        }
    }

    @Override
    public void refreshMemberIcon(String iconUrl) {
        // Called once the server has accepted the new icon; an empty URL leaves the local preview
        // as it is.
        if (isRemoving() || getActivity() == null || TextUtils.isEmpty(iconUrl)) return;
        // Stores the accepted URL on the held member, then reloads the image from that URL over
        // the local preview and hides the letter badge.
        mMember.setIcon(iconUrl);
        if (ivIcon != null) {
            ivIcon.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(mMember.getIcon()).into(ivIcon);
        }
        if (tvIcon != null) {
            tvIcon.setVisibility(View.GONE);
        }
    }
}
