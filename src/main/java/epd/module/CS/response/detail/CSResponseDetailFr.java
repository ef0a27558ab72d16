/*
 * Shows one customer-service question with its replies, and lets the player post a follow-up with
 * text and up to three pictures. onCreate makes the presenter, and onActivityCreated reads the
 * question from the arguments, sets the open or closed state and asks the presenter for the reply
 * list, which comes back through setData and refreshData. Each picked picture gets a slot by the
 * isSelected flags and is uploaded by the presenter, which reports back through putImageToView and
 * setImageUrl. The commit button joins the stored slot URLs in slot order and sends them with the
 * text. The presenter drives the spinner through the show and stop loading calls, and
 * mUploadingCount keeps it visible while uploads are pending.
 */
package epd.module.CS.response.detail;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;
import com.jph.takephoto.model.TImage;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;
import epd.base.BaseFragment;
import epd.config.PlatformContext;
import epd.module.CS.response.detail.adapter.CSResponseDetailAdapter;
import epd.module.CS.response.detail.bean.CSResponseDetailBean;
import epd.module.FragmentContainerActivity;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.language.LanguageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.utils.tracke.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

public class CSResponseDetailFr extends BaseFragment implements CSResponseDetailContract.View, CSResponseDetailAdapter.Callback {

    /**
     * Created once, in refreshData, and kept on the fragment, so initData can put it back on a
     * rebuilt RecyclerView without making a new request.
     */
    private CSResponseDetailAdapter adapter;
    private FragmentContainerActivity mActivity;
    private EditText etContent;
    private TextView tvReplyStatus;
    private LinearLayout llReplyStatus;
    private TextView textNumber;
    private Button btnCommit;
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;
    private RecyclerView mRecyclerView;
    private CSResponseDetailContract.Presenter mPresenter;
    /**
     * questionId and the three fields after it come from the arguments; setData uses the last
     * three to build the opening row of the thread.
     */
    private int questionId;
    private String theFirstQuestion;
    private String theFirstQuestionCreateTime;
    private String theFirstQuestionImageUrls;
    /**
     * Argument keys that the caller must fill when it opens this fragment; initData reads each
     * one.
     */
    public static final String QUESTION_ID = "questionId";
    public static final String THE_QUESTION = "theQuestions";
    public static final String CREATE_TIME = "createTime";
    public static final String IMAGE_URLS = "imageUrls";
    public static final String REPLY_STATUS = "replyStatus";
    /**
     * Number of uploads still running; stopLoading keeps the spinner up while this is above zero.
     */
    private int mUploadingCount = 0;
    /**
     * The adapter holds this same list object, so setData refills it in place and refreshData only
     * needs to notify the adapter.
     */
    private ArrayList<CSResponseDetailBean.ResultBean> list = new ArrayList<>();
    //图片部分
    private ImageView mImageView1, mImageView2, mImageView3;//三张图片
    private ImageView cancelImage1, cancelImage2, cancelImage3;//三个取消按钮
    /**
     * The isSelected flags decide which slot the next picked picture goes to, and which slots
     * clearContentAndPic resets.
     */
    private boolean isSelected1 = false;
    private boolean isSelected2 = false;
    private boolean isSelected3 = false;
    /**
     * Free picture slots, passed to the picker on each tap: cancelling a slot adds 1,
     * onActivityResult takes away the number picked, and clearContentAndPic sets it back to 3.
     */
    private int limit = 3;//还可选择的图片数量
    /**
     * Keys are slot indexes 0 to 2, and values are upload URLs; a slot is present only after its
     * upload has reported back through setImageUrl.
     */
    private SparseArray<String> imageUrlMap = new SparseArray<>();//存放图片的Url
    private static final int FIRST_PIC = 0;
    private static final int SECOND_PIC = 1;
    private static final int THIRD_PIC = 2;
    /**
     * Stays true until the first refreshData, so the first load does not scroll, and initData can
     * tell a fresh instance from a rebuilt view.
     */
    private boolean isFirstTime = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstTime = true;
        mPresenter = new CSResponseDetailPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_response_detail");
    }

    @Override
    protected void onActivityCreated(View view, Bundle arguments) {
        initView(view);
        initData(arguments);
    }

    private void initData(Bundle arguments) {
        mPresenter.start();
        // Bundle.getInt gives 0 when the key is absent, so a missing id is sent to the presenter
        // as 0.
        questionId = arguments.getInt(QUESTION_ID);
        theFirstQuestion = arguments.getString(THE_QUESTION);
        theFirstQuestionCreateTime = arguments.getString(CREATE_TIME);
        theFirstQuestionImageUrls = arguments.getString(IMAGE_URLS);
        int replyStatus = arguments.getInt(REPLY_STATUS);
        // A closed question hides the reply box and shows the completed label instead.
        setQuestionStatus(replyStatus == 9);
        // isFirstTime is reset in onCreate, so the detail request is made once per fragment
        // instance, not each time the view is rebuilt; a rebuilt view gets the adapter it had.
        if (isFirstTime) {
            mPresenter.getQuestionDetail(questionId);
        } else {
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initView(View view) {
        mActivity = (FragmentContainerActivity) getActivity();


        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        etContent = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_cs_response_detail_content"));
        textNumber = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_response_detail_text_number"));
        tvReplyStatus = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_response_detail_close"));
        llReplyStatus = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_cs_response_detail_open"));
        btnCommit = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_cs_response_detail_commit"));
        mRecyclerView = (RecyclerView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rv_cs_response_detail"));

        //图片部分
        mImageView1 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_1"));
        mImageView2 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_2"));
        mImageView3 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_3"));

        cancelImage1 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_cancel_1"));
        cancelImage2 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_cancel_2"));
        cancelImage3 = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_cs_response_detail_cancel_3"));


        // The layout manager has to be set before any adapter is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mActivity.getIvBack().setVisibility(View.VISIBLE);
        mActivity.setTitleAndColor(LanguageUtil.getString(mActivity, "cs_replies"), EfunResourceUtil.findColorIdByName(mActivity, "epd_orange_ff9513"));
        etContent.setHint(LanguageUtil.getString(mActivity, "cs_gm_service_question"));
        TextView picSizeTips = ((TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_cs_response_detail_pic_size_tips")));
        picSizeTips.setText(LanguageUtil.getString(mActivity, "cs_gm_service_pic_size"));
        btnCommit.setText(LanguageUtil.getString(mActivity, "cs_gm_service_submit"));
        tvReplyStatus.setText(LanguageUtil.getString(mActivity, "cs_response_detail_complete"));

    }

    @Override
    protected void setOnClickEvent() {
        mImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current free-slot count goes to the picker along with this fragment, so the
                // result comes back to this fragment's onActivityResult.
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSResponseDetailFr.this);
                TrackingUtils.track("\u5ba2\u670d\u56de\u590d", "\u3010\u8ffd\u95ee-\u6dfb\u52a0\u56fe\u7247\u3011\u70b9\u51fb\u6570", PlatformContext.getInstance().getGameCode());
            }
        });
        mImageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSResponseDetailFr.this);
                TrackingUtils.track("\u5ba2\u670d\u56de\u590d", "\u3010\u8ffd\u95ee-\u6dfb\u52a0\u56fe\u7247\u3011\u70b9\u51fb\u6570", PlatformContext.getInstance().getGameCode());
            }
        });
        mImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EEETakePhotoActivity.startCropPicByTakePhoto(limit, CSResponseDetailFr.this);
                TrackingUtils.track("\u5ba2\u670d\u56de\u590d", "\u3010\u8ffd\u95ee-\u6dfb\u52a0\u56fe\u7247\u3011\u70b9\u51fb\u6570", PlatformContext.getInstance().getGameCode());
            }
        });
        cancelImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里减去之前那个1张图片；
                limit += 1;
                mImageView1.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
                setImageView1Status(false);
                imageUrlMap.remove(FIRST_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });
        cancelImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里减去之前那个2张图片；
                limit += 1;
                mImageView2.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
                setImageView2Status(false);
                imageUrlMap.remove(SECOND_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });
        cancelImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里减去之前那个3张图片；
                limit += 1;
                mImageView3.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
                setImageView3Status(false);
                imageUrlMap.remove(THIRD_PIC);
                PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the text at 500 characters. For example, pasting 520 characters truncates
                // the field to the first 500, which fires this listener again with length 500, and
                // the counter reads 500/500.
                if (s.length() <= 500) {
                    textNumber.setText(s.length() + "/500");
                } else {
                    etContent.setText(s.subSequence(0, 500));
                    textNumber.setText("500/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etContent.getText().toString();
                String imageUrl = "";
                // Joins the URLs in slot order with commas. With slots 0 and 2 filled, the result
                // is "url0,url2"; with none filled it stays empty.
                if (imageUrlMap.size() != 0) {
                    for (int i = 0; i < 3; i++) {
                        if (imageUrlMap.get(i) != null) {
                            if (TextUtils.isEmpty(imageUrl)) {
                                imageUrl = imageUrlMap.get(i);
                            } else {
                                imageUrl = imageUrl + "," + imageUrlMap.get(i);
                            }
                        }
                    }
                }
                PlatformLogUtil.logI("imageUrl = " + imageUrl);
                //内容为空时提示；
                // 内容少于15字符时,标题即为内容,否则截取前14位作为标题；
                // 内容为输入的全部内容
                if (title.isEmpty()) {
                    EfunToast.showS(mActivity, LanguageUtil.getString(mActivity, "cs_question_desc"));
                } else {
                    // A 14-character text is sent whole as both title and content; a 15-character
                    // text sends its first 14 characters as the title and the full text as the
                    // content.
                    if (title.length() < 15) {
                        mPresenter.commitQuestion(questionId, title, title, imageUrl);
                    } else {
                        mPresenter.commitQuestion(questionId, title.substring(0, 14), title, imageUrl);
                    }
                    TrackingUtils.track("\u5ba2\u670d\u56de\u590d", "\u3010\u8ffd\u95ee-\u63d0\u4ea4\u3011\u70b9\u51fb\u6570", PlatformContext.getInstance().getGameCode());
                }

            }
        });
    }


    @Override
    public void showLoading() {
        // The fragment may already be detached when a presenter callback arrives; the views and
        // the Glide context need a live activity.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
    }

    @Override
    public void showUploadLoading() {
        // The count goes up before the spinner shows, so a stopLoading for a faster request cannot
        // hide it while this upload runs.
        mUploadingCount++;
        showLoading();
    }

    @Override
    public void stopUploadLoading() {
        mUploadingCount--;
        stopLoading();
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // Hides the spinner only when no upload is still counted; otherwise the count is set to 0
        // before hiding.
        if (mUploadingCount > 0) {
            return;
        } else {
            mUploadingCount = 0;
        }
        mProgressBar.setVisibility(View.GONE);
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void setData(CSResponseDetailBean csResponseDetailBean) {
        // The thread is rebuilt from scratch each time: the opening question from the arguments,
        // marked with role "player", then every reply the server returned, in server order.
        list.clear();
        //需要使用原来的提问人的那个
        CSResponseDetailBean.ResultBean resultBean = new CSResponseDetailBean.ResultBean();
        resultBean.setContent(theFirstQuestion);
        resultBean.setReplyTime(theFirstQuestionCreateTime);
        resultBean.setImg(theFirstQuestionImageUrls);
        resultBean.setReplyRole("player");
        list.add(resultBean);
        for (CSResponseDetailBean.ResultBean reply : csResponseDetailBean.getResult()) {
            list.add(reply);
        }
        refreshData();
    }

    @Override
    public void refreshData() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // The first call attaches a new adapter over the shared list; later calls only notify it,
        // because the adapter already holds the refilled list.
        if (adapter == null) {
            adapter = new CSResponseDetailAdapter(mActivity, list).setPictureClickCallBack(this);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The first load keeps the top of the thread in view; later refreshes jump to the newest
        // row.
        if (!isFirstTime) {
            mRecyclerView.scrollToPosition(list.size() - 1);
        }
        isFirstTime = false;
    }

    /**
     * 将上传结果放入SparseArray当中
     */
    @Override
    public void setImageUrl(String resultUrl, int position) {
        // position is the same slot index that was passed to uploadImage, so each URL replaces any
        // earlier one for its slot.
        imageUrlMap.put(position, resultUrl);
        PlatformLogUtil.logI("imageUrlMap = " + imageUrlMap.toString());
    }

    @Override
    public void putImageToView(String compressPath, int position) {
        Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
        // Marking the slot selected here, not when the picture was picked, means the isSelected
        // flags change only once the presenter reports the picture back.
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
        }
    }

    @Override
    public void clearContentAndPic() {
        etContent.setText("");
        if (isSelected1) {
            mImageView1.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
            setImageView1Status(false);
        }
        if (isSelected2) {
            mImageView2.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
            setImageView2Status(false);
        }
        if (isSelected3) {
            mImageView3.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_cs_take_photo"));
            setImageView3Status(false);
        }
        limit = 3;
        imageUrlMap.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // checkActivityResult returns null for results that are not from the picker, so other
        // activity results fall through with no spinner.
        if (EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data) != null) {
            showLoading();
            ArrayList<TImage> images = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
            if (images != null) {
                // Pictures go into free slots in order. One picture takes the first free slot. Two
                // pictures take slot 1 and then slot 2 or 3 if slot 1 is free, or else slots 2 and
                // 3; for example, with only slot 2 filled they go to slots 1 and 3. Three pictures
                // take all three slots.
                switch (images.size()) {
                    case 1:
                        limit -= 1;
                        String url1 = images.get(0).getCompressPath();
                        // If slot 1 and slot 2 are both taken, the picture goes to slot 3 without
                        // checking it.
                        if (!isSelected1) {
                            mPresenter.uploadImage(url1, FIRST_PIC);
                        } else if (!isSelected2) {
                            mPresenter.uploadImage(url1, SECOND_PIC);
                        } else {
                            mPresenter.uploadImage(url1, THIRD_PIC);
                        }

                        break;
                    case 2:
                        limit -= 2;
                        //上传所选图片
                        String url21 = null;
                        String url22 = null;
                        if (!isSelected1) {
                            url21 = images.get(0).getCompressPath();
                            mPresenter.uploadImage(url21, FIRST_PIC);
                            url22 = images.get(1).getCompressPath();
                            if (!isSelected2) {
                                mPresenter.uploadImage(url22, SECOND_PIC);
                            } else {
                                mPresenter.uploadImage(url22, THIRD_PIC);
                            }
                        } else {
                            url21 = images.get(0).getCompressPath();
                            mPresenter.uploadImage(url21, SECOND_PIC);
                            url22 = images.get(1).getCompressPath();
                            mPresenter.uploadImage(url22, THIRD_PIC);
                        }
                        break;
                    case 3:
                        // Three pictures are written to all three slots, which fits only when
                        // every slot was free.
                        limit -= 3;
                        mPresenter.uploadImage(images.get(0).getCompressPath(), FIRST_PIC);
                        mPresenter.uploadImage(images.get(1).getCompressPath(), SECOND_PIC);
                        mPresenter.uploadImage(images.get(2).getCompressPath(), THIRD_PIC);
                        break;
                }
            }

        }
    }

    /**
     * @param flag true: 选过图片/selected; false: 没选过图片/not selected;
     */
    public void setImageView1Status(boolean flag) {
        mImageView1.setClickable(!flag);
        cancelImage1.setVisibility(flag ? View.VISIBLE : View.GONE);
        isSelected1 = flag;
    }

    /**
     * Same as setImageView1Status, for the second slot.
     */
    public void setImageView2Status(boolean flag) {
        mImageView2.setClickable(!flag);
        cancelImage2.setVisibility(flag ? View.VISIBLE : View.GONE);
        isSelected2 = flag;
    }

    /**
     * Same as setImageView1Status, for the third slot.
     */
    public void setImageView3Status(boolean flag) {
        mImageView3.setClickable(!flag);
        cancelImage3.setVisibility(flag ? View.VISIBLE : View.GONE);
        isSelected3 = flag;
    }


    /**
     * status 为 true（replyStatus 为 9）时,表示工单处理完毕
     */
    private void setQuestionStatus(boolean status) {
        // The reply box and the completed label are always shown one at a time.
        llReplyStatus.setVisibility(status ? View.GONE : View.VISIBLE);
        tvReplyStatus.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onThumbPictureClick(ImageView currentView, List<ImageView> imageViews, List<String> imageUrls) {
        // Called by the adapter when a reply thumbnail is tapped; the activity's image watcher
        // shows the pictures full size, starting from the tapped view.
        mActivity.getImageWatcher().show(currentView, imageViews, imageUrls);
    }

    /**
     * Fragment中不需要的方法
     */
    @Override
    protected String getModuleId() {
        // Returns null; the comment above says the fragment does not need this method.
        return null;
    }
}
