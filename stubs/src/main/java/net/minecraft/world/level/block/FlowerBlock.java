// Stand-in for Minecraft's FlowerBlock: a plant with the stew effect it gives.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends Block {
    private final Holder<MobEffect> suspiciousStewEffect;
    private final float effectSeconds;

    public FlowerBlock(Holder<MobEffect> effect, float seconds, BlockBehaviour.Properties properties) {
        super(properties);
        this.suspiciousStewEffect = effect;
        this.effectSeconds = seconds;
    }
}
