package epd.utils.HttpUtil.callback;

/**
 * The answer to an epd request, always delivered on the main thread.
 */
public interface EpdRequestCallback {

    /** The server answered (HTTP 2xx) with this body. */
    void onSuccess(String result);

    /** No answer: network failure or an HTTP error status. */
    void onError();
}
