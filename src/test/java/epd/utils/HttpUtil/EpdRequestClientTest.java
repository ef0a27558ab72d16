package epd.utils.HttpUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import epd.utils.HttpUtil.bean.EpdRequestBean;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Parameters go in the query (GET) or the form body (POST); the answer comes back on the main
 * thread, an HTTP error as onError.
 */
@RunWith(RobolectricTestRunner.class)
public class EpdRequestClientTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.route("echo.shtml", request -> StandInServer.Reply.json(
                request.exchange.getRequestMethod() + " " + request.exchange.getRequestURI().getRawQuery() + " " + request.param("name")));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private String call(String path, EpdRequestClient.EnumRequest method) throws InterruptedException {
        final String[] answer = new String[1];
        EpdRequestClient.newCall(new EpdRequestBean.Builder()
                .url(StandInServer.BASE + path)
                .params(Collections.singletonMap("name", "a b"))
                .callback(new EpdRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        answer[0] = (Looper.myLooper() == Looper.getMainLooper() ? "main: " : "worker: ") + result;
                    }

                    @Override
                    public void onError() {
                        answer[0] = "error";
                    }
                })
                .build(), method).execute();
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void sendsParamsByMethodAndAnswersOnTheMainThread() throws Exception {
        assertEquals("main: GET name=a+b a b", call("echo.shtml", EpdRequestClient.EnumRequest.GET));
        assertEquals("main: POST null a b", call("echo.shtml", EpdRequestClient.EnumRequest.POST));
        assertEquals("error", call("missing.shtml", EpdRequestClient.EnumRequest.POST));
    }
}
