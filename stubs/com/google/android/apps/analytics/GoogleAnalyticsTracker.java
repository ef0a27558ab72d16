package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Analytics tracker of the old Analytics SDK (an analytics service): it
 * keeps a session's events in memory. trackEvent queues an event ("category|action|label|value"),
 * dispatch moves the queue to DISPATCHED, stopSession ends the session and drops what was not
 * dispatched.
 */
public class GoogleAnalyticsTracker {

    public static final List<String> DISPATCHED = new ArrayList<String>();

    private static GoogleAnalyticsTracker instance;

    private final List<String> queue = new ArrayList<String>();
    private String accountId;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void startNewSession(String accountId, Context context) {
        this.accountId = accountId;
        queue.clear();
    }

    public void trackEvent(String category, String action, String label, int value) {
        if (accountId != null) {
            queue.add(category + "|" + action + "|" + label + "|" + value);
        }
    }

    public boolean dispatch() {
        if (accountId == null) {
            return false;
        }
        DISPATCHED.addAll(queue);
        queue.clear();
        return true;
    }

    public void stopSession() {
        accountId = null;
        queue.clear();
    }
}
