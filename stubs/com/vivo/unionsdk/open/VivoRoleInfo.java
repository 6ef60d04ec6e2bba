/*
 * Stand-in for the vivo union SDK's role info: the player's role as the game reports it.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    final String roleId;
    final String roleName;
    final String roleLevel;
    final String serverId;
    final String serverName;

    public VivoRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }
}
