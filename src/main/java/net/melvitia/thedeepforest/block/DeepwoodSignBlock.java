/*
 * The standing deepwood sign, of the deepwood wood type; it lets all light through and gives the
 * same fire values for every face and position.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.melvitia.thedeepforest.init.TheDeepForestModWoodTypes;

/**
 * The standing deepwood sign; its item places DeepwoodWallSignBlock on walls.
 */
public class DeepwoodSignBlock extends StandingSignBlock {
    public DeepwoodSignBlock(BlockBehaviour.Properties properties) {
        // forceSolidOn makes the game treat the sign as solid even though it has no full shape.
        super(TheDeepForestModWoodTypes.DEEPWOOD_SIGN_WOOD_TYPE, properties
                .mapColor(MapColor.COLOR_BLACK)
                .sound(SoundType.WOOD)
                .strength(1f)
                .ignitedByLava()
                .instrument(NoteBlockInstrument.BASS)
                .forceSolidOn());
    }

    @Override
    public int getLightDampening(BlockState state) {
        // Zero dampening: light passes through the sign unchanged.
        return 0;
    }

    @Override
    public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        // Ignores world, pos and face, so callers may pass null for them; the fire spread speed
        // below does the same.
        return 5;
    }

    @Override
    public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
        return 5;
    }
}
