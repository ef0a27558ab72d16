/*
 * Performs one epd HTTP request and hands its outcome to the bean's callback. execute either
 * queues send on a shared cached thread pool or runs it on the calling thread. send encodes the
 * parameters, writes them as the query string for GET or as a form body for POST, and reads the
 * body of a 2xx answer as UTF-8. Any other status or any exception leaves no body. The callback is
 * then posted to the main looper and gets onSuccess with the body or onError.
 */
package epd.utils.HttpUtil;

import android.os.Handler;
import android.os.Looper;

import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;
import epd.utils.log.PlatformLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends epd requests over HTTP: GET with the parameters in the query string, POST with a
 * form-urlencoded body. The callback always runs on the main thread.
 */
public class EpdRequestClient {

    public enum EnumRequest {
        GET, POST
    }

    /**
     * Shared by every client; the cached pool creates threads as needed and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper so callbacks run on the UI thread even when send ran on a worker.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final EpdRequestBean bean;
    private final EnumRequest method;
    private final boolean async;

    private EpdRequestClient(EpdRequestBean bean, EnumRequest method, boolean async) {
        this.bean = bean;
        this.method = method;
        this.async = async;
    }

    /** A request sent on a worker thread. */
    public static EpdRequestClient newCall(EpdRequestBean bean, EnumRequest method) {
        return new EpdRequestClient(bean, method, true);
    }

    /** async false: sent on the calling thread (for callers already on a worker thread). */
    public static EpdRequestClient newCall(EpdRequestBean bean, EnumRequest method, boolean async) {
        return new EpdRequestClient(bean, method, async);
    }

    public void execute() {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                send();
            }
        };
        if (async) {
            EXECUTOR.execute(send);
        } else {
            send.run();
        }
    }

    private void send() {
        String body = null;
        HttpURLConnection conn = null;
        try {
            String query = encode(bean.getParams());
            String url = bean.getUrl();
            // A URL that already holds "?" gets "&" plus the query, one without gets "?" plus the
            // query; an empty query leaves the URL unchanged.
            if (method == EnumRequest.GET && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            // Logs the URL without the parameters.
            PlatformLogUtil.logI(method + " " + bean.getUrl());
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 30 s to read; a timeout throws and ends as onError.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method.name());
            if (method == EnumRequest.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // Only 2xx counts; any other status leaves body null and leads to onError.
            if (conn.getResponseCode() / 100 == 2) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
                body = bytes.toString("UTF-8");
            } else {
                PlatformLogUtil.logI("HTTP " + conn.getResponseCode() + " " + bean.getUrl());
            }
        } catch (Exception e) {
            PlatformLogUtil.logI("request failed: " + bean.getUrl() + " " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final String result = body;
        final EpdRequestCallback callback = bean.getCallback();
        // Without a callback the answer is dropped once the connection is closed.
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // An empty 2xx body is still a success, since only null means failure.
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Joins entries in the map's iteration order as key=value pairs separated by "&", with both
     * sides UTF-8 URL-encoded; a null value is sent as an empty string. E.g. {"vcode": "a b"}
     * gives "vcode=a+b".
     */
    private static String encode(Map<String, ?> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }
}
