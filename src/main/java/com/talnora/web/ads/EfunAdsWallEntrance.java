/*
 * Asks EfunAdsWallUtil whether there is anything to show and which pages, then builds the wall
 * view. It wires the back, close and daily-hint controls and shows the first page in a full-screen
 * dialog. Control runs from open to the switch callback to show; each way out in this class goes
 * through close, and the closed flag lets the close callback fire at most once. The close button
 * and show share urls and shown. The constructor reads the config entity once, so the entity must
 * hold it before construction.
 */
package com.talnora.web.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.callback.EfunAdsWallUniControlCallback;
import com.talnora.web.ads.util.EfunAdsWallUtil;
import com.talnora.web.ads.view.EfunAdsWallMainView;

import java.util.ArrayList;

/**
 * The entrance of the ads-web module: asks the unified switch what to show, shows it in an
 * EfunAdsWallMainView in a full-screen dialog and wires its buttons. The entity's close callback
 * runs once: when the wall closes, or at once when there is nothing to show.
 */
public class EfunAdsWallEntrance {

    /**
     * Only ADVERTISE_WALL pages through several URLs and saves the daily-hint time on close;
     * SYSTEM_NOTICE closes on its first close tap.
     */
    public enum AdsWallType {
        SYSTEM_NOTICE, ADVERTISE_WALL
    }

    private final Activity activity;
    private final EfunAdsWallEntity entity;
    private final EfunAdsWallConfigEntity config;
    private Dialog dialog;
    private EfunAdsWallMainView mainView;
    /**
     * Set from the switch callback. show loads urls.get(shown) with shown at 0, so the list must
     * hold at least one entry when the switch says show.
     */
    private ArrayList<String> urls;
    /**
     * Index of the page now loaded; it starts at 0 and only moves forward.
     */
    private int shown;
    private boolean closed;

    public EfunAdsWallEntrance(Activity activity, EfunAdsWallEntity entity) {
        this.activity = activity;
        this.entity = entity;
        this.config = entity.getConfigEntity();
    }

    public void open() {
        EfunAdsWallUtil.getNoticeInformation(activity, config.getAdsWallType(), new EfunAdsWallUniControlCallback() {
            @Override
            public void onUniControlReturn(boolean show, ArrayList<String> result) {
                // dialog is still null here, so close skips the dismiss and the daily save and
                // only tells the close callback.
                if (!show || activity.isFinishing()) {
                    close();
                    return;
                }
                urls = result;
                show();
            }
        });
    }

    private void show() {
        int[] screen = EfunAdsWallUtil.getScreenPhysicalPixel(activity);
        // The sizes are ratios of the physical screen, truncated to int; for example, a width of
        // 1920 at ratio 0.8 gives 1536.
        int width = (int) (screen[0] * entity.getWidthRatio());
        int height = (int) (screen[1] * entity.getHeightRatio());
        mainView = new EfunAdsWallMainView(activity, config, width, height);
        // A plain WebViewClient keeps link loads in this WebView, so its history can grow and
        // back() can walk it.
        mainView.getWebView().setWebViewClient(new WebViewClient());

        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        };
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox and the hint text share this toggle. close reads the selected state
                // to decide whether to save the daily time.
                mainView.getCheckBox().setSelected(!mainView.getCheckBox().isSelected());
            }
        };
        // Any control may be absent from the view, so each wiring is null-checked.
        if (mainView.getBackBtn() != null) {
            mainView.getBackBtn().setOnClickListener(back);
        }
        if (mainView.getUnAuthorizedBackBtn() != null) {
            mainView.getUnAuthorizedBackBtn().setOnClickListener(back);
        }
        if (mainView.getCloseBtn() != null) {
            // With three URLs, taps load index 1 and then 2; at shown 2 the test 3 < 3 fails and
            // the wall closes.
            mainView.getCloseBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ads wall shows its pages in turn; the last one's close closes the wall.
                    if (config.getAdsWallType() == AdsWallType.ADVERTISE_WALL && shown + 1 < urls.size()) {
                        mainView.getWebView().loadUrl(urls.get(++shown));
                    } else {
                        close();
                    }
                }
            });
        }
        if (mainView.getCheckBox() != null) {
            mainView.getCheckBox().setOnClickListener(toggle);
            if (mainView.getDailyHintContent() != null) {
                mainView.getDailyHintContent().setOnClickListener(toggle);
            }
        }

        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(mainView, new ViewGroup.LayoutParams(width, height));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Other keys go to the default handling. Back is consumed on both down and up but
                // acts only on up, so one press runs back() once.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                }
                return true;
            }
        });
        mainView.getWebView().loadUrl(urls.get(shown));
        dialog.show();
    }

    private void back() {
        // Walks the WebView's history first and closes only when nothing is left to go back to.
        if (mainView.getWebView().canGoBack()) {
            mainView.getWebView().goBack();
        } else {
            close();
        }
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (dialog != null) {
            // A non-null dialog means show ran, so mainView is set. The current wall-clock millis
            // are saved only for an ads wall whose checkbox is selected.
            if (config.getAdsWallType() == AdsWallType.ADVERTISE_WALL && mainView.getCheckBox() != null
                    && mainView.getCheckBox().isSelected()) {
                EfunAdsWallUtil.saveLastDailyTime(activity, System.currentTimeMillis());
            }
            dialog.dismiss();
        }
        // Runs even when nothing was shown, so the caller always learns that the flow has ended.
        if (entity.getCloseCallBack() != null) {
            entity.getCloseCallBack().webViewClosed();
        }
    }
}
