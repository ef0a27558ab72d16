/*
 * Mutable pair of an event name and an integer type. Both start unset, as null and 0, until their
 * setters run.
 */
package com.talnora.ads.entity;

public class UiEvent {
    private String event;
    private int type;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
