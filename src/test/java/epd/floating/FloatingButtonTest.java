/*
 * Drives the platform's floating button through MainActivity under Robolectric, against
 * StandInServer. Before each test, setup clears the tracker's DISPATCHED list, initialises the SDK
 * and sets login params. It then calls showPlatformBtn with a role and polls until a FloatingArea
 * appears among the window manager's views. The helpers find the button and the menu by scanning
 * those views. touch() sends MotionEvents that carry both view-local and raw coordinates. The
 * tests cover red dots, the menu, drag docking, the idle half-hide, item pages with their tracking
 * events, and removal.
 */
package epd.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.se.zsj.MainActivity;
import com.se.zsj.R;
import com.se.zsj.TestActivities;
import com.talnora.os.login.entrance.EfunLoginPlatform;
import com.talnora.sdk.entrance.EfunSDK;

import epd.config.bean.PlatformRedDotInfo;
import epd.floating.view.FloatingArea;
import epd.module.FragmentContainerActivity;
import epd.widget.webview.RechargeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The floating button from the README start: MainActivity after doInit and a login, then
 * showPlatformBtn with "show" and a role, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    private MainActivity game;

    @Before
    public void showButton() throws Exception {
        StandInServer.start();
        // DISPATCHED is static, so it is cleared here; each test's tracking assertions then see
        // only their own events.
        GoogleAnalyticsTracker.DISPATCHED.clear();
        game = TestActivities.start(MainActivity.class, null);
        game.doInit("ThirdPartyObj", "onInit", "onLogin", "onLogout", "onPay", "onExit");
        EfunLoginPlatform.getInstance().setLoginParams(game, "1001", "player", "1700000000", "sign-1001", "mac");
        game.showPlatformBtn("{\"show\":1,\"serverCode\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"12\"}");
        // Waits up to 500 × 10 ms for the button window, running the main looper each time so that
        // posted work and server replies can add it.
        for (int i = 0; i < 500 && button() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("button shown", button());
    }

    @After
    public void destroy() {
        TestActivities.finishAll();
        EfunSDK.getInstance().efunDestoryPlatform(game);
        StandInServer.stop();
    }

    @Test
    public void showPutsTheButtonInTheWindowWithARedDot() {
        // The button is attached with the game activity itself as its context.
        assertEquals(game, button().getContext());
        assertEquals(View.VISIBLE, button().getVisibility());
        assertEquals(View.VISIBLE, button().getRedDot().getVisibility());
    }

    @Test
    public void tapOpensTheMenuWithTheSwitchItemsAndAnOutsideTapClosesIt() {
        button().performClick();
        ViewGroup menu = menu();
        List<String> names = new ArrayList<String>();
        List<Integer> dots = new ArrayList<Integer>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            names.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_floating_name)).getText().toString());
            dots.add(menu.getChildAt(i).findViewById(R.id.iv_floating_red_dot).getVisibility());
        }
        assertEquals(Arrays.asList("Me", "Community", "Help", "Store", "Hide"), names);
        // Read against the names: Me, Community and Store show a dot, while Help and Hide do not.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), dots);
        // The button is hidden while the menu is open.
        assertEquals(View.GONE, button().getVisibility());

        // A down event at (1, 1) on the menu window's root lands outside the item circle. It
        // closes the menu and brings the button back.
        touch((View) menu.getParent(), MotionEvent.ACTION_DOWN, 1, 1, 1, 1);
        assertNull(menuOrNull());
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void dragMovesTheButtonAndDocksItToTheNearerEdge() {
        FloatingArea b = button();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) b.getLayoutParams();
        int x = p.x, y = p.y, width = game.getResources().getDisplayMetrics().widthPixels;
        // Worked: the press is at local (10, 10), raw (x+10, y+10). The move to raw (x+60, y+70)
        // minus the 10 px grab offset puts the button at (x+50, y+60).
        touch(b, MotionEvent.ACTION_DOWN, 10, 10, x + 10, y + 10);
        touch(b, MotionEvent.ACTION_MOVE, 0, 0, x + 60, y + 70);
        assertEquals(x + 50, p.x);
        assertEquals(y + 60, p.y);
        // A release at raw width−40 falls in the right half. p.x snaps to width − p.width and y
        // stays put. The dot is then aligned to the button's left side, facing the screen.
        touch(b, MotionEvent.ACTION_UP, 0, 0, width - 40, y + 70);
        assertEquals(width - p.width, p.x);
        assertEquals(y + 60, p.y);
        assertEquals(RelativeLayout.TRUE, rules(b)[RelativeLayout.ALIGN_PARENT_LEFT]);
    }

    @Test
    public void dropInTheLeftHalfDocksLeftWithTheDotOnTheRight() {
        FloatingArea b = button();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) b.getLayoutParams();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        touch(b, MotionEvent.ACTION_DOWN, 10, 10, p.x + 10, p.y + 10);
        touch(b, MotionEvent.ACTION_MOVE, 0, 0, width / 2, p.y + 10);
        // The raw x width/2+9, less the 10 px grab offset, gives width/2−1, one pixel left of
        // centre. So the button docks at x 0 and its dot moves to the right side.
        touch(b, MotionEvent.ACTION_UP, 0, 0, width / 2 - 1 + 10, p.y + 10);
        assertEquals(0, p.x);
        assertEquals(RelativeLayout.TRUE, rules(b)[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, rules(b)[RelativeLayout.ALIGN_PARENT_LEFT]);
    }

    @Test
    public void fiveIdleSecondsHalfHideTheButton() {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) button().getLayoutParams();
        // the button was added a few frames ago
        ShadowLooper.idleMainLooper(4800, TimeUnit.MILLISECONDS);
        // After 4.8 s of idle main-looper time, the button still sits fully at x 0.
        assertEquals(0, p.x);
        // The next 200 ms crosses the 5 s mark, and the button slides half its width off the left
        // edge.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(-p.width / 2, p.x);
    }

    @Test
    public void eachItemOpensItsPageAndIsTracked() {
        // Each row holds the menu name, the fragment class expected in EXTRA_FRAGMENT, and the
        // moduleId expected in the arguments bundle.
        String[][] modules = {{"Me", "epd.module.Person.PersonContainFr", "1"},
                {"Community", "epd.module.Community.summary.CommuSumContainFr", "2"},
                {"Help", "epd.module.CS.CSContainFr", "3"}};
        for (String[] module : modules) {
            tapItem(module[0]);
            // Reading the next started activity removes it from the queue, so each pass sees only
            // the intent from its own tap.
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(module[1], intent.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT));
            assertEquals(module[2], intent.getBundleExtra(FragmentContainerActivity.EXTRA_ARGUMENTS).getString("moduleId"));
            assertNull(menuOrNull());
        }

        tapItem("Store");
        Dialog store = ShadowDialog.getLatestDialog();
        RechargeWebView page = (RechargeWebView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        // userId 1001 comes from setLoginParams, and roleLevel 12 comes from the JSON given to
        // showPlatformBtn in setup.
        assertEquals(StandInServer.BASE + "platform_store.html?gameCode=zsj&userId=1001&roleLevel=12",
                shadowOf(page).getLastLoadedUrl());
        store.dismiss();
        ShadowLooper.idleMainLooper();
        // Dismissing the store dialog brings the hidden button back.
        assertEquals(View.VISIBLE, button().getVisibility());

        // One event is recorded per tapped item, in tap order. Store counts even though it opens a
        // dialog rather than an activity.
        assertEquals(Arrays.asList("内嵌APP-(zsj)|我的|【我的】总点击|77", "内嵌APP-(zsj)|社区|【社区】总点击|77",
                "内嵌APP-(zsj)|客服|【客服】总点击|77", "内嵌APP-(zsj)|储值|【储值】总点击|77"),
                GoogleAnalyticsTracker.DISPATCHED);
    }

    @Test
    public void hideItemRemovesTheButtonUntilShownAgain() {
        tapItem("Hide");
        assertNull(button());
        assertNull(menuOrNull());
        // A resume does not bring back a button that was hidden from the menu.
        EfunSDK.getInstance().onResume(game);
        assertNull(button());
        assertEquals(Arrays.asList("内嵌APP-(zsj)|隐藏|隐藏icon|77"), GoogleAnalyticsTracker.DISPATCHED);
    }

    @Test
    public void showPlatformBtnWithoutShowRemovesTheButtonAndItsRedDots() {
        // JSON without "show" removes the button and also empties the red-dot tree, so root reads
        // 0.
        game.showPlatformBtn("{}");
        assertNull(button());
        assertEquals(0, PlatformRedDotInfo.getInstance().getValue("root"));
    }

    @Test
    public void showFalseRemovesTheButton() {
        game.showPlatformBtn("{\"show\":false,\"serverCode\":\"s1\",\"roleId\":\"r1\"}");
        assertNull(button());
    }

    /**
     * Each call opens the menu afresh from the button. An unknown name fails the test rather than
     * tapping nothing.
     */
    private void tapItem(String name) {
        button().performClick();
        ViewGroup menu = menu();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_floating_name)).getText().toString())) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static int[] rules(FloatingArea b) {
        return ((RelativeLayout.LayoutParams) b.getRedDot().getLayoutParams()).getRules();
    }

    /**
     * obtain places the event at the raw point, and setLocation then moves only the local x and y,
     * so the handler sees both pairs. The event is recycled after dispatch, and the looper runs so
     * that posted work finishes.
     */
    private static void touch(View v, int action, float x, float y, float rawX, float rawY) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        event.setLocation(x, y);
        v.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper();
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(game.getWindowManager());
        return windowManager.getViews();
    }

    private FloatingArea button() {
        for (View view : windows()) {
            if (view instanceof FloatingArea) {
                return (FloatingArea) view;
            }
        }
        return null;
    }

    /**
     * A menu window counts only while it is visible, so a menu window that is hidden but still
     * attached reads as closed.
     */
    private ViewGroup menuOrNull() {
        for (View view : windows()) {
            View menu = view.findViewById(R.id.circleLayout);
            if (menu != null && view.getVisibility() == View.VISIBLE) {
                return (ViewGroup) menu;
            }
        }
        return null;
    }

    private ViewGroup menu() {
        ViewGroup menu = menuOrNull();
        assertNotNull("menu shown", menu);
        return menu;
    }
}
