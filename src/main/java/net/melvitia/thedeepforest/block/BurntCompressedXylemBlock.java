/*
 * A black building block with nether-wood sounds and a bass-drum note, hardness 5 and blast
 * resistance 600, that drops itself only when mined with the correct tool.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public class BurntCompressedXylemBlock extends Block {
    public BurntCompressedXylemBlock(BlockBehaviour.Properties properties) {
        super(properties
                .mapColor(MapColor.COLOR_BLACK)
                .sound(SoundType.NETHER_WOOD)
                .strength(5f, 600f)
                .requiresCorrectToolForDrops()
                .instrument(NoteBlockInstrument.BASEDRUM));
    }

    @Override
    public int getLightDampening(BlockState state) {
        // 15 is the largest dampening value, so light entering this block is stopped completely.
        return 15;
    }
}
