/*
 * Helpers that set up and drive the community screen under Robolectric. open fills PlatformContext
 * with config and login, loads the red dots through loadRedDots, and starts
 * FragmentContainerActivity hosting CommuSumContainFr; the other helpers find its tabs, list and
 * rows by resource id. Replies arrive on other threads, so waitFor alternates 50 ms looper idles
 * with short sleeps until a condition holds, and gestures such as scrollToEnd and pullDown end
 * with an idle so posted work runs. loadRedDots also stores what it reads in PlatformContext and
 * PlatformRedDotInfo, so calling it changes what the screen reads.
 */
package epd.module.Community.summary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.se.zsj.R;
import com.se.zsj.TestActivities;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import epd.android.support.v7.widget.RecyclerView;
import epd.config.PlatformContext;
import epd.config.bean.PlatformRedDotInfo;
import epd.config.bean.RedDotBean;
import epd.entrance.RequestManager;
import epd.module.FragmentContainerActivity;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the community tests: the platform state, the page, and waiting for replies. */
public final class CommunityPages {

    /** The platform after login (uid "1001") with its red dots loaded, then the community page. */
    static FragmentContainerActivity open() {
        PlatformContext context = PlatformContext.getInstance();
        context.initConfig(RuntimeEnvironment.getApplication());
        context.setLoginInfo("1001", "sign", "1700000000", "efun");
        // The red dots are in place before the page starts, so the tabs can show their dots from
        // the first load.
        loadRedDots();
        Bundle arguments = new Bundle();
        arguments.putString("moduleId", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, CommuSumContainFr.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_ARGUMENTS, arguments);
        return TestActivities.start(FragmentContainerActivity.class, intent);
    }

    /** The red dots from the stand-in, kept as the platform entrance keeps them. */
    public static RedDotBean loadRedDots() {
        // The callback writes into this one-element array; it stays null until a success, so
        // onError leaves waitFor to time out.
        final RedDotBean[] loaded = new RedDotBean[1];
        RequestManager.initPlatformRedDotInfo(new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // The "data" field of the reply is parsed as a RedDotBean; a parse failure
                    // becomes an AssertionError.
                    loaded[0] = new Gson().fromJson(new JSONObject(body).optString("data"), RedDotBean.class);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // Stored in both places that the screen and the tests read.
                PlatformContext.getInstance().setRedDotBean(loaded[0]);
                PlatformRedDotInfo.getInstance().init(loaded[0]);
            }

            @Override
            public void onError() {
            }
        });
        waitFor(() -> loaded[0] != null);
        return loaded[0];
    }

    static CommuSumContainFr container(FragmentContainerActivity activity) {
        // The container fragment is tagged with its class name.
        return (CommuSumContainFr) activity.getSupportFragmentManager().findFragmentByTag(CommuSumContainFr.class.getName());
    }

    /** Taps tab i and returns its page. */
    static Fragment tab(CommuSumContainFr container, int i) {
        ((ViewGroup) container.mTabLayout).getChildAt(i).performClick();
        idle();
        // "android:switcher:" plus the pager id and index is the tag FragmentPagerAdapter gives
        // page i; a page not yet created gives null.
        return container.getChildFragmentManager().findFragmentByTag("android:switcher:" + container.mViewPager.getId() + ":" + i);
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Rows of the list, the footer left out (0 before the first page arrives). */
    static int rows(Fragment page) {
        RecyclerView.Adapter adapter = list(page).getAdapter();
        // One item is the footer: an adapter with 11 items has 10 rows; no adapter yet means 0.
        return adapter == null ? 0 : adapter.getItemCount() - 1;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    static void scrollToEnd(Fragment page) {
        RecyclerView list = list(page);
        // The last adapter item is the footer, so this brings the end of the list into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }

    /** Drags the list down from its top by 300 px and lets go. */
    static void pullDown(Fragment page) {
        View layout = page.getView().findViewById(R.id.layout_swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // Three points 150 px apart: down at y 10, moves to 160 and 310, up at 310, 10 ms apart,
        // all at x 50.
        int[] ys = {10, 160, 310};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, ys[2], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, ys[2], 0));
        idle();
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in server). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Same ten-second deadline as elsewhere; the condition is checked before each idle.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted with the reply runs before the
        // caller asserts.
        idle();
    }
}
