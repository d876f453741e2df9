/*
 * A log block, black on maps, whose axis comes from how it is placed, with wood sounds and a bass
 * note-block tone.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * A log whose axis follows the face it is placed against.
 */
public class DeepwoodLogBlock extends RotatedPillarBlock {
    public DeepwoodLogBlock(BlockBehaviour.Properties properties) {
        // The one-argument strength gives hardness and blast resistance both 2.
        super(properties
                .mapColor(MapColor.COLOR_BLACK)
                .sound(SoundType.WOOD)
                .strength(2f)
                .ignitedByLava()
                .instrument(NoteBlockInstrument.BASS));
    }
}
