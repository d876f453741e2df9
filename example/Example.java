// The README's example: starts the stand-in host, which loads the mod as NeoForge does, and prints what the mod
// registered; then lights a portal in the overworld, sends a player through, and prints where the player arrives.
import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mod, lists the blocks and tab entries it adds, then builds and lights a portal and
 * reports where a player standing in it ends up.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // Loading comes first: the registry reads below only find the mod's blocks and tabs once
        // it has registered them.
        ModLoader.load(Dist.CLIENT);
        for (Identifier id : BuiltInRegistries.BLOCK.keySet())
            if (id.getNamespace().equals("the_deep_forest")) {
                Block block = BuiltInRegistries.BLOCK.getValue(id);
                // A block with no item answers Items.AIR from asItem and is printed without the
                // item part.
                System.out.println("block " + id + (block.asItem() == Items.AIR ? "" : ", item " + block.asItem()));
            }
        for (String tab : new String[]{"the_deep_forest:the_deep_forest_tab", "minecraft:building_blocks", "minecraft:natural_blocks"}) {
            CreativeModeTab t = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.parse(tab));
            // Contents are built here, before getDisplayItems is read.
            t.buildContents();
            System.out.println("tab " + tab + ": " + t.getDisplayItems());
        }

        // A world with a frame of burnt compressed xylem; a player fills its opening with obsidian.
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("deep-forest-world"));
        ServerLevel overworld = server.overworld();
        BlockPos bottom = new BlockPos(8, 64, 8);
        Block frame = BuiltInRegistries.BLOCK.getValue(Identifier.parse("the_deep_forest:burnt_compressed_xylem"));
        // Six frame blocks around the opening at bottom: one under it, one above its top cell, and
        // one east and one west of each of its two cells, with no corners, so the opening runs
        // along the X axis.
        for (BlockPos p : new BlockPos[]{bottom.below(), bottom.above(2), bottom.relative(Direction.EAST), bottom.relative(Direction.WEST),
                bottom.above().relative(Direction.EAST), bottom.above().relative(Direction.WEST)})
            overworld.setBlockAndUpdate(p, frame.defaultBlockState());
        ServerPlayer player = new ServerPlayer(overworld);
        // The player stands at the middle of the opening's bottom cell, (8, 64, 8).
        player.setPos(8.5, 64, 8.5);
        overworld.addFreshEntity(player);
        // Obsidian goes into both cells as a player would place it, against the face UP.
        for (BlockPos p : new BlockPos[]{bottom, bottom.above()})
            ((BlockItem) Items.OBSIDIAN).place(new BlockPlaceContext(overworld, player, new ItemStack(Items.OBSIDIAN), p, Direction.UP));
        // Stops at the first tick that finds the player in another level, or after 300 ticks if it
        // never leaves.
        for (int tick = 0; tick < 300 && player.level() == overworld; tick++) server.tickServer();
        System.out.println("lit: " + overworld.getBlockState(bottom));
        System.out.println("the player arrives in " + player.level().dimension().identifier() + " at " + player.blockPosition());
    }
}
