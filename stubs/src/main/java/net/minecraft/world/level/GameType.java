// Stand-in for Minecraft's GameType: only what the stand-in players use.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
