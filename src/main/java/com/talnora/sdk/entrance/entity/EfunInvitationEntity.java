/*
 * Carries the input and callback for EfunSDK's three social calls, with one static factory for
 * each. Authorize login fills the icon size, fetching friends fills the page limit and cursor, and
 * inviting fills the ids, title and message. The constructor is private, so every entity comes
 * from a factory, which sets the type and callback and leaves the other fields at their defaults.
 * A filter type can be added afterwards through its setter.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunInviteCallBack;
import com.talnora.sdk.entrance.constant.EfunInvitationType;
import com.talnora.sdk.entrance.constant.EfunInviteFilterType;

import java.util.ArrayList;

public class EfunInvitationEntity {
    private EfunInvitationType invitationType;
    private EfunInviteCallBack callBack;
    private EfunInviteFilterType efunInviteFilterType;
    private int iconWidth;
    private int iconHeight;
    private int limit;
    /**
     * Defaults for the fields a factory doesn't set are 0 for the ints, empty strings and an empty
     * list. The getters of, say, an authorize entity therefore return "" or an empty list rather
     * than null.
     */
    private String pageCursor = "";
    private ArrayList<String> inviteIds = new ArrayList<String>();
    private String title = "";
    private String message = "";

    private EfunInvitationEntity(EfunInvitationType invitationType, EfunInviteCallBack callBack) {
        this.invitationType = invitationType;
        this.callBack = callBack;
    }

    public static EfunInvitationEntity getAuthorizeLoginEntity(EfunInvitationType type, int iconWidth, int iconHeight, EfunInviteCallBack callBack) {
        EfunInvitationEntity entity = new EfunInvitationEntity(type, callBack);
        entity.iconWidth = iconWidth;
        entity.iconHeight = iconHeight;
        return entity;
    }

    public static EfunInvitationEntity getFriendsEntity(EfunInvitationType type, int limit, String pageCursor, EfunInviteCallBack callBack) {
        EfunInvitationEntity entity = new EfunInvitationEntity(type, callBack);
        entity.limit = limit;
        entity.pageCursor = pageCursor;
        return entity;
    }

    public static EfunInvitationEntity getInviteFriendsEntity(EfunInvitationType type, ArrayList<String> inviteIds, String title, String message, EfunInviteCallBack callBack) {
        EfunInvitationEntity entity = new EfunInvitationEntity(type, callBack);
        // The caller's list is kept as given, not copied, so later changes to it show up in this
        // entity.
        entity.inviteIds = inviteIds;
        entity.title = title;
        entity.message = message;
        return entity;
    }

    public void setEfunInviteFilterType(EfunInviteFilterType efunInviteFilterType) {
        this.efunInviteFilterType = efunInviteFilterType;
    }

    public EfunInviteCallBack getCallBack() {
        return callBack;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getLimit() {
        return limit;
    }

    public String getPageCursor() {
        return pageCursor;
    }

    public ArrayList<String> getInviteIds() {
        return inviteIds;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
