// Stand-in for Minecraft's LocalPlayer: the client's player and its portal overlay intensity.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public float portalEffectIntensity;
    public float oPortalEffectIntensity;

    public LocalPlayer(Level level) { super(level); }
}
