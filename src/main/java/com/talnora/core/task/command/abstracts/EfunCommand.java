package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request to a server: a form POST (UTF-8, application/x-www-form-urlencoded) of
 * {@link #getRequestParams()} to the preferred URL + {@link #getRequestPath()}, and if that fails
 * (no connection or a non-2xx status), to the spare URL + the same path.
 * <p>
 * To write a command, extend this class and implement the two methods:
 * <ul>
 * <li>{@code getRequestPath()}: the path appended to the base URL, e.g. {@code "member_login.shtml"}
 * (the base URLs end with "/"; a leading "/" on the path is dropped; "" posts to the base URL itself);</li>
 * <li>{@code getRequestParams()}: the form fields (null values are sent as "").</li>
 * </ul>
 * The caller sets the base URLs ({@link #setPreferredUrl}, {@link #setSparedUrl}); a command that
 * knows its own URL may set them in its constructor. {@link #getLanguage()} gives the language set by
 * the caller, for commands that send it. Run it with
 * {@code EfunCommandExecute.getInstance().asynExecute(context, cmd)}: that shows
 * {@link #getCommandMsg()} in a progress dialog (when the context is an Activity and the message is
 * not empty), calls {@link #execute()} off the main thread, then hands the command to its callback
 * on the main thread. Afterwards {@link #getResponse()} holds the body as text ("" when both URLs
 * failed) and {@link #getRawResponseData()} the raw bytes (empty when both failed).
 */
public abstract class EfunCommand {

    private static final int TIMEOUT_MS = 20000;

    private String commandMsg;
    private String language;
    private String preferredUrl;
    private String sparedUrl;
    private EfunCommandCallBack callback;
    private String response = "";
    private byte[] rawResponseData = new byte[0];

    /** The path appended to the preferred/spare base URL. */
    protected abstract String getRequestPath();

    /** The form fields to post. */
    protected abstract Map<String, String> getRequestParams();

    /** Sends the request, blocking: the preferred URL first, then the spare one. */
    public void execute() {
        response = "";
        rawResponseData = new byte[0];
        if (!post(preferredUrl)) {
            post(sparedUrl);
        }
    }

    private boolean post(String baseUrl) {
        if (baseUrl == null || baseUrl.length() == 0) {
            return false;
        }
        String url = joinUrl(baseUrl, getRequestPath());
        HttpURLConnection connection = null;
        try {
            byte[] body = encodeForm(getRequestParams()).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                EfunLogUtil.logE("request " + url + " failed: HTTP " + code);
                return false;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            rawResponseData = buffer.toByteArray();
            response = new String(rawResponseData, "UTF-8");
            return true;
        } catch (Exception e) {
            EfunLogUtil.logE("request " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String joinUrl(String baseUrl, String path) {
        if (path == null || path.length() == 0) {
            return baseUrl;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    private static String encodeForm(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    public String getResponse() {
        return response;
    }

    public byte[] getRawResponseData() {
        return rawResponseData;
    }

    public String getCommandMsg() {
        return commandMsg;
    }

    public void setCommandMsg(String commandMsg) {
        this.commandMsg = commandMsg;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public String getSparedUrl() {
        return sparedUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }
}
