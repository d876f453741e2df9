// Stand-in for Minecraft's SoundEvent: a named sound.
package net.minecraft.sounds;

public record SoundEvent(String name) {}
