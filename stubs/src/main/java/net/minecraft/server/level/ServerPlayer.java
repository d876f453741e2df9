// Stand-in for Minecraft's ServerPlayer: a player in a server level, with its operator level.
package net.minecraft.server.level;

import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private PermissionSet permissions = new PermissionSet(0);

    public ServerPlayer(ServerLevel level) { super(level); }

    public PermissionSet permissions() { return permissions; }

    public void setPermissions(PermissionSet permissions) { this.permissions = permissions; }
}
