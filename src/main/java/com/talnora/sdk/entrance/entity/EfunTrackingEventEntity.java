/*
 * Holds one tracking event for EfunSDK.efunTrackEvent, which uploads it under its event name. Only
 * the builder can create it. The event name is required by the builder's constructor, and the
 * other values are optional. build copies whatever the builder holds at that moment into final
 * fields.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

public class EfunTrackingEventEntity {
    private final String eventName;
    private final String userId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverCode;
    private final String serverName;
    private final Bundle extraData;

    private EfunTrackingEventEntity(TrackingEventBuilder builder) {
        eventName = builder.eventName;
        userId = builder.userId;
        roleId = builder.roleId;
        roleName = builder.roleName;
        roleLevel = builder.roleLevel;
        serverCode = builder.serverCode;
        serverName = builder.serverName;
        extraData = builder.extraData;
    }

    public String getEventName() {
        return eventName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public static class TrackingEventBuilder {
        private final String eventName;
        /**
         * Defaults are empty strings and a fresh empty Bundle, so an event built from a name alone
         * has no nulls unless a setter is handed one.
         */
        private String userId = "";
        private String roleId = "";
        private String roleName = "";
        private String roleLevel = "";
        private String serverCode = "";
        private String serverName = "";
        private Bundle extraData = new Bundle();

        public TrackingEventBuilder(String eventName) {
            this.eventName = eventName;
        }

        public TrackingEventBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public TrackingEventBuilder setRoleInfo(String roleId, String roleName, String roleLevel) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
            return this;
        }

        public TrackingEventBuilder setServerInfo(String serverCode, String serverName) {
            this.serverCode = serverCode;
            this.serverName = serverName;
            return this;
        }

        /**
         * Replaces the default Bundle rather than merging into it. The bundle is kept as passed,
         * not copied, so later changes to it show in any entity built from this builder.
         */
        public TrackingEventBuilder setExtraData(Bundle extraData) {
            this.extraData = extraData;
            return this;
        }

        public EfunTrackingEventEntity build() {
            return new EfunTrackingEventEntity(this);
        }
    }
}
