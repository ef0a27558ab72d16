/*
 * Runs each kind of login end to end from MainActivity. These are guest, account, welcome-back,
 * saved phone, the third-party buttons, a device bound to an account, back on the first page and
 * switching account. LoginTestHelper opens the login PageContainer through callSdkLogin and
 * records every LoginParameters the game's listener gets. Checks read both the game's Unity
 * messages and those recorded results. h.stop() then closes the activities and the server.
 */
package com.talnora.os.ui;

import static com.talnora.os.ui.LoginTestHelper.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.ui.fragment.EfunLoginFragment;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.EnterPhonePasswordView;
import com.talnora.os.utils.EfunHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LoginRoutes;

/** Each kind of login, from MainActivity as the game calls it, with the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PageContainerTest {
    private LoginTestHelper h;

    @Before
    public void setUp() throws Exception {
        h = new LoginTestHelper();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    @Test
    public void guestLoginGivesTheSameUserOnTheSameDevice() throws Exception {
        String first = h.guestLogin();
        // A guest login message has five fields: 0, a numeric user id, a 32-character lowercase
        // hex sign, a numeric timestamp and an empty last field.
        assertTrue(first, first.matches("0,\\d+,[0-9a-f]{32},\\d+,"));
        assertTrue(h.page.isFinishing());
        // After switchAccount, a second guest login on the same device gets the same user id.
        h.main.switchAccount();
        assertEquals(userId(first), userId(h.guestLogin()));
    }

    @Test
    public void accountLoginChecksFieldsAndPassword() throws Exception {
        long userId = LoginRoutes.addAccount("alice", "secret1");
        h.openLogin();
        h.tap("index_login_efun");
        EfunLoginView view = (EfunLoginView) h.visible("efun_login_fragment").getView();
        // An empty form is refused on the page with the empty-account toast before any request.
        h.tap("btn_login");
        assertEquals(EfunHelper.getString(h.page, "toast_account_empty"), ShadowToast.getTextOfLatestToast());

        view.getEtAccount().setText("alice");
        view.getEtPassword().setText("wrong");
        h.tap("btn_login");
        // A wrong password shows the server's message and sends the game no login.
        h.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(h.messages(LoginTestHelper.LOGIN).isEmpty());

        view.getEtPassword().setText("secret1");
        h.tap("btn_login");
        assertEquals(String.valueOf(userId), userId(h.loginMessage(1)));
    }

    @Test
    public void welcomeBackLogsInAgainWhenTheCountEnds() throws Exception {
        String first = h.guestLogin();
        h.openLogin();
        assertNotNull(h.visible("welcome_fragment"));
        // The welcome page logs in by itself when its countdown ends, and advancing the looper
        // clock 4 s is enough. The result code is 1000, the same code a repeat third-party login
        // gets below.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(userId(first), userId(h.loginMessage(2)));
        assertEquals("1000", h.results.get(1).getCode());
    }

    @Test
    public void savedPhoneLogsInWithItsPassword() throws Exception {
        long userId = LoginRoutes.addAccount("86-13800000000", "pw2");
        EfunHelper.savePhoneValuesByEfunDES(h.app, new String[]{"86", "13800000000", "pw2"});
        h.openLogin();
        h.tap("index_login_phone_login");
        EnterPhonePasswordView view = (EnterPhonePasswordView) h.visible("enter_phone_password_fragment").getView();
        // The saved country code and number are shown as +86 13800000000.
        assertEquals("+86 13800000000", view.getTvPhoneNumber().getText().toString());
        h.tap("btn_login");
        assertEquals(String.valueOf(userId), userId(h.loginMessage(1)));
        assertEquals("phone_login", h.results.get(0).getLoginType());
    }

    @Test
    public void thirdPartyLoginsMakeTheUserOnceAndFacebookGivesItsId() throws Exception {
        // n counts login messages across both loops, so message n and results.get(n - 1) belong to
        // the current login.
        int n = 0;
        for (String type : new String[]{"google", "fb", "twitter", "vk"}) {
            // For each type, the first login gets code 1006 and the second gets 1000.
            for (String code : new String[]{"1006", "1000"}) {
                h.openLogin();
                h.tap("index_login_" + type);
                String message = h.loginMessage(++n);
                assertEquals(type, code, h.results.get(n - 1).getCode());
                // Only Facebook logins carry a third-party id, 15 digits at the end of the
                // message. Every other type ends with an empty field.
                String fbId = "fb".equals(type) ? h.results.get(n - 1).getThirdPlateId() : "";
                assertTrue(message, message.endsWith("," + fbId) && (fbId.isEmpty() || fbId.matches("\\d{15}")));
                // Switching account before the next round makes openLogin show the index page
                // again rather than the welcome page.
                h.main.switchAccount();
            }
        }
    }

    @Test
    public void boundDeviceOffersItsAccount() throws Exception {
        LoginRoutes.addAccount("bob", "pw3");
        // Binding the device address to bob makes the guest button ask about bob instead of
        // logging in.
        LoginRoutes.bindDevice(EfunLocalUtil.getLocalMacAddress(h.app), "bob");
        h.openLogin();
        h.tap("index_login_mac");
        AlertDialog dialog = h.dialog();
        assertEquals(String.format(EfunHelper.getString(h.page, "dialog_has_bound"), "bob"), shadowOf(dialog).getMessage().toString());
        // Accepting opens the account login page with bob filled in, and no login is reported.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EfunLoginFragment login = (EfunLoginFragment) h.visible("efun_login_fragment");
        assertEquals("bob", ((EfunLoginView) login.getView()).getEtAccount().getText().toString());
        assertTrue(h.messages(LoginTestHelper.LOGIN).isEmpty());
    }

    @Test
    public void backOnTheFirstPageEndsWith1101AndTheExitDialog() throws Exception {
        h.openLogin();
        h.page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the first page reports code 1101 to the listener, closes the page and shows the
        // game's exit dialog.
        assertEquals("1101", h.results.get(0).getCode());
        assertTrue(h.page.isFinishing());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确认退出游戏吗？", shadowOf(exit).getMessage().toString());
    }

    @Test
    public void switchAccountReportsLogoutAndTheIndexPageComesBack() throws Exception {
        h.guestLogin();
        h.main.switchAccount();
        // switchAccount sends the logout callback with 0, and the next login opens on the index
        // page.
        assertEquals("[0]", h.messages(LoginTestHelper.LOGOUT).toString());
        h.openLogin();
        assertNotNull(h.visible("index_fragment"));
    }
}
