/*
 * Shows a customer-service page: a title row with a back button on the left and a bold centered
 * title, and below it a web view that fills the rest of the container. The web view's client takes
 * over every navigation. It sends mailto and tel links to other apps through startActivity and
 * loads all other URLs in the same view. The back button and the web view are handed out by
 * getters; nothing here loads a page or listens for taps.
 */
package com.talnora.os.ui.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

/**
 * 联系客服界面布局类
 */
public class ContactCsView extends BaseLinearLayout {

    private ImageView backBtn; // 返回按钮
    private TextView tvContactCs; // 联系客服标题
    private EfunWebView webView; // 客服页面网页视图

    public ContactCsView(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        // The title row is a RelativeLayout, so the back button can be pinned to the left while
        // the title is centered across the full width, whatever the button's size.
        RelativeLayout titlelayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titlelayoutParams.topMargin = (int) mTextSize;
        container.addView(titlelayout, titlelayoutParams);

        // The button height comes from the screen width: first the fraction at index, then the
        // ratio at index + 2. The button's width wraps its center-cropped image.
        int w = (int) (mScreenWidth * Constants.ViewSize.BUTTON_BACK[index]);
        int h = (int) (w * Constants.ViewSize.BUTTON_BACK[index + 2]);

        backBtn = new ImageView(mContext);
        backBtn.setId(EfunUIHelper.generateViewId());
        backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_back_btn"));
        backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, h);

        backButtonParams.leftMargin = (int) mTextSize;
        // A small bottom margin of 0.3 text sizes keeps the button off the bottom edge of the
        // title row.
        backButtonParams.bottomMargin = (int) (mTextSize * 0.3F);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        titlelayout.addView(backBtn, backButtonParams);

        tvContactCs = new TextView(mContext);
        tvContactCs.setGravity(Gravity.CENTER);
        tvContactCs.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // Fake bold thickens the glyphs in the paint instead of switching to a bold typeface.
        tvContactCs.getPaint().setFakeBoldText(true);
        tvContactCs.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(mContext, "ui_text_help_center")));
        tvContactCs.setText(getString("btn_contact_cs"));

        RelativeLayout.LayoutParams contactCsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contactCsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titlelayout.addView(tvContactCs, contactCsParams);

        webView = new EfunWebView(mContext);
        // 支持shouldOverrideUrlLoading，否则无法捕获mailto协议的uri
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto opens a mail app and tel opens the dialer with the number filled in, where
                // the device has one. Any other URL is loaded again in this WebView.
                if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                } else if (url.startsWith("tel:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that the app has handled the URL, so it never
                // navigates on its own. Even plain links load only through the explicit loadUrl
                // above.
                return true;
            }


            // From API 24 the WebView calls this overload instead of the string one. It repeats
            // the same three-way choice on the request's Uri and passes that Uri to the intent as
            // it is, without parsing it again.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if (uri.toString().startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);
                } else if (uri.toString().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    view.loadUrl(uri.toString());
                }
                return true;
            }
        });
        android.webkit.WebSettings webSettings = webView.getSettings();
        // A wide viewport lets the page lay itself out at its own viewport width, and overview
        // mode zooms out so that width fits the view.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        LayoutParams contactCSParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins are half a text size on the sides and the bottom and a fifth of one on top. For
        // mTextSize 40 that gives 20, 8, 20 and 20 px.
        contactCSParams.setMargins((int) (mTextSize * 0.5), (int) (mTextSize * 0.2), (int) (mTextSize * 0.5),
                        (int) (mTextSize * 0.5));
        container.addView(webView, contactCSParams);

    }

    /** Opens the mail or dial link; with no app on the device for it, the tap does nothing. */
    private void startActivity(Intent intent) {
        try {
            // Only a missing handler is caught. Any other failure from startActivity still
            // propagates to the WebView callback.
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public EfunWebView getWebView() {
        return webView;
    }
}
