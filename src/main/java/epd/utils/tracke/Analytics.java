/*
 * Wraps one static Google Analytics tracker: startNewSession fetches the shared instance and opens
 * a session, and after that trackEvent reports events and stopSession closes it. Both do nothing
 * until a session has been started.
 */
package epd.utils.tracke;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
	private static GoogleAnalyticsTracker tracker;

	/**
	 * 初始化统计
	 * 
	 * @param context
	 * @param analyticsId
	 *            统计ID
	 */
	public static void startNewSession(Context context, String analyticsId) {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(analyticsId, context);
	}

	/**
	 * 监听某个事件
	 * 
	 * @param category
	 * @param action
	 * @param value
	 */
	public static void trackEvent(String category, String action, String value) {
		if (null != tracker) {
			tracker.trackEvent(category, action, value, 77);
			// Dispatch after every event so that each one is sent right away.
			tracker.dispatch();
		}
	}

	/**
	 * 结束统计
	 */
	public static void stopSession() {
		if (null != tracker) {
			tracker.stopSession();
		}
	}

}
