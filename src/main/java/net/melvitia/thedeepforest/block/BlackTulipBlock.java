/*
 * A small flower block: entities walk through it, it breaks at once, sounds like grass, and a
 * piston that pushes it destroys it. Its stew gives weakness.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * A flower; like the other tulips, a stew of it gives weakness.
 */
public class BlackTulipBlock extends FlowerBlock {
    /**
     * Each property is set on the Properties passed in, before FlowerBlock receives them.
     */
    public BlackTulipBlock(BlockBehaviour.Properties properties) {
        super(MobEffects.WEAKNESS, 9.0f, properties
                .mapColor(MapColor.PLANT)
                .noCollision()
                .instabreak()
                .sound(SoundType.GRASS)
                .pushReaction(PushReaction.DESTROY));
    }
}
