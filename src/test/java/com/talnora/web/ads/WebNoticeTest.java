/*
 * Checks that MainActivity.login() shows a web notice dialog before the SDK login. The notice's
 * page runs against StandInServer. An SDK login is counted as a started PageContainer activity,
 * read from the activity's queue of started intents. The dialog is found as Robolectric's latest
 * dialog, and its notice view is the first child of the content frame. After each test, every
 * activity is finished and the server is stopped. The last test never starts the server.
 */
package com.talnora.web.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.se.zsj.MainActivity;
import com.se.zsj.TestActivities;
import com.talnora.core.db.EfunDatabase;
import com.talnora.os.ui.PageContainer;
import com.talnora.web.ads.view.EfunAdsWallMainView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.SwitchRoutes;

/**
 * MainActivity.login() shows the system notice first; the SDK login starts once the notice closes,
 * or at once when there is none to show.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNoticeTest {

    private MainActivity game;
    /**
     * Keeps a running total because sdkLogins drains the queue of started intents on each call; a
     * later call adds only new starts.
     */
    private int logins;

    @After
    public void stopServer() {
        TestActivities.finishAll();
        StandInServer.stop();
    }

    @Test
    public void noticeShowsTheStandInPageWithTheStoredLoginAndLoginStartsOnceWhenItCloses() throws Exception {
        StandInServer.start();
        game = TestActivities.start(MainActivity.class, null);
        // The stored value "42_s_9_1000" shows up in the notice URL as userid=42, sign=s_9 and
        // timestamp=1000, so the sign keeps its inner underscore.
        EfunDatabase.saveSimpleInfo(game, "Efun.db", "efun_login_info", "42_s_9_1000");
        game.login();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        EfunAdsWallMainView notice = noticeView();
        assertEquals(StandInServer.BASE + "notice.html?userid=42&sign=s_9&timestamp=1000&gameCode=zsj&language=en_US",
                shadowOf(notice.getWebView()).getLastLoadedUrl());
        // The notice is open but no login has started yet; login waits for the notice to close.
        assertEquals(0, sdkLogins());

        // Both close and back are clicked, and the count afterwards must be exactly 1, so the
        // second click must not start another login.
        notice.getCloseBtn().performClick();
        notice.getBackBtn().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, sdkLogins());
    }

    @Test
    public void noticeSwitchedOffGoesStraightToLogin() throws Exception {
        StandInServer.start();
        SwitchRoutes.setOn("notice", false);
        startLoginWithoutNotice();
    }

    @Test
    public void unreachableServerStillGoesToLogin() {
        // The server is never started in this test, so the notice request cannot reach it.
        startLoginWithoutNotice();
    }

    private void startLoginWithoutNotice() {
        game = TestActivities.start(MainActivity.class, null);
        game.login();
        waitFor(() -> sdkLogins() > 0);
        // Null means that no dialog was shown at any point during this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, sdkLogins());
    }

    private static EfunAdsWallMainView noticeView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (EfunAdsWallMainView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** How often the SDK login (PageContainer) has been started. */
    private int sdkLogins() {
        Intent intent;
        // Each getNextStartedActivity call removes an intent from the queue, and only intents
        // naming PageContainer are counted.
        while ((intent = shadowOf(game).getNextStartedActivity()) != null) {
            if (PageContainer.class.getName().equals(intent.getComponent().getClassName())) {
                logins++;
            }
        }
        return logins;
    }

    /**
     * Polls for up to 10 seconds, running the main looper every 20 ms. It returns quietly on
     * timeout, so the caller's assertion reports the failure. The last idle runs any work posted
     * after the final check.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
