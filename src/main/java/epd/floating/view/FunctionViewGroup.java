/*
 * Builds and manages a full-screen popup window that shows a circular menu with one button per
 * FloatItemBean, each with a remote icon, a caption and an optional red dot. createPop first
 * builds the views in initWidget, then attaches the root pw to the given WindowManager hidden, and
 * showPop later makes it visible with a scale-in animation. The fields pw, view and parentView are
 * shared with the click and touch listeners, which set pw to null once an item is chosen or the
 * background is touched. After that, isMustCreate reports that createPop must run again.
 * reCreatePop rebuilds the menu contents inside an existing pw.
 */
package epd.floating.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.FloatingWindowManager;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.util.AreaUtil;
import epd.floating.util.ResourceUtil;

import java.io.File;
import java.util.ArrayList;

public class FunctionViewGroup {

    private Activity mActivity;
    /**
     * Root FrameLayout placed in the window; null tells isMustCreate and reCreatePop that a new
     * one must be built.
     */
    ViewGroup pw;
    private ArrayList<FloatItemBean> beans;
    /**
     * Circular menu inside parentView that holds the item buttons and carries the show and dismiss
     * animations.
     */
    CircleLayoutMenu view;
    private String area;
    View parentView;//悬浮窗集合View，用于在点击悬浮窗弹出二级菜单后，点击屏幕任意区域关闭菜单
    /**
     * Kept from addWidgetToWindow so showPop can pass the same parameters to updateViewLayout.
     */
    private WindowManager.LayoutParams mWindowParams;

    public FunctionViewGroup(Activity mActivity, ArrayList<FloatItemBean> beans, String area) {
        this.mActivity = mActivity;
        this.beans = beans;
        this.area = area;
    }

    /**
     * True when the root or the menu is missing, for example after an item click or a background
     * touch has set pw to null.
     */
    public boolean isMustCreate() {
        return pw == null || view == null;
    }

    public ViewGroup getPw() {
        return pw;

    }

    public void setPw(ViewGroup pw) {
        this.pw = pw;
    }

    /**
     * initWidget must run first, because addWidgetToWindow attaches the pw that it creates.
     */
    public void createPop(int num, final PopItemClickListener listener, WindowManager windowManager ) {
        initWidget(listener);
        addWidgetToWindow(windowManager);
    }

    /**
     * Builds pw, inflates the popup layout into it and adds one button per bean; it does not
     * attach pw to any window.
     */
    private void initWidget(final PopItemClickListener listener) {
        pw = new FrameLayout(mActivity);/*创建要添加到windowManager中的View*/

        parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
        this.view = (CircleLayoutMenu) parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "circleLayout"));
        // The click listeners below read beans again by position later, so the list must still
        // hold that index when an item is tapped.
        final int size = beans.size();

        /*设定圆形悬浮窗弹出的小按钮的显示区域*/
        this.view.setmFromDegrees(-90);
        // The arc starts at -90 and stops one item step short of a full turn; with 4 items it runs
        // from -90 to 180. With an empty list the float division gives infinity instead of
        // throwing, and the loop adds no items.
        this.view.setmToDegrees(270 - 360f / size);

        for (int i = 0; i < size; i++) {

            LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_item"), this.view, false);
            ImageView imageView = (ImageView) layout.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_icon"));
            TextView textView = (TextView) layout.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "tv_floating_name"));
            /*访问抖小饼的url*/
            String url = ResourceUtil.findStringByPrefix(mActivity, area, "epd_url_icon") +
                    ResourceUtil.findStringByPrefix(mActivity, area, "epd_icon_root") +
                    File.separator + "platformButtonIcon" + File.separator + "android" +
                    File.separator + "v3" + File.separator + getEfunOrQfun() + File.separator;

            /*cs：客服通道协助，platformStore：充值界面跳转，person：切换角色，community：论坛入口,fhide：不能使用论坛*/
            switch (beans.get(i).getItemType()) {
                // The base URL above joins two area-specific string resources, fixed path segments
                // and the folder picked by the area check, using File.separator, which is "/" on
                // Android; each known item type then appends its own file name.
                case "cs":
                    url = url + "cs.png";
                    break;
                case "community":
                    url = url + "community.png";
                    break;
                case "platformStore":
                    url = url + "platformStore.png";
                    break;
                case "person":
                    url = url + "person.png";
                    break;
                case "fhide":
                    url = url + "fhide.png";
                    break;
                // Any other type keeps the URL ending at the folder separator, with no file name.
                default:
                    break;
            }

            /*判断悬浮窗中各个模块是否需要显示红点*/
            needToShowRedDot(beans.get(i).getItemType(),layout);

            // The finished URL is logged before Glide loads it into the item's image, showing the
            // default drawable as a placeholder while loading.
            Log.d("platform", "按钮icon url = " + url);

            /*显示出图片*/
            Glide.with(mActivity).load(url).
                    placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default"))
                    .into(imageView);
            textView.setText(beans.get(i).getItemName());

            // Copied into a final local so each anonymous listener keeps its own index into beans.
            final int position = i;
            this.view.addItem(layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener receives pw before it is cleared, so it can still act on the
                    // window that holds the menu.
                    listener.itemClicked(beans.get(position), pw);

                    // The dismiss animation's end hides pw only if it is still set; pw is cleared
                    // on the next line, long before that end runs, so only the floating window
                    // restart takes effect.
                    view.setAnimation(dismissScaleAnimation());

                    pw = null;

                }
            });
        }
        // Removes pw's own background, so whatever covers the screen comes only from the inflated
        // layout.
        pw.setBackgroundDrawable(null);

        pw.addView(parentView);


        // Clickable so parentView receives the touch stream that the listener below consumes.
        parentView.setVisibility(View.VISIBLE);
        parentView.setClickable(true);
        parentView.setDuplicateParentStateEnabled(true);

        // An ACTION_DOWN reaching parentView closes the popup: it hides pw, removes it from the
        // activity's window manager at once, clears pw and restarts the floating window. Returning
        // true consumes every event of the gesture, not only the down.
        parentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pw.setVisibility(View.GONE);
                    Log.i("platform","removeViewImmediate platform");
                    mActivity.getWindowManager().removeViewImmediate(pw);
                    pw = null;
                    FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                }

                return true;
            }
        });

    }

    /*重新创建悬浮窗中的各个条目，pw为空时重新初始化*/
    public void reCreatePop(final PopItemClickListener listener) {
        // With pw present the same attached window and its layout params are reused, and only the
        // children are replaced. removeAllViewsInLayout skips the layout request, but the addView
        // further down requests one anyway.
        if (pw != null) {
            pw.removeAllViewsInLayout();
            /*重新添加模块条目*/
            parentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getResourcesIdByName(mActivity, "layout", "epd_floating_popdialog"), null);
            this.view = (CircleLayoutMenu) parentView.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "circleLayout"));


            /*设定圆形悬浮窗弹出的小按钮的显示区域*/
            this.view.setmFromDegrees(-90);
            // Same arc rule as in initWidget: one item step short of a full turn from -90.
            this.view.setmToDegrees(270 - 360f / beans.size());

            final int size = beans.size();
            for (int i = 0; i < size; i++) {

                LinearLayout layout = (LinearLayout) LayoutInflater.from(mActivity).
                        inflate(EfunResourceUtil.findLayoutIdByName(mActivity, "epd_floating_item"), this.view, false);
                ImageView imageView = (ImageView) layout.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_floating_icon"));
                TextView textView = (TextView) layout.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_floating_name"));
                /*访问抖小饼的url*/
                String url = ResourceUtil.findStringByPrefix(mActivity, area, "epd_url_icon") +
                        ResourceUtil.findStringByPrefix(mActivity, area, "epd_icon_root") +
                        File.separator + "platformButtonIcon" + File.separator + "android" +
                        File.separator + "v3" + File.separator + getEfunOrQfun() + File.separator;
                /*cs：客服通道协助，platformStore：充值界面跳转，person：切换角色，community：论坛入口，fhide：不显示论坛的情况*/
                switch (beans.get(i).getItemType()) {
                    case "cs":
                        url = url + "cs.png";
                        break;
                    case "community":
                        url = url + "community.png";
                        break;
                    case "platformStore":
                        url = url + "platformStore.png";
                        break;
                    case "person":
                        url = url + "person.png";
                        break;
                    case "fhide":
                        url = url + "fhide.png";
                        break;
                    default:
                        break;
                }

                /*判断悬浮窗中各个模块是否需要显示红点*/
                needToShowRedDot(beans.get(i).getItemType(),layout);

                Log.d("platform", "按钮icon url = " + url);

                /*显示出图片*/
                Glide.with(mActivity).load(url).
                        placeholder(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_floating_icon_default"))
                        .into(imageView);
                textView.setText(beans.get(i).getItemName());
                final int position = i;
                this.view.addItem(layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike initWidget, pw is cleared before the dismiss animation is
                        // attached; either way the animation end finds pw null and only restarts
                        // the floating window.
                        listener.itemClicked(beans.get(position), pw);
                        pw = null;

                        view.setAnimation(dismissScaleAnimation());
                    }
                });
            }

            pw.setBackgroundDrawable(null);

            pw.addView(parentView);


            parentView.setVisibility(View.VISIBLE);
            parentView.setClickable(true);
            parentView.setDuplicateParentStateEnabled(true);

            // Same close-on-touch behaviour as in initWidget, with an extra log line for every
            // event that reaches parentView.
            parentView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("platform ", "FunctionViewGroup onTouch ");

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.i("platform","removeViewImmediate platform");
                        pw.setVisibility(View.GONE);
                        mActivity.getWindowManager().removeViewImmediate(pw);
                        pw = null;
                        FloatingWindowManager.getInstance().windowManagerRestart(mActivity);

                    }

                    return true;
                }
            });
            }
        else {
            // Without a pw the views are built from scratch; initWidget does not attach the new pw
            // to a window, which only createPop does.
            initWidget(listener);
            }

    }

    /**
     * Full-screen window centred on the display and laid out over the whole screen area. RGBA_8888
     * gives it an alpha channel, and it is attached hidden so showPop only needs to change
     * visibility.
     */
    private void addWidgetToWindow(WindowManager windowManager) {

        this.mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;/*添加到Window的控件的大小*/
        mWindowParams.format = PixelFormat.RGBA_8888;/*设置图片格式*/
        mWindowParams.gravity = Gravity.CENTER;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowManager.addView(pw, mWindowParams);
        // Hidden right after adding; the window stays attached until a background touch removes
        // it.
        pw.setVisibility(View.GONE);

    }

    /**
     * Requires createPop to have run, since pw and mWindowParams must both be set; the menu gets a
     * fresh scale-in animation on each call.
     */
    public void showPop(WindowManager windowManager) {

        pw.setVisibility(View.VISIBLE);
        /*添加打开动画*/
        view.setAnimation(createScaleAnimation());
        windowManager.updateViewLayout(pw, mWindowParams);
    }

    /**
     * Only hides pw and does not restart the floating window, unlike autoDismiss.
     */
    public void popDismiss() {
        if (pw != null) {

            pw.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only while the popup is visible, so repeated calls restart the floating window at most
     * once per show.
     */
    public void autoDismiss() {

        if (null != pw && pw.getVisibility() == View.VISIBLE) {

            pw.setVisibility(View.GONE);
            FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
        }
    }

    /**
     * Reads pw without a null check, so pw must be set when this is called; isShowPop also handles
     * a null pw.
     */
    public boolean isDismiss() {

        return pw.getVisibility() == View.GONE;
    }

    public boolean isShowPop(){
        return  null != pw && pw.getVisibility() == View.VISIBLE;
    }

    /**
     * Constant false; no state affects it.
     */
    public boolean isCreatedAgain(){
        return false;
    }
    /*创建按钮出现动画*/
    private Animation createScaleAnimation() {

        // Passing true makes the scale and alpha children share the set's decelerate interpolator;
        // the 200 ms duration is applied to both as well.
        AnimationSet mAnimationSet = new AnimationSet(true);
		/*NONE: 标准比例
		 *RELATIVE_TO_SELF：相对于自身的比例
		 *RELATIVE_TO_PARENT: 相对于父控件的比例
		 *ABSOLUTE：像素距离*/
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Grows from nothing to full size about the menu's own centre, at 0.5 of its width and
        // height.
        mAnimationSet.addAnimation(scaleAnim);

        AlphaAnimation alpha = new AlphaAnimation(0, 1.0f);
        mAnimationSet.addAnimation(alpha);

        mAnimationSet.setDuration(200);
        mAnimationSet.setInterpolator(new DecelerateInterpolator());/*减速*/

        mAnimationSet.setFillAfter(false);//设置动画结束是否保持动画的最后状态
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Clears the finished animation from the menu; with fillAfter false it is drawn at
                // normal size and opacity again.
                view.clearAnimation();
            }
        });

        return mAnimationSet;
    }

    /*创建按钮消失动画*/
    private Animation dismissScaleAnimation() {

        // Mirror of the show animation: it shrinks to nothing about the centre while fading out
        // over 200 ms.
        AnimationSet mDismissAnimationSet = new AnimationSet(true);
		/*NONE: 标准比例
		 *RELATIVE_TO_SELF：相对于自身的比例
		 *RELATIVE_TO_PARENT: 相对于父控件的比例
		 *ABSOLUTE：像素距离*/
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0, 1.0F, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mDismissAnimationSet.addAnimation(scaleAnim);

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
        mDismissAnimationSet.addAnimation(alpha);

        mDismissAnimationSet.setDuration(200);
        mDismissAnimationSet.setInterpolator(new DecelerateInterpolator());/*减速*/

        mDismissAnimationSet.setFillAfter(false);//设置动画结束是否保持动画的最后状态
        mDismissAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // An item click has already cleared pw (the listener removes that window).
                if (pw != null) {
                    pw.setVisibility(View.GONE);
                }

                // Runs whether or not pw is still set.
                FloatingWindowManager.getInstance().windowManagerRestart(mActivity);
                view.clearAnimation();
            }
        });

        return mDismissAnimationSet;
    }

    /*根据区域选择图标所在的目录*/
    private String getEfunOrQfun() {
        // Picks one of two fixed icon folder names from the area check.
        return AreaUtil.isEfunPlatForm(area) ? "efun" : "qfun";
    }


    /**
     * Shows the item's red dot when PlatformRedDotInfo holds a count above zero under the key tied
     * to its type, and hides it otherwise. Types without a case, such as "fhide", leave the dot as
     * the item layout inflated it.
     */
    private void needToShowRedDot(String key,View view) {
        switch (key){
            case "platformStore":
                if (PlatformRedDotInfo.getInstance().getValue("__kRechargeIdStr_") > 0) {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
            case "person":
                if (PlatformRedDotInfo.getInstance().getValue("1") > 0) {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
            case "community":
                if (PlatformRedDotInfo.getInstance().getValue("2") > 0) {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
            case "cs":
                if (PlatformRedDotInfo.getInstance().getValue("3") > 0) {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(ResourceUtil.getResourcesIdByName(mActivity, "id", "iv_floating_red_dot")).setVisibility(View.GONE);
                }
                break;
        }
    }

}
