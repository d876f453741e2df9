/*
 * Tests the deepwood blocks on a fresh world: the root decorator sinks logs into loose ground, the
 * leaf trimmer removes leaves too far from any log, a grown sapling asks for the deepwood tree
 * feature, the signs place and behave as their properties say, and every mod block has its
 * language entry, blockstate, models, textures and item definition. Each test starts its own
 * server through level(), on a temporary folder JUnit gives it.
 */
package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.*;

import java.nio.file.Path;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.neoforged.fml.ModLoader;
import net.melvitia.thedeepforest.custom.*;
import net.melvitia.thedeepforest.init.*;

class DeepwoodTest {
    @TempDir
    Path world;

    private ServerLevel level() {
        // Loads the mod and starts a server on the test's own temporary folder.
        return Host.start(world).overworld();
    }

    private static void set(ServerLevel level, BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    @Test
    void deepRootsRunDownThroughLooseGroundOnly() {
        ServerLevel level = level();
        Block log = TheDeepForestModBlocks.DEEPWOOD_LOG.get();
        BlockPos a = new BlockPos(0, 64, 0), b = new BlockPos(10, 64, 0);
        set(level, a.below(), Blocks.GRASS_BLOCK);
        set(level, a.below(2), Blocks.SAND);
        set(level, a.below(3), Blocks.GRAVEL);
        set(level, b.below(), Blocks.GRAVEL);
        set(level, b.below(2), Blocks.STONE);
        set(level, b.below(3), Blocks.DIRT);
        // The tree's logs are base and base.above(), so roots start under base.
        for (BlockPos base : new BlockPos[]{a, b})
            DeepRootsDecorator.INSTANCE.place(new TreeDecorator.Context(level, level.random, List.of(base, base.above()), List.of()));
        // Under a, grass and sand become logs; under b only the gravel does, as the stone beneath
        // it stops the root and keeps the dirt below out of reach.
        assertTrue(level.getBlockState(a.below()).is(log) && level.getBlockState(a.below(2)).is(log));
        assertTrue(level.getBlockState(a.below(3)).is(Blocks.GRAVEL), "two deep at most");
        assertTrue(level.getBlockState(b.below()).is(log));
        assertTrue(level.getBlockState(b.below(2)).is(Blocks.STONE) && level.getBlockState(b.below(3)).is(Blocks.DIRT));
        // With no logs and only a leaf position, the decorator must run without throwing.
        DeepRootsDecorator.INSTANCE.place(new TreeDecorator.Context(level, level.random, List.of(), List.of(a.below(4))));
    }

    @Test
    void leavesBeyondSixStepsFromALogAreTrimmed() {
        ServerLevel level = level();
        Block leaves = TheDeepForestModBlocks.DEEPWOOD_LEAVES.get();
        List<BlockPos> chain = new ArrayList<>();
        // Leaves run from x = 1 to x = 7 at z = 0, plus one at (1, 64, 1); the only log is at (0,
        // 64, 0).
        for (int x = 1; x <= 7; x++) chain.add(new BlockPos(x, 64, 0));
        chain.add(new BlockPos(1, 64, 1));
        chain.forEach(p -> set(level, p, leaves));
        TrimLooseLeavesDecorator.INSTANCE.place(new TreeDecorator.Context(level, level.random, List.of(new BlockPos(0, 64, 0)), chain));
        // Steps from the log: x = 1 to 6 are one to six steps and stay, (1, 64, 1) is two, and x =
        // 7 is seven and becomes air.
        for (BlockPos p : chain) assertEquals(p.getX() == 7, level.getBlockState(p).isAir(), p.toString());
        // The second pass has no logs, so even the leaves the first pass kept are removed.
        TrimLooseLeavesDecorator.INSTANCE.place(new TreeDecorator.Context(level, level.random, List.of(), chain));
        assertTrue(chain.stream().allMatch(p -> level.getBlockState(p).isAir()), "without logs every leaf goes");
    }

    @Test
    void aGrownSaplingAsksForTheDeepwoodTree() {
        ServerLevel level = level();
        BlockPos pos = new BlockPos(0, 64, 0);
        set(level, pos, TheDeepForestModBlocks.DEEPWOOD_SAPLING.get());
        // The first advance only raises the sapling's stage; the second grows the tree.
        for (int i = 0; i < 2; i++)
            ((SaplingBlock) TheDeepForestModBlocks.DEEPWOOD_SAPLING.get()).advanceTree(level, pos, level.getBlockState(pos), level.random);
        // The level's placedFeatures list holds what was placed, so the test reads the feature's
        // id and the text of its configuration.
        assertEquals(Identifier.parse("the_deep_forest:deepwood_tree"), level.placedFeatures.get(0).id());
        String config = level.placedFeatures.get(0).config().toString();
        for (String name : List.of("the_deep_forest:deep_roots", "the_deep_forest:trim_loose_leaves", "the_deep_forest:deepwood_log",
                "the_deep_forest:deepwood_leaves"))
            assertTrue(config.contains(name), name);
    }

    @Test
    void theBlocksBehaveAsTheirPropertiesSay() {
        ServerLevel level = level();
        ServerPlayer player = Host.player(level, 0, 64, 0);
        // Against the top face the sign item places the standing sign; against the south face, the
        // wall sign.
        Host.place(player, new BlockPos(0, 65, 0), TheDeepForestModBlocks.DEEPWOOD_SIGN.get(), Direction.UP);
        Host.place(player, new BlockPos(0, 65, 1), TheDeepForestModBlocks.DEEPWOOD_SIGN.get(), Direction.SOUTH);
        assertTrue(level.getBlockState(new BlockPos(0, 65, 0)).is(TheDeepForestModBlocks.DEEPWOOD_SIGN.get()));
        assertTrue(level.getBlockState(new BlockPos(0, 65, 1)).is(TheDeepForestModBlocks.DEEPWOOD_WALL_SIGN.get()));
        Block burnt = TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get(), sign = TheDeepForestModBlocks.DEEPWOOD_SIGN.get(),
                wall = TheDeepForestModBlocks.DEEPWOOD_WALL_SIGN.get();
        // Burnt compressed xylem blocks light fully, at 15, while the wall sign's fire values are
        // 5 like the standing sign's.
        assertEquals(15, burnt.defaultBlockState().getLightDampening());
        assertEquals(5, wall.getFlammability(wall.defaultBlockState(), null, BlockPos.ZERO, Direction.UP));
        assertEquals(5, wall.getFireSpreadSpeed(wall.defaultBlockState(), null, BlockPos.ZERO, Direction.UP));
        // The wall sign drops by the standing sign's loot table and shares its name key.
        assertEquals(sign.getLootTable(), wall.getLootTable());
        assertEquals("block.the_deep_forest.deepwood_sign", wall.getDescriptionId());
        // The wood type needs an entry in Sheets.SIGN_MATERIALS, the material table used to draw
        // signs.
        assertTrue(Sheets.SIGN_MATERIALS.containsKey(TheDeepForestModWoodTypes.DEEPWOOD_SIGN_WOOD_TYPE));
    }

    private static void exists(String path) {
        // Fails when the test class path lacks the resource at path.
        assertNotNull(DeepwoodTest.class.getClassLoader().getResource(path), path);
    }

    /** Checks a model of this mod and its parents, and that every texture they name exists. */
    private static void model(String id) {
        Identifier model = Identifier.parse(id);
        // Models outside this mod's namespace, such as vanilla parents, end the check.
        if (!model.getNamespace().equals("the_deep_forest")) return;
        JsonObject json = ModLoader.readJson("assets/the_deep_forest/models/" + model.getPath() + ".json");
        assertNotNull(json, id);
        // Values starting with # point at another texture key of the model, not a file, so only
        // the others are checked as png files.
        if (json.has("textures"))
            for (var t : json.getAsJsonObject("textures").entrySet())
                if (!t.getValue().getAsString().startsWith("#"))
                    exists("assets/the_deep_forest/textures/" + Identifier.parse(t.getValue().getAsString()).getPath() + ".png");
        // Recurses into the parent, so a whole chain of this mod's models is checked.
        if (json.has("parent")) model(json.get("parent").getAsString());
    }

    @Test
    void everyBlockHasItsResources() {
        level();
        JsonObject lang = ModLoader.readJson("assets/the_deep_forest/lang/en_us.json");
        assertTrue(lang.has("item_group.the_deep_forest.the_deep_forest_tab"));
        for (Identifier id : BuiltInRegistries.BLOCK.keySet()) {
            if (!id.getNamespace().equals("the_deep_forest")) continue;
            assertTrue(lang.has("block.the_deep_forest." + id.getPath()), id.toString());
            JsonObject states = ModLoader.readJson("assets/the_deep_forest/blockstates/" + id.getPath() + ".json");
            assertNotNull(states, id.toString());
            for (var v : states.getAsJsonObject("variants").entrySet()) {
                JsonElement e = v.getValue();
                // A variant may list several models to choose from; only the first is checked.
                model((e.isJsonArray() ? e.getAsJsonArray().get(0) : e).getAsJsonObject().get("model").getAsString());
            }
            // Blocks without an item are done once their models pass.
            if (BuiltInRegistries.BLOCK.getValue(id).asItem() == Items.AIR) continue;
            String item = BuiltInRegistries.BLOCK.getValue(id).asItem().toString();
            // The item's id names its item definition file, whose model.model entry gives the
            // item's model.
            JsonObject definition = ModLoader.readJson("assets/the_deep_forest/items/" + Identifier.parse(item).getPath() + ".json");
            model(definition.getAsJsonObject("model").get("model").getAsString());
        }
        // The sign's entity texture is named by no model, so it is checked on its own.
        exists("assets/the_deep_forest/textures/entity/signs/deepwood_sign.png");
    }
}
