/*
 * A wall-mounted sign of the deepwood sign wood type that borrows the standing deepwood sign's
 * loot table and description, so both variants drop and are named alike. It lets light through
 * unchanged and is flammable, catching fire and spreading it at rate 5.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;
import net.melvitia.thedeepforest.init.TheDeepForestModWoodTypes;

public class DeepwoodWallSignBlock extends WallSignBlock {
    public DeepwoodWallSignBlock(BlockBehaviour.Properties properties) {
        // The standing sign block is read here for its loot table and description id, so it must
        // already be available when this constructor runs; forceSolidOn makes the thin sign count
        // as solid.
        super(TheDeepForestModWoodTypes.DEEPWOOD_SIGN_WOOD_TYPE, properties
                .mapColor(MapColor.COLOR_BLACK)
                .sound(SoundType.WOOD)
                .strength(1f)
                .ignitedByLava()
                .instrument(NoteBlockInstrument.BASS)
                .forceSolidOn()
                .overrideLootTable(TheDeepForestModBlocks.DEEPWOOD_SIGN.get().getLootTable())
                .overrideDescription(TheDeepForestModBlocks.DEEPWOOD_SIGN.get().getDescriptionId()));
    }

    @Override
    public int getLightDampening(BlockState state) {
        return 0;
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        // Flammability and spread speed (below) are both 5 on every face, whatever the state or
        // position.
        return 5;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        return 5;
    }
}
