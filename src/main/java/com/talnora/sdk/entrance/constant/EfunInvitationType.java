/*
 * Invitation kinds; EFUN_INVITE_FACEBOOK, its only constant, is passed to EfunInvitationEntity's
 * factories.
 */
package com.talnora.sdk.entrance.constant;

public enum EfunInvitationType {
    EFUN_INVITE_FACEBOOK
}
