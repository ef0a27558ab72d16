package com.talnora.ads.event;

import android.content.Context;
import android.util.Log;

import com.talnora.ads.bean.EfunEventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the publisher's ads/analytics event service: instead of sending an event it logs it
 * and keeps it in {@link #SENT}, where the example and the tests read what was reported.
 */
public class EfunEvent {
    public static final List<EfunEventEntity<?>> SENT = Collections.synchronizedList(new ArrayList<EfunEventEntity<?>>());

    public static <T> void uploadEvent(Context context, EfunEventEntity<T> entity) {
        SENT.add(entity);
        Log.i("EfunEvent", "event " + entity.getSpecialLabel() + " uid=" + entity.getUid() + " server="
                + entity.getServerId() + " content=" + entity.getContent());
    }
}
