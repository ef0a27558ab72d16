/*
 * Shows one web page in a WebView: views are found by resource name, the address comes from the
 * "Url" entry of the bundle handed to onActivityCreated, and a progress bar follows loading until
 * the view is torn down.
 */
package epd.module.Common.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talnora.core.tools.EfunResourceUtil;

import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;

/**
 * A web page of the platform: shows the URL of its "Url" argument.
 */
public class CommonWebFr extends BaseContainFragment {

    /**
     * Kept so onDestroyView can destroy it; null before the view is built and after destroy.
     */
    private WebView webView;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_common_web");
    }

    @Override
    protected void onActivityCreated(View view, Bundle bundle) {
        webView = (WebView) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "wv_common_web"));
        final ProgressBar progressBar = (ProgressBar) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "pb_common_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // E.g. 40 shows the bar at 40 percent; 100 hides it until a later load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = bundle.getString("Url");
        // Without a "Url" entry the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
