package epd.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RechargeWebView extends WebViewWithJS{

    //是否禁止进行证书验证，默认为false。（正式版本 应当强制为false）
    protected boolean DISABLE_SSL_CHECK_FOR_TESTING = false;

    /**
     * Added as a child of the web view; it becomes visible when a page starts, hides when it
     * finishes, and tracks the chrome client's progress in between.
     */
    private ProgressBar mLoading;
    private Context mContext;

    public RechargeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public RechargeWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        mLoading = new ProgressBar(getContext(),null, android.R.attr.progressBarStyleHorizontal);
        // The height of 5 is raw pixels and is not scaled by density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        mLoading.setLayoutParams(layoutParams);
        mLoading.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "epd_progress_web_loading_horizontal"));
        mLoading.setIndeterminate(false);
        mLoading.setProgressDrawable(getContext().getResources().getDrawable(EfunResourceUtil.findDrawableIdByName(getContext(), "epd_progress_web_loading_horizontal")));
        addView(mLoading);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置是否这个页面宽度一直保持屏幕宽度，即禁止横向滚动。这个需要结合MATCH_PARENT使用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置H5的缩放 值为false时，WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 设置H5页面是否支持变焦，二者合用可以实现页面的缩放
        webSettings.setSupportZoom(true);


        //启用DOM存储
        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultFontSize(20);

        webSettings.setLoadsImagesAutomatically(true);

        //触屏事件响应
        requestFocusFromTouch();

        setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("platform","errorCode:"+errorCode);
                Log.e("platform","failingUrl:"+failingUrl);
            }

            /**
             * 证书校验失败时默认取消加载，仅在测试开关打开时继续
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (DISABLE_SSL_CHECK_FOR_TESTING) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoading.setVisibility(GONE);
            }


            // Always returns true, so the WebView never follows a link by itself. Only the http
            // branch loads anything into this view, and URLs with other schemes are dropped
            // without any action.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri uri = Uri.parse(url);
                Log.d("platform", "recharweb:"+url);
                // Prefix matching is case-sensitive, so a URL starting with "HTTP:" or "Intent:"
                // falls through to the no-action path.
                if(uri.toString().startsWith("intent://")){
                    try{
                        // The BROWSABLE category, null component and null selector make the
                        // intent resolve the way a browser link would, not to an explicit
                        // component. A parse failure or a missing handler is caught, and the URL
                        // is still consumed.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);
                        return true;
                    }catch(Exception e){
                        Log.d("platform","intent uri failed");
                        return true;
                    }
                }else if(uri.toString().startsWith("sms:")) {
                    String decode_url = null;
                    try {
                        // The whole URL is decoded before splitting, a '+' kept as it is. For
                        // example, "sms:123?body=hello" gives number "123" and body "hello".
                        // Without a '?' nothing is sent, and only the text between the first and
                        // second '=' becomes the body.
                        decode_url = URLDecoder.decode(url.replace("+", "%2B"),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Log.e("platform","url编码转换错误"+url);
                        return true;
                    }
                    String[] url_sec = decode_url.split("\\?");
                    if(url_sec.length > 1){
                        // The part before '?' is split on ':' and its second piece is the number.
                        // So "sms:?body=x" yields one piece and nothing is sent, and
                        // "sms:123?body=" does the same, since the body split gives one piece.
                        String[] phone_sec = url_sec[0].split("\\:");
                        String[] content_sec = url_sec[1].split("\\=");

                        if(phone_sec.length > 1 && content_sec.length > 1){
                            sendMessage(phone_sec[1], content_sec[1]);
                        }
                    }
                }else if(uri.toString().startsWith("http")){
                    view.loadUrl(url);
                }

                return true;
            }
        });

        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mLoading.setProgress(newProgress);
            }
        });
    }

    /**
     * 调用手机短信界面
     */
    private void sendMessage(String phoneNumber, String message) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        getContext().startActivity(intent);
    }


}
