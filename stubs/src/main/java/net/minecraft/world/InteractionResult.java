// Stand-in for Minecraft's InteractionResult: only what the mod and the host use.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
