package com.talnora.os.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.se.zsj.MainActivity;
import com.se.zsj.TestActivities;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.utils.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared set-up of the login tests: the game as the program starts it (MainActivity, doInit), the
 * login pages it opens (callSdkLogin, then PageContainer from the started intent), taps on the
 * pages' texts, and bounded waits for the server's answers.
 */
public class LoginTestHelper {
    public static final String LOGIN = "ThirdPartyObj.loginCallbackMethod: ";
    public static final String LOGOUT = "ThirdPartyObj.logoutCallbackMethod: ";

    public final Application app = RuntimeEnvironment.getApplication();
    public MainActivity main;
    public PageContainer page;
    /** Every LoginParameters the game's listener got, in order. */
    public final List<LoginParameters> results = new ArrayList<LoginParameters>();

    /** Starts the stand-in server (fresh data) with storage granted; startGame() then starts the game. */
    public LoginTestHelper() throws Exception {
        StandInServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayer.MESSAGES.clear();
    }

    /** MainActivity as the program starts it (its initial() asks for the login switch), then doInit. */
    public void startGame() {
        main = TestActivities.start(MainActivity.class, null);
        main.doInit("ThirdPartyObj", "initCallbackMethod", "loginCallbackMethod", "logoutCallbackMethod",
                "payCallBackMethod", "exitCallbackMethod");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * callSdkLogin (starting the game first if not yet), then the PageContainer it starts; the
     * game's listener is wrapped to record results.
     */
    public PageContainer openLogin() {
        if (main == null) {
            startGame();
        }
        main.callSdkLogin();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final OnEfunLoginListener game = ProxyManager.getInstance().getEfunLoginListener();
        ProxyManager.getInstance().setEfunLoginListener(new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters parameters) {
                results.add(parameters);
                game.onFinishLoginProcess(parameters);
            }
        });
        page = TestActivities.start(PageContainer.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps the view showing the page's "<language>_<key>" text. */
    public void tap(String key) {
        String text = EfunHelper.getString(page, key);
        View view = find(page.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the page shows, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<String>();
        collect(page.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public Fragment visible(String tag) {
        Fragment fragment = page.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /** Runs the main looper (and its clock) until the condition holds, at most 10 s. */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", false);
    }

    /** Waits for a shown dialog other than a request's progress dialog and returns it. */
    public AlertDialog dialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The messages the game got that start with the prefix, without it. */
    public List<String> messages(String prefix) {
        List<String> found = new ArrayList<String>();
        for (String message : new ArrayList<String>(UnityPlayer.MESSAGES)) {
            if (message.startsWith(prefix)) {
                found.add(message.substring(prefix.length()));
            }
        }
        return found;
    }

    /** Waits for the n-th login message (1-based) and returns it. */
    public String loginMessage(final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages(LOGIN).size() >= n;
            }
        });
        return messages(LOGIN).get(n - 1);
    }

    /** The user id of a login message "0,<userId>,<sign>,<timestamp>,<fbId>". */
    public static String userId(String loginMessage) {
        return loginMessage.split(",", -1)[1];
    }

    /** Logs in as a guest from the index page and returns the game's login message. */
    public String guestLogin() throws Exception {
        int before = messages(LOGIN).size();
        openLogin();
        tap("index_login_mac");
        return loginMessage(before + 1);
    }

    public void stop() {
        TestActivities.finishAll();
        StandInServer.stop();
    }
}
