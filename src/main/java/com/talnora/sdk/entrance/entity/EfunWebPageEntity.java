/*
 * Describes a web page for the web-page delegate: its type, callback, screen share and role data.
 * Only getAnnounceEntity can create one, so every entity is of type ANNOUNCE. Each has a screen
 * ratio of 1 by 1 and empty strings for the user, role and URL fields.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunWebviewCallback;

public class EfunWebPageEntity {

    public enum EfunWebPageType {
        POP_WINDOW, WEB_COMMENT, ADWALL, ANNOUNCE, DEFAULT
    }

    private EfunWebPageType webPageType;
    private EfunWebviewCallback callback;
    private float[] screenRatio = {1f, 1f};
    private String userId = "";
    private String serverCode = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String webUrl = "";

    private EfunWebPageEntity(EfunWebPageType webPageType, EfunWebviewCallback callback) {
        this.webPageType = webPageType;
        this.callback = callback;
    }

    public static EfunWebPageEntity getAnnounceEntity(EfunWebviewCallback callback) {
        return new EfunWebPageEntity(EfunWebPageType.ANNOUNCE, callback);
    }

    public EfunWebPageType getWebPageType() {
        return webPageType;
    }

    public EfunWebviewCallback getCallback() {
        return callback;
    }

    /**
     * Returns the array itself, so a caller writing to it changes this entity's ratio.
     */
    public float[] getScreenRatio() {
        return screenRatio;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public String toString() {
        // Leaves out the role name and level, the callback and the screen ratio.
        return "EfunWebPageEntity{webPageType=" + webPageType + ", userId=" + userId + ", serverCode=" + serverCode
                + ", roleId=" + roleId + ", webUrl=" + webUrl + "}";
    }
}
