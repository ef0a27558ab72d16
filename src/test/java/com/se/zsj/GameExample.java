/*
 * Plays a whole session as the Unity game would, printing instead of asserting. The steps are:
 * init; login through the notice dialog and the guest entry on the login page; the floating button
 * with its menu; the community, help desk and member centre pages; then role, event, language, pay
 * and Facebook calls; and a switch of account. Results arrive later, so each step polls with
 * idleMainLooper and 20 ms sleeps, up to 500 times (about 10 seconds), until the dialog, message,
 * view or adapter it needs appears. print writes each received message once, keeping its place in
 * printed.
 */
package com.se.zsj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.ads.event.EfunEvent;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.utils.EfunHelper;
import com.talnora.web.ads.view.EfunAdsWallMainView;
import com.unity3d.player.UnityPlayer;

import epd.floating.view.FloatingArea;
import epd.widget.PullDownEditText;
import epd.module.FragmentContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import epd.module.Common.base.bean.BaseModuleInfo;
import epd.widget.StripProgressBar;
import standin.StandInServer;

/**
 * The program's start (README): Robolectric creates VKApplication and starts MainActivity, the
 * stand-in server runs on 127.0.0.1, and this example does the Unity game's part: it calls
 * MainActivity's public methods in the order a game would and prints every message that comes
 * back through UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Each test starts StandInServer first; afterwards every activity started through
     * TestActivities is finished before the server stops.
     */
    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        TestActivities.finishAll();
        StandInServer.stop();
    }

    @Test
    public void play() throws Exception {
        // doInit gives the game object name ThirdPartyObj and the callback names that later
        // replies are addressed to.
        MainActivity game = TestActivities.start(MainActivity.class, null);
        game.doInit("ThirdPartyObj", "initCallbackMethod", "loginCallbackMethod", "logoutCallbackMethod",
                "payCallBackMethod", "exitCallbackMethod");
        ShadowLooper.idleMainLooper();
        print();

        // login: the system notice first (the stand-in's page); the player closes it, then the SDK login starts
        game.login();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The notice is the latest dialog, and the view cast to EfunAdsWallMainView is the first
        // child of its content; its web view's last loaded URL is printed.
        EfunAdsWallMainView notice = (EfunAdsWallMainView) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("notice page opened: " + shadowOf(notice.getWebView()).getLastLoadedUrl());
        // The log count is taken before the close so only lines logged by closing the notice are
        // printed.
        int logged = ShadowLog.getLogsForTag("Efun Java").size();
        notice.getCloseBtn().performClick();
        ShadowLooper.idleMainLooper();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Efun Java").subList(logged, ShadowLog.getLogsForTag("Efun Java").size())) {
            System.out.println("after closing the notice: " + item.msg);
        }
        // Robolectric does not launch started activities itself, so the intent recorded by the
        // shadow is started by hand through TestActivities.
        Intent next = shadowOf(game).getNextStartedActivity();
        System.out.println("next activity started: " + (next == null ? "none" : next.getComponent().getClassName()));
        print();

        // the login page: the player taps the guest entry and allows storage when asked
        PageContainer loginPage = TestActivities.start(PageContainer.class, next);
        ShadowLooper.idleMainLooper();
        // tap looks for the view showing the guest entry's text in the current language and clicks
        // it or its clickable parent.
        tap(loginPage.getWindow().getDecorView(), EfunHelper.getString(loginPage, "index_login_mac"));
        ShadowActivity.PermissionsRequest asked = shadowOf(loginPage).getLastRequestedPermission();
        // Robolectric does not answer permission requests, so the grant is made on the shadow
        // application and onRequestPermissionsResult is called directly; when nothing was asked,
        // this is skipped.
        if (asked != null) {
            shadowOf(loginPage.getApplication()).grantPermissions(asked.requestedPermissions);
            loginPage.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
        }
        // Waits for any message beyond those received before the tap, rather than for a fixed
        // time.
        int received = UnityPlayer.MESSAGES.size();
        for (int i = 0; i < 500 && UnityPlayer.MESSAGES.size() == received; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        print();

        // in the game with a role: the floating platform button, its red dot and its menu
        game.showPlatformBtn("{\"show\":1,\"serverCode\":\"1\",\"roleId\":\"10001\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}");
        FloatingArea button = null;
        for (int i = 0; i < 500 && (button = floatingButton(game)) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("floating button: " + (button == null ? "not shown"
                : "shown, red dot " + (button.getRedDot().getVisibility() == View.VISIBLE ? "on" : "off")));
        if (button != null) {
            button.performClick();
            ViewGroup menu = null;
            // The menu is looked for among all windows; the last visible one holding circleLayout
            // wins.
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
                if (window.getVisibility() == View.VISIBLE && window.findViewById(R.id.circleLayout) != null) {
                    menu = window.findViewById(R.id.circleLayout);
                }
            }
            // Each item prints its name and whether its red dot is visible; if no menu window was
            // found, menu stays null and nothing prints.
            for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
                View item = menu.getChildAt(i);
                System.out.println("floating menu item: " + ((TextView) item.findViewById(R.id.tv_floating_name)).getText()
                        + (item.findViewById(R.id.iv_floating_red_dot).getVisibility() == View.VISIBLE ? " (red dot)" : ""));
            }

            // the community: the player taps its item; four tabs with their red dots, the events listed
            View community = null;
            // Items are found by their shown label, Community here; if no label matches, the whole
            // section is skipped.
            for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
                if ("Community".equals(((TextView) menu.getChildAt(i).findViewById(R.id.tv_floating_name)).getText().toString())) {
                    community = menu.getChildAt(i);
                }
            }
            if (community != null) {
                community.performClick();
                // Like the login page, the community page is started by hand from the intent the
                // click recorded.
                FragmentContainerActivity page = TestActivities.start(FragmentContainerActivity.class,
                        shadowOf(game).getNextStartedActivity());
                ViewGroup tabs = page.findViewById(R.id.tab_commu_summary);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    // Each tab's first child is read as its label and its second as its red dot.
                    ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
                    System.out.println("community tab: " + ((TextView) tab.getChildAt(0)).getText()
                            + (tab.getChildAt(1).getVisibility() == View.VISIBLE ? " (red dot)" : ""));
                }
                ViewGroup list = null;
                // Polls until the recycler view has rows, calling findViewById again each round;
                // at most the first three titles are printed.
                for (int i = 0; i < 500 && (list = page.findViewById(R.id.recyclerView)).getChildCount() == 0; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                for (int i = 0; i < list.getChildCount() && i < 3; i++) {
                    System.out.println("community events: " + ((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText());
                }
            }

            // the help desk: the player opens the menu again and taps its item; the role the game reported is chosen
            button.performClick();
            // Help is searched for in every visible window holding circleLayout; the last match
            // found is used.
            View help = null;
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
                ViewGroup items = window.getVisibility() == View.VISIBLE ? window.findViewById(R.id.circleLayout) : null;
                for (int i = 0; items != null && i < items.getChildCount(); i++) {
                    if ("Help".equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_floating_name)).getText().toString())) {
                        help = items.getChildAt(i);
                    }
                }
            }
            if (help != null) {
                help.performClick();
                FragmentContainerActivity page = TestActivities.start(FragmentContainerActivity.class,
                        shadowOf(game).getNextStartedActivity());
                PullDownEditText role = page.findViewById(R.id.pdet_cs_staff_service_role);
                // Waits until the role field shows text; the server field is read after that,
                // without a wait of its own.
                for (int i = 0; i < 500 && role.getNormalText().isEmpty(); i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                ViewGroup tabs = page.findViewById(R.id.tab_cs);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    System.out.println("help desk tab: " + ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText());
                }
                System.out.println("help desk: " + ((PullDownEditText) page.findViewById(R.id.pdet_cs_staff_service_server)).getNormalText()
                        + ", role " + role.getNormalText());
            }

            // the member centre: the player opens the menu again and taps "Me"; the member's card and module grid
            button.performClick();
            // The same search as for Help, for the item labelled Me.
            View me = null;
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
                ViewGroup items = window.getVisibility() == View.VISIBLE ? window.findViewById(R.id.circleLayout) : null;
                for (int i = 0; items != null && i < items.getChildCount(); i++) {
                    if ("Me".equals(((TextView) items.getChildAt(i).findViewById(R.id.tv_floating_name)).getText().toString())) {
                        me = items.getChildAt(i);
                    }
                }
            }
            if (me != null) {
                me.performClick();
                FragmentContainerActivity page = TestActivities.start(FragmentContainerActivity.class,
                        shadowOf(game).getNextStartedActivity());
                GridView grid = page.findViewById(R.id.gv_person);
                // The wait is on the grid's adapter; the card's nickname, level, exp text, uid and
                // account are read after it, without waits of their own.
                for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
                System.out.println("member centre: " + ((TextView) page.findViewById(R.id.tv_person_contain_nickname)).getText()
                        + ", " + ((TextView) page.findViewById(R.id.tv_person_contain_level)).getText()
                        + ", exp " + ((StripProgressBar) page.findViewById(R.id.spb)).getText()
                        + ", uid " + ((TextView) page.findViewById(R.id.tv_person_contain_uid)).getText()
                        + ", account " + ((TextView) page.findViewById(R.id.tv_person_contain_account)).getText());
                // Each grid item is a BaseModuleInfo printed by name; the adapter check keeps a
                // timed-out wait from throwing.
                for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                    System.out.println("member centre module: " + ((BaseModuleInfo) grid.getAdapter().getItem(i)).getName());
                }
            }
        }
        print();

        // the game's other calls: the role, an event, the language, a purchase, Facebook friends
        int logs = ShadowLog.getLogsForTag("Efun Java").size();
        int events = EfunEvent.SENT.size();
        game.roleLogin("{\"serverCode\":\"1\",\"serverName\":\"S1\",\"roleId\":\"10001\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}");
        game.trackEvent("{\"eventName\":\"level_up\",\"serverCode\":\"1\",\"serverName\":\"S1\",\"roleId\":\"10001\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"13\",\"extraInfo\":\"boss\"}");
        // Reading a string through EfunHelper after ru shows that the SDK text follows the
        // language; en is set back before pay.
        game.setLanguage("ru");
        ShadowLooper.idleMainLooper();
        System.out.println("SDK text in Russian: " + EfunHelper.getString(game, "index_login_mac"));
        game.setLanguage("en");
        game.pay("{\"serverCode\":\"1\",\"roleid\":\"10001\",\"roleName\":\"Hero\",\"roleLevel\":\"13\","
                + "\"productId\":\"gem_60\",\"payStone\":\"60\",\"payMoney\":\"0.99\"}");
        ShadowLooper.idleMainLooper();
        // Only events recorded since the count are printed, each with its label, uid and server.
        for (EfunEventEntity<?> event : EfunEvent.SENT.subList(events, EfunEvent.SENT.size())) {
            System.out.println("event reported: " + event.getSpecialLabel() + " uid=" + event.getUid() + " server=" + event.getServerId());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Efun Java").subList(logs, ShadowLog.getLogsForTag("Efun Java").size())) {
            System.out.println("game log: " + item.msg);
        }
        // print follows without idling the looper, as in GameCallsTest, where these replies are
        // read straight after each call.
        game.authorizeLogin();
        game.getPlayingFriends();
        game.inviteFriends("Join me", "Come and play");
        print();

        // switch account: the SDK logs out
        game.switchAccount();
        // One idle lets the reply to switchAccount reach MESSAGES before the last print.
        ShadowLooper.idleMainLooper();
        print();
    }

    /**
     * Returns the first window that is a FloatingArea, or null while none has been added.
     */
    private static FloatingArea floatingButton(MainActivity game) {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (window instanceof FloatingArea) {
                return (FloatingArea) window;
            }
        }
        return null;
    }

    /** Clicks the view showing the text (or its clickable parent), as a player's tap would. */
    private static boolean tap(View view, String text) {
        // Climbs from the matching text view to the nearest ancestor with a click listener, so a
        // label inside a clickable row is clicked through the row.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // A depth-first search in child order; only the first matching view is clicked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The count of messages already printed; it starts at 0 for each test, since JUnit makes a new
     * instance per test method.
     */
    private int printed;

    private void print() {
        while (printed < UnityPlayer.MESSAGES.size()) {
            System.out.println("game received " + UnityPlayer.MESSAGES.get(printed++));
        }
    }
}
