/*
 * Drives RequestManager's static request methods against StandInServer routes that reply with
 * fixed JSON. Each test checks how a server code maps to a callback value or to a toast. setUp
 * opens the login page through LoginTestHelper, so h.page is the context the calls need, and
 * tearDown stops the activities and the server. Answers arrive asynchronously, so results land in
 * got and are awaited with h.waitFor.
 */
package com.talnora.os.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnora.os.ui.LoginTestHelper;
import com.talnora.os.utils.EfunHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The server codes RequestManager compares, with the stand-in answering each code in turn. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private LoginTestHelper h;
    /**
     * Values the callbacks report. The list is cleared before each checked call, so index 0 holds
     * that call's answer.
     */
    private final List<String> got = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        h = new LoginTestHelper();
        h.openLogin();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * Replaces the route for path, so every following request to it gets reply as JSON whatever it
     * sends.
     */
    private void answer(String path, final String reply) {
        StandInServer.route(path, r -> StandInServer.Reply.json(reply));
    }

    @Test
    public void deviceBindCodes() throws Exception {
        // Each case pairs a code with the expected callback text. 1015 reports bound, while 1001
        // and 1000 report not bound, and the returned name is passed in every case.
        String[][] cases = {{"1015", "true bob"}, {"1001", "false bob"}, {"1000", "false bob"}};
        for (String[] c : cases) {
            answer("login_hasBind.shtml", "{\"code\":\"" + c[0] + "\",\"message\":\"m\",\"userName\":\"bob\"}");
            got.clear();
            RequestManager.checkMacHasBound(h.page, (isBound, name) -> got.add(isBound + " " + name));
            h.waitFor(() -> !got.isEmpty());
            assertEquals(c[0], c[1], got.get(0));
        }
        // Code 1009 shows the server's message as a toast. got was not cleared and still holds the
        // last case's single entry, so a size of 1 shows this callback never ran.
        answer("login_hasBind.shtml", "{\"code\":\"1009\",\"message\":\"Server busy\"}");
        RequestManager.checkMacHasBound(h.page, (isBound, name) -> got.add("called"));
        h.waitFor(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, got.size());
    }

    @Test
    public void accountNameCodes() throws Exception {
        // 1006 means the name is free (notExists true), and 1001 means it is taken.
        for (String code : new String[]{"1006", "1001"}) {
            answer("login_checkName.shtml", "{\"code\":\"" + code + "\",\"message\":\"m\"}");
            got.clear();
            RequestManager.checkAccountExistence(h.page, "carol", notExists -> got.add(String.valueOf(notExists)));
            h.waitFor(() -> !got.isEmpty());
            assertEquals(code, "1006".equals(code) ? "true" : "false", got.get(0));
        }
    }

    @Test
    public void failedLoginsToastAndReportNothing() throws Exception {
        answer("login_thirdPlatLoginOrReg.shtml", "{\"code\":\"1003\",\"message\":\"Account frozen\"}");
        RequestManager.macLogin(h.page);
        h.waitFor(() -> "Account frozen".equals(ShadowToast.getTextOfLatestToast()));
        // An empty reply takes the timeout toast path.
        answer("login_thirdPlatLoginOrReg.shtml", "");
        RequestManager.macLogin(h.page);
        h.waitFor(() -> EfunHelper.getString(h.page, "notify_internet_time_out").equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure reached the game's listener or closed the page.
        assertTrue(h.results.isEmpty());
        assertTrue(!h.page.isFinishing());
    }
}
