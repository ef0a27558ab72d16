/*
 * Holds one event report whose fields are all fixed at construction. The payload type T is chosen
 * by whoever creates it, and getContent returns that payload unchanged. The getters read back the
 * player id, label, server id and payload.
 */
package com.talnora.ads.bean;

public class EfunEventEntity<T> {
    private final String uid;
    private final String token;
    private final String specialLabel;
    private final String eventValue;
    private final String serverId;
    /**
     * The payload of the report, typed by T; it may be any object, including null.
     */
    private final T content;

    public EfunEventEntity(String uid, String token, String specialLabel, String eventValue, String serverId, T content) {
        this.uid = uid;
        this.token = token;
        this.specialLabel = specialLabel;
        this.eventValue = eventValue;
        this.serverId = serverId;
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public String getServerId() {
        return serverId;
    }

    public T getContent() {
        return content;
    }
}
