package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

/** Test helper: a server of the stand-in host with the mod loaded, and what its players do. */
final class Host {
    private Host() {}

    static MinecraftServer start(Path world) {
        ModLoader.load(Dist.CLIENT);
        return new MinecraftServer(world);
    }

    static ServerPlayer player(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, y, z);
        level.addFreshEntity(player);
        return player;
    }

    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** One server tick and one client tick, so that payloads sent either way are handled. */
    static void sync(MinecraftServer server) {
        server.tickServer();
        Minecraft.getInstance().tick();
    }

    static BlockState state(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos);
    }

    /** Places the item's block at pos as a player does, against the given face of the block behind it. */
    static boolean place(ServerPlayer player, BlockPos pos, ItemLike item, Direction face) {
        return ((BlockItem) item.asItem()).place(new BlockPlaceContext(player.level(), player, new ItemStack(item), pos, face));
    }

    /** A frame of burnt compressed xylem, without corners, around the one-wide, two-high opening at bottom. */
    static void frame(ServerLevel level, BlockPos bottom, Direction.Axis axis) {
        BlockState frame = TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get().defaultBlockState();
        Direction side = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        level.setBlock(bottom.below(), frame, Block.UPDATE_ALL);
        level.setBlock(bottom.above(2), frame, Block.UPDATE_ALL);
        for (int h = 0; h <= 1; h++) {
            level.setBlock(bottom.above(h).relative(side), frame, Block.UPDATE_ALL);
            level.setBlock(bottom.above(h).relative(side.getOpposite()), frame, Block.UPDATE_ALL);
        }
    }

    /** Builds a frame, has a player fill it with obsidian, and waits until the portal has grown. */
    static void light(MinecraftServer server, ServerLevel level, BlockPos bottom, Direction.Axis axis) {
        frame(level, bottom, axis);
        ServerPlayer builder = player(level, bottom.getX() + 3, bottom.getY(), bottom.getZ() + 3);
        place(builder, bottom, Blocks.OBSIDIAN, Direction.UP);
        place(builder, bottom.above(), Blocks.OBSIDIAN, Direction.UP);
        tick(server, 81);
        builder.discard();
    }

    /** Lights a portal at bottom, connects the client to a player beside it, who hangs a portal sign on its top frame. */
    static ServerPlayer signedPortal(MinecraftServer server, ServerLevel level, BlockPos bottom) {
        light(server, level, bottom, Direction.Axis.X);
        ServerPlayer player = player(level, bottom.getX() + 0.5, bottom.getY(), bottom.getZ() - 2.5);
        NetworkRegistry.connect(player);
        assertTrue(place(player, bottom.above(2).relative(Direction.NORTH), TheDeepForestModBlocks.PORTAL_SIGN.get(), Direction.NORTH));
        return player;
    }

    /** The player uses the sign at pos, as a right click on its front does. */
    static void use(ServerPlayer player, BlockPos sign) {
        player.level().getBlockState(sign).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.ZERO, Direction.NORTH, sign, false));
    }

    /** Ticks until the entity has left its level, and answers where it is then. */
    static ServerLevel travel(MinecraftServer server, Entity entity) {
        Level from = entity.level();
        for (int i = 0; i < 200 && entity.level() == from; i++) server.tickServer();
        assertNotSame(from, entity.level(), "did not travel");
        return (ServerLevel) entity.level();
    }
}
