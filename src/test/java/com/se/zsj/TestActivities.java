package com.se.zsj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activities a test starts, and the end of each test: finishAll() waits until the work the test
 * started is done (requests and picture loads on worker threads, and what their answers run on the
 * main looper), then destroys the test's activities as leaving the app does. So no answer reaches a
 * later test's views; the e-mail page's countdown (a Timer ticking for a minute) ends with its page,
 * and MainActivity's onDestroy removes the floating button.
 */
public final class TestActivities {
    private static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();
    private static final String[] APP = {"epd.", "com.talnora.", "com.se.zsj.", "com.bumptech.glide."};

    private TestActivities() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    public static void finishAll() {
        idle();
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).close();
        }
        STARTED.clear();
        idle();
    }

    /** Runs the main looper until no worker thread runs the app's code and nothing is due on it. */
    private static void idle() {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            String busy = busyWorker();
            if (busy == null && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still running after the test: " + busy);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A thread other than this one in the app's code, not waiting in its pool for a task; or null. */
    private static String busyWorker() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            String app = null;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().equals("java.util.concurrent.ThreadPoolExecutor") && frame.getMethodName().equals("getTask")) {
                    app = null;
                    break;
                }
                for (String prefix : APP) {
                    if (app == null && frame.getClassName().startsWith(prefix)) {
                        app = thread.getKey().getName() + " at " + frame;
                    }
                }
            }
            if (app != null) {
                return app;
            }
        }
        return null;
    }
}
