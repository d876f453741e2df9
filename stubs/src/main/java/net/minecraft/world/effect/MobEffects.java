// Stand-in for Minecraft's MobEffects: only the effects the mod's flower gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> WEAKNESS = Holder.direct(new MobEffect("weakness"));

    private MobEffects() {}
}
