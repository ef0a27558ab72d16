package epd.utils.tracke;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
	private static GoogleAnalyticsTracker tracker;

	/**
	 * 初始化统计
	 * 
	 * @param mContext
	 * @param ANALYTICS_ID
	 *            统计ID
	 */
	public static void startNewSession(Context mContext, String ANALYTICS_ID) {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(ANALYTICS_ID, mContext);
	}

	/**
	 * 监听某个事件
	 * 
	 * @param category
	 * @param action
	 * @param value
	 */
	public static void trackEvent(String category, String action, String value) {
		// Until startNewSession has set the tracker, events and session stops are silently
		// dropped.
		if (null != tracker) {
			int value1 = 77;
			tracker.trackEvent(category, action, value, value1);
			// Each event is sent right away instead of waiting in the queue for a later dispatch.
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
