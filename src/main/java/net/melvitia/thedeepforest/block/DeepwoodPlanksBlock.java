/*
 * Black, wooden planks with wood sounds, a bass note-block tone, and lava can ignite them.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Plain solid planks.
 */
public class DeepwoodPlanksBlock extends Block {
    public DeepwoodPlanksBlock(BlockBehaviour.Properties properties) {
        // Hardness 2 and blast resistance 3, set apart unlike the log's single value.
        super(properties
                .mapColor(MapColor.COLOR_BLACK)
                .sound(SoundType.WOOD)
                .strength(2f, 3f)
                .ignitedByLava()
                .instrument(NoteBlockInstrument.BASS));
    }
}
