/*
 * Helpers that set up and drive the member centre under Robolectric. start resets the member and
 * config in PlatformContext, logs in with the given uid and login type, asks RequestManager for
 * the platform configs and waits until getEpdResquet is non-empty, then starts
 * FragmentContainerActivity with PersonContainFr; open also waits for the member and for the
 * spinner to go. The view and id helpers resolve views by resource name, and openModule and
 * safePage tap grid entries by module id. waitUntil drains the main looper before each check
 * because replies come back on other threads.
 */
package epd.module.Person;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.se.zsj.TestActivities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.entrance.RequestManager;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.utils.HttpUtil.callback.EpdRequestCallback;

import java.util.concurrent.Callable;

/**
 * Shared set-up of the member-centre tests: the platform state the SDK entrance sets after login
 * (config, login, switchConfig.json from the stand-in), then the member centre started as the
 * floating button's person item starts it.
 */
final class PersonPages {

    static FragmentContainerActivity open(String uid, String loginType) {
        FragmentContainerActivity activity = start(uid, loginType);
        // Both are needed: the member proves its request answered, and the spinner check rules out
        // a request still running.
        waitUntil(() -> PlatformContext.getInstance().getMember() != null
                && view(activity, "rl_loading").getVisibility() == View.GONE);
        return activity;
    }

    /** The member centre started, before its member has arrived. */
    static FragmentContainerActivity start(String uid, String loginType) {
        Application app = RuntimeEnvironment.getApplication();
        PlatformContext context = PlatformContext.getInstance();
        // Cleared so the wait in open sees the member loaded by this start, not one left by a
        // previous test.
        context.setMember(null);
        context.setConfigInfo(null);
        context.initConfig(app);
        context.setLoginInfo(uid, "sign-" + uid, "1700000000", loginType);
        // The config reply is parsed and stored from the callback; onError stores nothing.
        RequestManager.initPlatformConfigs(app, new EpdRequestCallback() {
            @Override
            public void onSuccess(String body) {
                PlatformContext.getInstance().setConfigInfo(new Gson().fromJson(body, ConfigInfo.class));
            }

            @Override
            public void onError() {
            }
        });
        // The activity is started only after this request data is in place.
        waitUntil(() -> !PlatformContext.getInstance().getEpdResquet().isEmpty());
        Bundle arguments = new Bundle();
        arguments.putString("moduleId", "1");
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, PersonContainFr.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_ARGUMENTS, arguments);
        return TestActivities.start(FragmentContainerActivity.class, intent);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Unlike the community helper, the looper is idled before every check, including
                // the first.
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // An unknown name gives 0, which finds no view.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    static <T extends View> T view(FragmentContainerActivity activity, String id) {
        return activity.findViewById(id(id));
    }

    static <T extends View> T view(Fragment page, String id) {
        return page.getView().findViewById(id(id));
    }

    /** Opens account safety ("1-2") and gives its tab of that class once its view exists. */
    static <T extends Fragment> T safePage(FragmentContainerActivity activity, Class<T> type) {
        // The safety page is the fragment tagged with its module id; its tabs are its child
        // fragments.
        openModule(activity, "1-2");
        Fragment safe = activity.getSupportFragmentManager().findFragmentByTag("1-2");
        Fragment[] page = new Fragment[1];
        waitUntil(() -> {
            // Scans the child fragments on every round; a fragment counts only once its view
            // exists, and the last match found wins.
            for (Fragment fragment : safe.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    page[0] = fragment;
                }
            }
            return page[0] != null;
        });
        return type.cast(page[0]);
    }

    /** Taps the member centre's grid entry with that module id. */
    static void openModule(FragmentContainerActivity activity, String moduleId) {
        // The grid's adapter is set once the member has loaded, so this waits for it before
        // reading entries.
        waitUntil(() -> ((GridView) view(activity, "gv_person")).getAdapter() != null);
        GridView grid = view(activity, "gv_person");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Entries are matched by module id, not by position.
            if (moduleId.equals(((BaseModuleInfo) grid.getAdapter().getItem(i)).getModuleId())) {
                // Passes child i as the view and i as both position and row id.
                grid.performItemClick(grid.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No entry with that module id fails the test.
        throw new AssertionError("no grid entry " + moduleId);
    }
}
