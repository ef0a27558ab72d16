/*
 * Carries the role that efunShowPlatform stores in PlatformContext when the platform opens: server
 * code, role id, level and name. Its remark becomes the context's remark, which a later
 * efunRoleLogin keeps. All fields are final and set by the constructor.
 */
package com.talnora.sdk.entrance.entity;

public class EfunPlatformEntity {
    private final String serverCode;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String remark;

    public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark) {
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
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

    public String getRemark() {
        return remark;
    }
}
