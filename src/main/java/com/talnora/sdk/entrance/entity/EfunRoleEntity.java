/*
 * Role data for efunRoleLogin. Server code, role id, level and name go into PlatformContext's role
 * info, and the whole entity is passed to the roleLogin event upload. The user id and server name
 * are held too; all six values are final and set by the constructor.
 */
package com.talnora.sdk.entrance.entity;

public class EfunRoleEntity {
    private final String userId;
    private final String serverCode;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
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
}
