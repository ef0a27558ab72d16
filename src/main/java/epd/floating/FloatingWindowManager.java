/*
 * Shows a draggable floating logo button over the activity window through its WindowManager, and a
 * pop-up menu of FloatItemBean entries when the logo is tapped. The singleton is configured with
 * setArea, setFloatItems, setPopItemClickListener and the optional icon scales before
 * initFloatingView, which sizes the logo, picks drawables by area and adds the view. Drag
 * callbacks clamp the window position to the visible frame and the status bar, then snap the logo
 * to the nearer side edge. One handler queue holds a single delayed message that either half-hides
 * the logo or dismisses the menu; windowManagerStop, windowManagerRestart and windowManagerFinish
 * hide, reshow and tear down the logo.
 */
package epd.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.bean.FloatItemBean;
import epd.floating.listener.PopItemClickListener;
import epd.floating.listener.ViewMoveListener;
import epd.floating.util.AreaUtil;
import epd.floating.util.ResourceUtil;
import epd.floating.view.FloatingArea;
import epd.floating.view.FunctionViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @function 负责添加悬浮按钮到窗口的一个类
 */
public class FloatingWindowManager {

    /**
     * Delay in milliseconds before the handler hides the logo or dismisses the menu.
     */
    private static final int HIDE_TIME = 5000;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Optional shares of screen height used as the logo size in portrait and in landscape. -1
     * means unset, so initFloatingView falls back to 0.06 or 0.1. They must be set before init,
     * because logoSize is computed only there.
     */
    private float iconPScale = -1;
    private float iconLScale = -1;
    /**
     * WindowManager
     */
    WindowManager mWindowManager = null;
    /**
     * WindowParams
     */
    WindowManager.LayoutParams mWindowParams = null;
    public Activity activity;
    /**
     * 悬浮按钮区域
     */
    private FloatingArea floatingArea;
    /**
     * 显示一个气泡窗口
     */
    private FunctionViewGroup popWindow;
    //气泡窗口item点击事件
    private PopItemClickListener listener;

    /**
     * Created lazily; windowManagerFinish clears it, so the next getInstance builds a manager with
     * default state and no handler.
     */
    private static FloatingWindowManager instance = null;

    /**
     * True while the logo shows the dimmed hide icon half past the edge. It makes
     * hideFloatingButton and showFloatingButton act only on a change of state.
     */
    private boolean isFloatingHide = false;
    /**
     * Side the logo is docked to, recomputed after the first placement and after each drag. The
     * hide and show offsets use it to choose the edge.
     */
    private boolean isRight;

    //item
    private ArrayList<FloatItemBean> beans;
    //处理隐藏气泡窗口的handler
    private ButtonHandler buttonHandler;

    private String area;
    private int logoSize;
    //状态栏高度
    private int statusBarHeight;

    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatingWindowManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return activity != null && floatingArea != null;
    }

    /**
     * Visible display frame of the decor view, refreshed at init and at each drag start; its left
     * and right bound the logo horizontally.
     */
    private final Rect mVisibleFrame = new Rect();
    private int floatingIconId;
    private int hideFloatingIconId;

    /**
     * The activity is stored even on a repeated call, but the early return means a second call
     * only rebinds the activity and adds no second view.
     */
    public void initFloatingView(final Activity activity, int x, int y, PopItemClickListener listener) {
        this.activity = activity;
        if (mWindowManager != null) {
            return;
        }
        this.listener = listener;
        updateVisibleFrameRect();
        //获取屏幕的宽高
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        statusBarHeight = getStatusHeight(activity);
        //赋值WindowManager
        mWindowManager = activity.getWindowManager();
        floatingArea = new FloatingArea(this.activity);
        floatingArea.setClickable(true);

        floatingArea.setRedDotState(checkLogoShouldRedDot() ? View.VISIBLE : View.GONE);

        // Example: portrait with screenHeight 1920 and no scale gives (int)(1920*0.06) = 115
        // pixels; landscape with height 1080 gives 108.
        if (ResourceUtil.isPortrait(activity)) {//竖屏
            if (iconPScale != -1) {
                logoSize = (int) (screenHeight * iconPScale);
            } else {
                logoSize = (int) (screenHeight * 0.06);
            }
        } else {
            if (iconLScale != -1) {
                logoSize = (int) (screenHeight * iconLScale);
            } else {
                logoSize = (int) (screenHeight * 0.1);
            }
        }

        setListener();
        // An area that fails AreaUtil's platform check reaches a String switch, which throws
        // NullPointerException on null, so setArea has to come first.
        if (AreaUtil.isEfunPlatForm(area)) {
            // Drawables are resolved by name at runtime; getIdentifier returns 0 when no drawable
            // has that name.
            floatingIconId = this.activity.getResources().getIdentifier("efun_floating_logo_icon", "drawable", this.activity.getPackageName());
            hideFloatingIconId = this.activity.getResources().getIdentifier("efun_floating_logo_icon_hide", "drawable", this.activity.getPackageName());
        } else {
            switch (area) {
                case "vn":
                    floatingIconId = this.activity.getResources().getIdentifier("vn_floating_logo_icon", "drawable", this.activity.getPackageName());
                    hideFloatingIconId = this.activity.getResources().getIdentifier("vn_floating_logo_icon_hide", "drawable", this.activity.getPackageName());
                    break;
                default:
                    floatingIconId = this.activity.getResources().getIdentifier("epd_floating_logo_icon", "drawable", this.activity.getPackageName());
                    hideFloatingIconId = this.activity.getResources().getIdentifier("epd_floating_logo_icon_hide", "drawable", this.activity.getPackageName());
                    break;
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), floatingIconId);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        floatingArea.getFloatingButton().setBackgroundDrawable(bd);
        // x is raised to the visible frame's left edge when it is smaller; y is used as given.
        mWindowParams = getCircleButtonParams(x < mVisibleFrame.left ? mVisibleFrame.left : x, y);
        // Example: x 600 on a 1080-wide screen docks right, since 600 > 540.
        isRight = mWindowParams.x > screenWidth / 2;

        //添加mFloatingLayout
        mWindowManager.addView(floatingArea, mWindowParams);

        // Kept across re-inits. The send and cancel methods below all use it, so they require
        // initFloatingView to have run.
        if (buttonHandler == null) {
            buttonHandler = new ButtonHandler(this);
        }

        sendHideFloatingMessage();
    }

    /**
     * Shifts the frame left by the gap between the display frame's right edge and the decor view's
     * local visible right, but only when the left inset covers that gap. For example, frame
     * 80..2280 with local right 2200 becomes 0..2200.
     */
    private void updateVisibleFrameRect() {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mVisibleFrame);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getLocalVisibleRect(rect);
        int deltaRight = mVisibleFrame.right - rect.right;
        if (deltaRight > 0 && mVisibleFrame.left >= deltaRight) {
            mVisibleFrame.right -= deltaRight;
            mVisibleFrame.left -= deltaRight;
        }
    }

    //VIEW点击事件、移动事件
    private void setListener() {
        //浮动按钮点击事件
        floatingArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("platform", "floatItemClick");
                // A missing listener only triggers a toast; the menu still opens and receives the
                // null listener.
                if (listener == null) {
                    Toast.makeText(activity, "please call setPopItemClickListener method first!", Toast.LENGTH_SHORT).show();
                }
                // Order matters: restore the full icon, hide the logo and dismiss any old menu,
                // then show the menu, which also schedules its auto-dismiss, and finally broadcast
                // video_close.
                showFloatingButton();
                windowManagerStop();
                popWindowShow(activity, logoSize);
                closeVideo();
            }
        });

        //浮动按钮拖动、停止拖动事件
        floatingArea.setOnEfunMoveListener(new ViewMoveListener() {
            @Override
            public void move(FloatingArea v, int dx, int dy) {
                //获取当前窗口位置
                int nowX = mWindowParams.x + dx;
                int nowY = mWindowParams.y + dy;
                int logoRadiusSize = logoSize / 2;
                //确保按钮不会超出安全区域
                if (nowX < mVisibleFrame.left - logoRadiusSize) {
                    mWindowParams.x = mVisibleFrame.left - logoRadiusSize;
                } else if (nowX > mVisibleFrame.right - logoRadiusSize) {
                    mWindowParams.x = mVisibleFrame.right - logoRadiusSize;
                } else {
                    mWindowParams.x = nowX;
                }
                if (nowY < statusBarHeight - logoRadiusSize) {
                    mWindowParams.y = statusBarHeight - logoRadiusSize;
                } else if (nowY > screenHeight - logoRadiusSize) {
                    mWindowParams.y = screenHeight - logoRadiusSize;
                } else {
                    mWindowParams.y = nowY;
                }
                mWindowManager.updateViewLayout(v, mWindowParams);
            }

            @Override
            public void start(FloatingArea v, int downX, int downY) {
                // Refreshes the frame, restores the opaque icon and clears every pending hide
                // message, so the logo cannot hide in the middle of a drag.
                updateVisibleFrameRect();
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                bd.setAlpha(255);
                floatingArea.getFloatingButton().setBackgroundDrawable(bd);
                isFloatingHide = false;
                cancelFloatingMessage();
            }

            @Override
            public void end(FloatingArea v, int lastX, int lastY) {
                Log.i("platform", "floatIcon imageview end move:x=" + lastX + " ,y=" + lastY);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(floatingArea.getRedDot().getLayoutParams());
                //拖动结束后处理X坐标，使得它处于安全区域
                if (lastX < screenWidth / 2) {
                    mWindowParams.x = mVisibleFrame.left;
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    mWindowParams.x = mVisibleFrame.right - logoSize;
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                floatingArea.getRedDot().setLayoutParams(params);

                //拖动结束后处理Y坐标，使得它处于安全区域
                if (lastY < statusBarHeight) {
                    mWindowParams.y = statusBarHeight;
                } else if (lastY > screenHeight - logoSize) {
                    mWindowParams.y = screenHeight - logoSize;
                } else {
                    mWindowParams.y = lastY;
                }
                //按钮位置信息更新后，需要更新窗口位置
                mWindowManager.updateViewLayout(v, mWindowParams);
                //拖动结束后开启程序检查是否隐藏浮标
                sendHideFloatingMessage();
                // Updated after the snap; the hide message sent just before fires only after
                // HIDE_TIME, so it already sees the new side.
                isRight = mWindowParams.x > screenWidth / 2;
            }
        });
    }

    //悬浮按钮窗口参数
    private WindowManager.LayoutParams getCircleButtonParams(int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = x;
        params.y = y;
        params.height = params.width = logoSize;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        // Not focusable, and touches outside the window go to the windows behind it. NO_LIMITS
        // lets the window extend past the screen edges, which the half-hidden position relies on.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return params;
    }

    //气泡窗口show处理
    private void popWindowInit(Activity activity, int size) {
        // Builds the menu only once items are set, and rebuilds its content when FunctionViewGroup
        // reports it must.
        if (this.popWindow == null) {
            if (beans != null) {
                this.popWindow = new FunctionViewGroup(activity, beans, area);
            }
        }
        if (this.popWindow != null) {
            if (this.popWindow.isMustCreate() || this.popWindow.isCreatedAgain()) {
                this.popWindow.createPop(size, listener, mWindowManager);
            }
        }
    }

    /**
     * With no items set, nothing is shown and no hide message is scheduled. Each show rebinds the
     * listener, adds the menu through the window manager and replaces any pending logo-hide
     * message with the menu-dismiss one.
     */
    private void popWindowShow(Activity activity, int size) {
        if (this.popWindow == null) {
            if (beans != null) {
                this.popWindow = new FunctionViewGroup(activity, beans, area);
            }
        }
        if (this.popWindow != null) {
            if (this.popWindow.isMustCreate() || this.popWindow.isCreatedAgain()) {
                this.popWindow.createPop(size, listener, mWindowManager);
            }
            this.popWindow.reCreatePop(listener);
            this.popWindow.showPop(mWindowManager);
            sendHidePopupMessage();
        }
    }

    /**
     * 销毁悬浮窗口,释放引用
     */
    public void windowManagerFinish() {
        // Any failure while removing views is swallowed, so teardown never throws, and the state
        // below is reset all the same.
        try {
            if (mWindowManager != null) {
                if (floatingArea != null) {
                    mWindowManager.removeViewImmediate(floatingArea);
                }
                if (popWindow != null && popWindow.getPw() != null) {
                    popWindow.popDismiss();
                    popWindow.getPw().removeAllViews();
                    mWindowManager.removeViewImmediate(popWindow.getPw());
                }
            }
        } catch (Exception e) {
        }
        try {
            // Clearing instance makes the next getInstance return a new manager. closeVideo still
            // uses this object's activity, and a failure there is swallowed.
            mWindowManager = null;
            floatingArea = null;
            if (instance != null) {
                instance = null;
            }
            closeVideo();
        } catch (Exception e) {
        }

    }

    /**
     * Sends the broadcast action "video_close" through the activity, so the activity must be
     * non-null.
     */
    private void closeVideo() {
        Intent intent = new Intent();
        intent.setAction("video_close");
        activity.sendBroadcast(intent);
    }

    /**
     * 停止窗口服务
     */
    public void windowManagerStop() {
        // Hides the logo rather than removing it and blocks dragging; windowManagerRestart
        // reverses both.
        if (this.floatingArea != null) {
            this.floatingArea.setVisibility(View.GONE);
            this.floatingArea.allowMove(false);
        }
        if (this.popWindow != null) {
            this.popWindow.popDismiss();
        }
    }

    public void windowManagerRestart(Context context) {
        if (this.floatingArea != null) {
            this.floatingArea.setVisibility(View.VISIBLE);
            this.floatingArea.allowMove(true);
            // Restarts the hide timer, and the red dot is re-evaluated from the current count.
            getInstance().sendHideFloatingMessage();

            if (checkLogoShouldRedDot()) {
                this.floatingArea.setRedDotState(View.VISIBLE);
            } else {
                this.floatingArea.setRedDotState(View.GONE);
            }
        }
    }

    /**
     * 必须要先调用这个方法设置Item的点击的监听事件
     */
    public void setPopItemClickListener(PopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化的时候调用
     */
    public void setFloatItems(ArrayList<FloatItemBean> beans) {
        this.beans = beans;
    }

    /**
     * 设置区域
     */
    public void setArea(String area) {
        this.area = area;
    }

    //竖屏时设置半比
    public void setIconPScale(float pScale) {
        // Values outside the open range 0 to 1 are ignored, so the previous scale or the default
        // stays in force.
        if (pScale > 0 && pScale < 1) {
            this.iconPScale = pScale;
        }
    }

    //横屏时设置半比
    public void setIconLScale(float lScale) {
        if (lScale > 0 && lScale < 1) {
            this.iconLScale = lScale;
        }
    }

    /**
     * Resolves the internal status_bar_height dimension by reflection and converts it to pixels.
     * If any step fails it returns 0, and the drag limits then use the screen top.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        //方法1,反射获取status_bar_height
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = null;
            if (clazz != null) {
                object = clazz.newInstance();
            }
            int height = 0;
            if (object != null) {
                height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            }
            if (height != 0) {
                statusHeight = context.getResources().getDimensionPixelSize(height);
            }
        } catch (Exception e) {
            Log.d("efun", "Status height is not get!");
        }
        Log.d("efun", "Status height" + statusHeight);
        return statusHeight;
    }

    public void hidePopupWindow() {
        if (popWindow != null) {
            popWindow.autoDismiss();
        }
    }

    public void hideFloatingButton() {
        // Swaps in the hide icon at alpha 100 of 255 and moves the logo so half of it lies beyond
        // the docked edge; for example, right edge 1080 with logoSize 100 puts x at 1030.
        if (!isFloatingHide) {

            Log.e("TAG", "hideFloatingButton===悬浮按钮隐藏");
            isFloatingHide = true;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), hideFloatingIconId);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            bd.setAlpha(100);
            if (floatingArea != null) {
                floatingArea.getFloatingButton().setBackgroundDrawable(bd);
            }
            if (isRight) {
                mWindowParams.x = mVisibleFrame.right - logoSize / 2;
            } else {
                mWindowParams.x = mVisibleFrame.left - logoSize / 2;
            }
            if (mWindowManager != null && floatingArea != null) {
                mWindowManager.updateViewLayout(floatingArea, mWindowParams);
            }

        }
    }

    public void showFloatingButton() {
        // Reverse of hideFloatingButton: opaque icon and fully inside the docked edge. It reads
        // floatingArea and mWindowManager directly, so initFloatingView must have run.
        if (isFloatingHide) {
            Log.e("TAG", "showFloatingButton===悬浮按钮显示");
            isFloatingHide = false;
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), floatingIconId);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            bd.setAlpha(255);
            floatingArea.getFloatingButton().setBackgroundDrawable(bd);
            if (isRight) {
                mWindowParams.x = mVisibleFrame.right - logoSize;
            } else {
                mWindowParams.x = mVisibleFrame.left;
            }

            mWindowManager.updateViewLayout(floatingArea, mWindowParams);
        }

    }

    /**
     * 为指定的操作方法注册一个隐藏浮动窗口的Handler
     */
    private static class ButtonHandler extends Handler {

        private static final int HIDE_POPUP_WINDOW = 1;
        private static final int HIDE_FLOATING_BUTTON = 2;
        /**
         * Held weakly so a queued message does not keep the manager alive; if the manager has been
         * collected, the message is only logged.
         */
        private final WeakReference<FloatingWindowManager> mFloatingWindowManager;

        public ButtonHandler(FloatingWindowManager buttonManager) {
            this.mFloatingWindowManager = new WeakReference<FloatingWindowManager>(buttonManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatingWindowManager manager = mFloatingWindowManager.get();
            if (manager != null) {
                if (msg.what == HIDE_POPUP_WINDOW) {
                    manager.hidePopupWindow();
                } else if (msg.what == HIDE_FLOATING_BUTTON) {
                    manager.hideFloatingButton();
                }
            } else {
                Log.e("platform", "manager is null ");
            }
        }
    }


    /**
     * Each send first clears every pending message on the handler, so only one hide, either logo
     * or menu, is pending at a time, and a later call replaces an earlier one.
     */
    public void sendHidePopupMessage() {
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_POPUP_WINDOW, HIDE_TIME);
    }

    public void sendHideFloatingMessage() {
        buttonHandler.removeCallbacksAndMessages(null);
        buttonHandler.sendEmptyMessageDelayed(ButtonHandler.HIDE_FLOATING_BUTTON, HIDE_TIME);
        Log.e("TAG", "发送消息");
    }

    private void cancelFloatingMessage() {
        buttonHandler.removeCallbacksAndMessages(null);
        Log.e("TAG", "移除消息");
    }

    /**
     * The red dot shows when the "root" count in PlatformRedDotInfo is above zero.
     */
    private boolean checkLogoShouldRedDot() {
        return PlatformRedDotInfo.getInstance().getValue("root") > 0;
    }
}
