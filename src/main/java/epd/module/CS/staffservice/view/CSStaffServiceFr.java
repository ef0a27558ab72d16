/*
 * Builds a customer-service ticket form. The user picks a question type and a role, writes a
 * description capped at 500 characters, attaches up to three photos and submits it through the
 * presenter. onCreate creates the presenter and onActivityCreated binds the views. loadData, when
 * the page is prepared and visible, fills the type codes and starts the presenter if no roles are
 * loaded yet. Results come back through the contract's view methods: role info, image preview and
 * URL per slot, and loading and upload signals. The fields limit, isSelected1..3, imageUrlMap
 * (keyed by slot 0..2) and mUploadingCount are shared between the picker result, the cancel
 * buttons, the upload callbacks and submit.
 */
package epd.module.CS.staffservice.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.jph.takephoto.model.TImage;

import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.CS.CSContainFr;
import epd.module.CS.response.view.CSResponseContainFr;
import epd.module.CS.staffservice.CSStaffServiceContract;
import epd.module.CS.staffservice.bean.RoleBean;
import epd.module.CS.staffservice.presenter.CSStaffServicePresenter;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;
import epd.utils.ui.DialogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;

public class CSStaffServiceFr extends BaseContainFragment
        implements CSStaffServiceContract.View {

    /**
     * Host activity, set in initView and used for every resource and string lookup after that; it
     * is null until initView runs.
     */
    private FragmentContainerActivity mActivity;
    /**
     * Created in onCreate, before any view is bound, so it exists by the time any click handler or
     * loadData can call it.
     */
    private CSStaffServiceContract.Presenter mPresenter;

    @Override
    protected int LayoutId() {
        // The layout is found by resource name at runtime, not by a generated R constant.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_staff");
    }

    @Override
    public void initView(View view) {
        // This cast throws ClassCastException unless the host is a FragmentContainerActivity.
        mActivity = (FragmentContainerActivity) getActivity();
        // 客服pdet
        // 问题类型
        pdetQuestionType = view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "pdet_cs_staff_service_question_type")
        );
        // 服务器
        etServer = view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "pdet_cs_staff_service_server")
        );
        // 角色
        etRole = view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "pdet_cs_staff_service_role")
        );
        // 加载中Layout
        mProgressBar = (RelativeLayout) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "rl_loading")
        );
        btnCommit = (Button) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "btn_cs_staff_service_submit")
        );
        // 问题描述
        etQuestionDesc = (EditText) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "et_cs_staff_service_question_desc")
        );
        textNumber = (TextView) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_staff_service_text_number")
        );
        mImageView1 = (ImageView) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_1")
        );
        mImageView2 = (ImageView) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_2")
        );
        mImageView3 = (ImageView) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_staff_service_3")
        );
        // 加载中Image
        ivLoading = (ImageView) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "iv_loading")
        );
        // 删除图片叉号
        cancelImage1 = view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity,
                        "iv_cs_staff_service_cancel_1")
        );
        cancelImage2 = view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity,
                        "iv_cs_staff_service_cancel_2")
        );
        cancelImage3 = view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity,
                        "iv_cs_staff_service_cancel_3")
        );
        // 设置多语言
        pdetQuestionType.setHint(LanguageUtil.getString(mActivity, "cs_gm_service_select_question_type"));
        // Hints come from LanguageUtil by key, so the shown language follows that lookup rather
        // than the layout text.
        etServer.setHint(LanguageUtil.getString(mActivity, "cs_gm_service_select_server"));
        etRole.setHint(LanguageUtil.getString(mActivity, "cs_gm_service_select_role"));
        etQuestionDesc.setHint(LanguageUtil.getString(mActivity, "cs_gm_service_question"));
        TextView textImageSizeTip = (TextView) view.findViewById(
                EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_staff_pic_size_tips"));
        textImageSizeTip.setText(LanguageUtil.getString(mActivity, "cs_gm_service_pic_size"));
        btnCommit.setText(LanguageUtil.getString(mActivity, "cs_gm_service_submit"));
    }

    private PullDownEditText pdetQuestionType;
    private PullDownEditText etServer;
    private PullDownEditText etRole;
    private EditText etQuestionDesc;
    private TextView textNumber;
    private ImageView mImageView1;
    private ImageView mImageView2;
    private ImageView mImageView3;
    private ImageView cancelImage1;
    private ImageView cancelImage2;
    private ImageView cancelImage3;
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;
    private Button btnCommit;

    /**
     * ===============================业务功能==========================================
     */
    // 正在上传的图片数量
    private int mUploadingCount = 0;
    // 问题类型
    private static final String RECHARGE = "101";
    /**
     * Question type codes sent to the server; questionTypeList holds them in dialog order, not
     * numeric order.
     */
    private static final String ACCOUNT = "102";
    private static final String BUG_FEEDBACK = "103";
    private static final String STRATEGY = "104";
    private static final String EVENT = "108";
    private static final String OTHER = "107";
    /**
     * Stays null until a type is chosen in the dialog, and submit refuses to send while it is
     * empty.
     */
    private String questionTypeCode;
    // 角色id
    private String roleId;

    /**
     * 剩余可选图片数量
     */
    private int limit = 3;
    /**
     * True while a slot shows a picture; used to choose the free slot for new uploads and to
     * decide which slots to reset.
     */
    private boolean isSelected1 = false;
    private boolean isSelected2 = false;
    private boolean isSelected3 = false;
    /**
     * Slot indexes, used both as imageUrlMap keys and as the position handed to the presenter's
     * upload.
     */
    private static final int FIRST_PIC = 0;
    private static final int SECOND_PIC = 1;
    private static final int THIRD_PIC = 2;
    /**
     * 图片的地址  key: 图片顺序  value：图片的Url
     */
    private SparseArray<String> imageUrlMap = new SparseArray<>();
    /**
     * 问题类型的下拉列表
     */
    private ArrayList<String> questionTypeList = new ArrayList<>();
    /**
     * Kept in a field so the selection callback can dismiss the dialog that holds it.
     */
    private Dialog questionTypeDialog;
    /**
     * 角色的下拉列表
     */
    private ArrayList<RoleBean.ListBean> roleList = new ArrayList<>();
    /**
     * Same purpose as questionTypeDialog, for the role list.
     */
    private Dialog roleIdDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this fragment as its view, which is how the callbacks below get
        // called.
        mPresenter = new CSStaffServicePresenter(getActivity(), this);
    }

    @Override
    protected void onActivityCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void loadData() {
        // 若不可见 不加载数据
        if (!isPrepared || !isVisible) {
            // Skips work while the page is hidden or its views are not ready yet.
            return;
        }
        super.loadData();
        initData();
    }

    private void initData() {
        // 问题类型列表的初始化
        questionTypeList.add(ACCOUNT);
        questionTypeList.add(RECHARGE);
        questionTypeList.add(STRATEGY);
        questionTypeList.add(EVENT);
        questionTypeList.add(BUG_FEEDBACK);
        questionTypeList.add(OTHER);
        // 若数据Count大于0 不请求数据
        if (roleList != null && !roleList.isEmpty()) {
            // A non-empty role list means the presenter already delivered role info, so it is not
            // requested again.
            return;
        }
        // 角色Id初始化
        roleId = PlatformContext.getInstance().getRoleId();
        // 开始执行mPresenter 获取数据，初始化页面
        mPresenter.start();
    }

    @Override
    protected void setOnClickEvent() {
        // 点击选择问题类型
        pdetQuestionType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index i here must name the same type as questionTypeList.get(i). For example,
                // picking position 4 ("feedback") stores code "103".
                String[] questionTypeNames = new String[6];
                questionTypeNames[0] = LanguageUtil.getString(mActivity, "cs_gm_account_problem");
                questionTypeNames[1] = LanguageUtil.getString(mActivity, "cs_gm_recharge_problem");
                questionTypeNames[2] = LanguageUtil.getString(mActivity, "cs_gm_game_guide");
                questionTypeNames[3] = LanguageUtil.getString(mActivity, "cs_gm_event_problem");
                questionTypeNames[4] = LanguageUtil.getString(mActivity, "cs_gm_feedback");
                questionTypeNames[5] = LanguageUtil.getString(mActivity, "cs_gm_others");
                // A new dialog is built on each tap and replaces the previous reference in
                // questionTypeDialog.
                questionTypeDialog = DialogUtil.paramListDialog(questionTypeNames, getActivity(),
                        EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                        EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                        EfunResourceUtil.findColorIdByName(getActivity(), "epd_black"),
                        new DialogUtil.OnDialogSelect() {
                            @Override
                            public void onSelect(int position) {
                                questionTypeDialog.dismiss();
                                pdetQuestionType.setNormalText(questionTypeNames[position]);
                                // Only the code is kept for submit; the field itself shows the
                                // localized name.
                                questionTypeCode = questionTypeList.get(position);
                            }
                        });
            }
        });
        // 点击角色名称选择区域
        etRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectRoleDialog();
            }
        });
        /**
         * 点击事件，打开系统相机
         */
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // limit is the number of free slots and is passed as the most photos the picker
                // may return. For example, with one slot filled, limit is 2.
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSStaffServiceFr.this);
                TrackingUtils.track("人工客服", "【添加图片】点击数",
                        PlatformContext.getInstance().getGameCode());
            }
        });
        // All three views open the same picker. Which slot receives the photo is decided in
        // onActivityResult from the isSelected flags, not by which view was tapped.
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSStaffServiceFr.this);
                TrackingUtils.track("人工客服", "【添加图片】点击数",
                        PlatformContext.getInstance().getGameCode());
            }
        });
        mImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSStaffServiceFr.this);
                TrackingUtils.track("人工客服", "【添加图片】点击数",
                        PlatformContext.getInstance().getGameCode());
            }
        });
        // 点击圆形，取消图片
        cancelImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frees one slot, so the next picker allows one more photo.
                limit = limit + 1;
                // 设置为默认拍照图标
                mImageView1.setImageResource(
                        EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo")
                );
                // Unselecting hides the cancel icon and makes the slot clickable again.
                setImageView1Status(false);
                // Removing the URL keeps the deleted photo out of the comma string built on
                // submit.
                imageUrlMap.remove(FIRST_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });
        cancelImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limit = limit + 1;
                // 设置为默认拍照图标
                mImageView2.setImageResource(
                        EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo")
                );
                setImageView2Status(false);
                imageUrlMap.remove(SECOND_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });
        cancelImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limit = limit + 1;
                mImageView3.setImageResource(
                        EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo")
                );
                setImageView3Status(false);
                imageUrlMap.remove(THIRD_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });
        // 描述
        etQuestionDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Caps the text at 500 characters. For example, pasting 520 characters keeps the
                // first 500. That setText fires this watcher again with length 500, which takes
                // the first branch.
                if (str.length() <= 500) {
                    textNumber.setText(str.length() + "/500");
                } else {
                    etQuestionDesc.setText(str.subSequence(0, 500));
                    textNumber.setText("500/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 提交
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String questionDesc = etQuestionDesc.getText().toString();
                // 问题的标题
                String title;
                // 问题的描述
                String detail;
                // 接口需要的url格式
                String imageUrl = "";
                // 图片的url地址
                if (imageUrlMap.size() != 0) {
                    // Walks the fixed keys 0..2 so URLs join in slot order and empty slots are
                    // skipped. For example, with slots 0 and 2 filled the result is "urlA,urlC".
                    for (int index = 0; index < 3; index++) {
                        if (imageUrlMap.get(index) != null) {
                            if (TextUtils.isEmpty(imageUrl)) {
                                imageUrl = imageUrlMap.get(index);
                            } else {
                                imageUrl += (",");
                                imageUrl += (imageUrlMap.get(index));
                            }
                        }
                    }
                }
                PlatformLogUtil.logI("imageUrl = " + imageUrl);
                // 校验问题类型
                if (TextUtils.isEmpty(questionTypeCode)) {
                    // Tells the user to pick a question type and sends nothing.
                    EfunToast.showS(mActivity,
                            LanguageUtil.getString(mActivity, "cs_gm_service_select_question_type"));
                    return;
                }
                // 校验问题描述
                if (EfunStringUtil.isEmpty(questionDesc.trim())) {
                    // A description of only whitespace counts as empty and is rejected.
                    EfunToast.showS(mActivity,
                            LanguageUtil.getString(mActivity, "cs_question_desc"));
                    return;
                }
                // 提交数据
                if (questionDesc.length() < 15) {
                    // A description under 15 characters is used whole as both title and detail.
                    title = questionDesc;
                    detail = questionDesc;
                    mPresenter.commitQuestion(questionTypeCode, title, detail, imageUrl, roleId);
                } else {
                    // Longer text gets a 14-character title. For example, a 20-character
                    // description gives its first 14 characters as title and the full text as
                    // detail.
                    title = questionDesc.substring(0, 14);
                    detail = questionDesc;
                    mPresenter.commitQuestion(questionTypeCode, title, detail, imageUrl, roleId);
                }
            }
        });
    }

    @Override
    public void showRoleInfo(RoleBean roleInfo) {
        // Fills the server field from the presenter's role response.
        etServer.setNormalText(roleInfo.getServerName());
        // Replacing roleList with a non-empty list also stops initData from starting the presenter
        // again.
        roleList = roleInfo.getList();
        // Clears only the shown question-type text; questionTypeCode keeps its value.
        pdetQuestionType.clearText();
        // A single role is picked automatically. With zero or several roles the dialog is shown,
        // and with zero roles it has no entries.
        if (roleList.size() == 1) {
            etRole.setNormalText(roleList.get(0).getName());
            roleId = roleList.get(0).getRoleid();
        } else {
            showSelectRoleDialog();
        }
    }

    /**
     * 清除问题描述界面
     */
    @Override
    public void clearQuestionDescAndPic() {
        // The callback can arrive after the fragment has left its activity, so view work is
        // skipped then.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // Clears the text; the watcher then sets the counter to "0/500".
        etQuestionDesc.setText("");
        // 设置为默认拍照图标
        if (isSelected1) {
            mImageView1.setImageResource(
                    EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo")
            );
            setImageView1Status(false);
        }
        if (isSelected2) {
            mImageView2.setImageResource(
                    EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo")
            );
            setImageView2Status(false);
        }
        if (isSelected3) {
            mImageView3.setImageResource(
                    EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo")
            );
            setImageView3Status(false);
        }
        // 重置可选图片数量
        limit = 3;
        // 清空图片的map
        imageUrlMap.clear();
        // 跳转到问题回复界面，执行界面的加载逻辑
        CSResponseContainFr.isFirstTime = true;
        // The adapter is cast to BaseModuleFrAdapter to find the response page's position by class
        // name. The static flag is set before the switch so that page sees it when it becomes
        // current.
        BaseModuleFrAdapter adapter = (BaseModuleFrAdapter) CSContainFr.getViewPager().getAdapter();
        CSContainFr.getViewPager().setCurrentItem(
                adapter.getFragmentPosition(CSResponseContainFr.class.getName()),
                true
        );
    }

    @Override
    public void setImageUrl(String imageUrl, int position) {
        // put replaces any URL already stored for the same slot.
        imageUrlMap.put(position, imageUrl);
        PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
    }

    @Override
    public void putImageToView(String imagePath, int position) {
        // 获取刚拍照的照片地址
        // 被剪切后图片的Path
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // Marking the slot as selected here is what later uploads rely on to skip it. Positions
        // outside 0..2 are ignored. If decodeFile cannot read the path it returns null, and the
        // view is left blank.
        switch (position) {
            case FIRST_PIC:
                mImageView1.setImageBitmap(bitmap);
                setImageView1Status(true);
                break;
            case SECOND_PIC:
                mImageView2.setImageBitmap(bitmap);
                setImageView2Status(true);
                break;
            case THIRD_PIC:
                mImageView3.setImageBitmap(bitmap);
                setImageView3Status(true);
                break;
            default:
                break;
        }
    }

    /**
     * 显示加载数据圈
     */
    @Override
    public void showLoading() {
        // Skipped when the fragment is detached, because Glide.with and the views need a live
        // activity.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // Shows the overlay and plays the loading GIF in it through Glide.
        mProgressBar.setVisibility(View.VISIBLE);
        // 显示加载中的Loading图
        Glide.with(mActivity)
                .load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading"))
                .asGif().into(ivLoading);
    }

    @Override
    public void showUploadLoading() {
        // Counts uploads in flight, so the overlay stays up until every upload has reported back.
        mUploadingCount++;
        showLoading();
    }

    @Override
    public void stopUploadLoading() {
        // Each stop lowers the count, and stopLoading hides the overlay only at zero. For example,
        // with three uploads it stays visible through the first two stops and hides on the third.
        mUploadingCount--;
        stopLoading();
    }

    /**
     * 关闭加载数据圈
     */
    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // A plain stopLoading while uploads are pending leaves the overlay showing.
        if (mUploadingCount > 0) {
            return;
        }
        mUploadingCount = 0;
        // Hides the overlay and loads an empty source into the image view, which clears the GIF.
        mProgressBar.setVisibility(View.GONE);
        // 取消加载中的Loading图
        Glide.with(mActivity)
                .load("")
                .into(ivLoading);
    }

    /**
     * 选择多个角色弹窗
     */
    public void showSelectRoleDialog() {
        // isVisible comes from the base class, so the dialog is only shown while this page is on
        // screen.
        if (!isVisible || isRemoving() || getActivity() == null) {
            return;
        }
        // 展示角色选择的下拉框
        String[] roleParams = new String[roleList.size()];
        // Names keep roleList order, so a dialog position maps back to the same entry's role id.
        for (int index = 0; index < roleParams.length; index++) {
            roleParams[index] = roleList.get(index).getName();
        }
        roleIdDialog = DialogUtil.paramListDialog(roleParams, getActivity(),
                EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                EfunResourceUtil.findColorIdByName(getActivity(), "white"),
                EfunResourceUtil.findColorIdByName(getActivity(), "epd_black"),
                new DialogUtil.OnDialogSelect() {
                    @Override
                    public void onSelect(int position) {
                        roleIdDialog.dismiss();
                        etRole.setNormalText(roleParams[position]);
                        // Stores the chosen role's id for submit, replacing the id taken from
                        // PlatformContext.
                        roleId = roleList.get(position).getRoleid();
                    }
                });
    }

    /**
     * 调用相机的回调方法
     *
     * @param requestCode 请求码
     * @param resultCode  结果码 成功 or 失败
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means this activity result holds no picked images, so nothing is shown or
        // uploaded.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) == null) {
            return;
        }
        // Shows the overlay before any upload starts. The upload counter then keeps it up until
        // the uploads stop.
        showLoading();
        ArrayList<TImage> resultImages =
                EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
        String resultPath;
        if (resultImages != null) {
            // The isSelected flags are not set here; putImageToView sets them later. A single
            // photo goes to the first free slot in order 1, 2, 3. For example, with slot 1 filled
            // and slot 2 empty it goes to SECOND_PIC.
            switch (resultImages.size()) {
                case 1:
                    limit = limit - 1;
                    resultPath = resultImages.get(0).getCompressPath();
                    if (!isSelected1) {
                        // 上传第一张图片 第一个位置
                        mPresenter.uploadImage(resultPath, FIRST_PIC);
                    } else if (!isSelected2) {
                        mPresenter.uploadImage(resultPath, SECOND_PIC);
                    } else {
                        mPresenter.uploadImage(resultPath, THIRD_PIC);
                    }
                    break;
                case 2:
                    // If slot 1 is free, the first photo takes it and the second takes slot 2, or
                    // slot 3 when 2 is filled. Otherwise the photos go to slots 2 and 3.
                    limit = limit - 2;
                    if (!isSelected1) {
                        resultPath = resultImages.get(0).getCompressPath();
                        // 上传第一张图片 第一个位置
                        mPresenter.uploadImage(resultPath, FIRST_PIC);
                        // 第二张图片
                        resultPath = resultImages.get(1).getCompressPath();
                        if (!isSelected2) {
                            mPresenter.uploadImage(resultPath, SECOND_PIC);
                        } else {
                            mPresenter.uploadImage(resultPath, THIRD_PIC);
                        }
                    } else {
                        resultPath = resultImages.get(0).getCompressPath();
                        // 上传第一张图片 第二个位置
                        mPresenter.uploadImage(resultPath, SECOND_PIC);
                        // 第二张图片
                        resultPath = resultImages.get(1).getCompressPath();
                        mPresenter.uploadImage(resultPath, THIRD_PIC);
                    }
                    break;
                case 3:
                    // Three photos fit only when limit was 3, so all slots were free and fill in
                    // order.
                    limit = limit - 3;
                    resultPath = resultImages.get(0).getCompressPath();
                    mPresenter.uploadImage(resultPath, FIRST_PIC);
                    // 第二张图片
                    resultPath = resultImages.get(1).getCompressPath();
                    mPresenter.uploadImage(resultPath, SECOND_PIC);
                    // 第三张图片
                    resultPath = resultImages.get(2).getCompressPath();
                    mPresenter.uploadImage(resultPath, THIRD_PIC);
                    break;
                default:
                    break;
            }
        }

    }

    public void setImageView1Status(boolean selectStatus) {
        // A filled slot cannot be clicked, so it does not reopen the picker, and its cancel icon
        // shows only while the slot is filled.
        mImageView1.setClickable(!selectStatus);
        cancelImage1.setVisibility(selectStatus ? View.VISIBLE : View.GONE);
        this.isSelected1 = selectStatus;
    }

    public void setImageView2Status(boolean selectStatus) {
        mImageView2.setClickable(!selectStatus);
        cancelImage2.setVisibility(selectStatus ? View.VISIBLE : View.GONE);
        this.isSelected2 = selectStatus;
    }

    public void setImageView3Status(boolean selectStatus) {
        mImageView3.setClickable(!selectStatus);
        cancelImage3.setVisibility(selectStatus ? View.VISIBLE : View.GONE);
        this.isSelected3 = selectStatus;
    }
}
