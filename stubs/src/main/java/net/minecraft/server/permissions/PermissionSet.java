// Stand-in for Minecraft's PermissionSet: a player's operator level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permissions.Permission permission) { return level >= permission.level(); }
}
