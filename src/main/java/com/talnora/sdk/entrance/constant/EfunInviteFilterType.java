/*
 * Friend filter kinds, with one constant, AppNonUsers, set through
 * EfunInvitationEntity.setEfunInviteFilterType.
 */
package com.talnora.sdk.entrance.constant;

public enum EfunInviteFilterType {
    AppNonUsers
}
