// Stand-in for Minecraft's Pose: only what the host uses.
package net.minecraft.world.entity;

public enum Pose { STANDING }
