package epd.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The platform's WebView base (RechargeWebView sets it up).
 */
public class WebViewWithJS extends WebView {

    public WebViewWithJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewWithJS(Context context) {
        super(context);
    }
}
