/*
 * A plain solid wooden block: black-free wood map colour, wood sounds, a bass note-block tone, and
 * lava can set it alight.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Plain solid block of pressed deepwood.
 */
public class CompressedXylemBlock extends Block {
    public CompressedXylemBlock(BlockBehaviour.Properties properties) {
        // The two-argument strength sets hardness 3 and blast resistance 6 apart.
        super(properties
                .mapColor(MapColor.WOOD)
                .sound(SoundType.WOOD)
                .strength(3f, 6f)
                .ignitedByLava()
                .instrument(NoteBlockInstrument.BASS));
    }
}
