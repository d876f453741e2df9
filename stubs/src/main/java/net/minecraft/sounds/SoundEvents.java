// Stand-in for Minecraft's SoundEvents: only what this mod calls.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent SCULK_BLOCK_SPREAD = new SoundEvent("block.sculk.spread");
    public static final SoundEvent SCULK_CATALYST_BLOOM = new SoundEvent("block.sculk_catalyst.bloom");
    public static final SoundEvent BEACON_ACTIVATE = new SoundEvent("block.beacon.activate");
    public static final SoundEvent PORTAL_AMBIENT = new SoundEvent("block.portal.ambient");

    private SoundEvents() {}
}
