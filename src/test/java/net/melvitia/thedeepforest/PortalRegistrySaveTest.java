/*
 * Checks how the portal registry is stored in data/the_deep_forest/portals.json under the world
 * folder. One test fills an entry, stops the server and starts another on the same folder to
 * compare what is read back. Another writes the JSON by hand to see how absent fields and a
 * repeated portal are read. The last checks that the file appears only after a change.
 */
package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.melvitia.thedeepforest.custom.PortalRegistry;

class PortalRegistrySaveTest {
    @TempDir
    Path world;

    private Path file() {
        return world.resolve("data/the_deep_forest/portals.json");
    }

    @Test
    void portalsAreThereAgainInAServerStartedOnTheSameWorld() {
        MinecraftServer server = Host.start(world);
        // gone is lit as a portal, and its frame is broken before the stop, so it should not be in
        // the registry that is read back.
        BlockPos a = new BlockPos(0, 64, 0), b = new BlockPos(10, 70, -4), gone = new BlockPos(40, 64, 0);
        Host.light(server, server.overworld(), a, Direction.Axis.X);
        Host.light(server, server.overworld(), gone, Direction.Axis.X);
        PortalRegistry registry = PortalRegistry.get(server);
        PortalRegistry.Entry entry = registry.ensure(TravelTest.FOREST, b);
        entry.name = "Gate";
        entry.toNether = true;
        // The link and the pairs are set on both sides so the reload can check each direction.
        entry.linkDim = Optional.of(TravelTest.OVERWORLD);
        entry.linkPos = Optional.of(a);
        entry.pairs.put(TravelTest.OVERWORLD, a);
        registry.find(TravelTest.OVERWORLD, a).orElseThrow().pairs.put(TravelTest.FOREST, b);
        // The registry is marked changed after the direct field writes so that stopping the server
        // writes them.
        registry.setDirty();
        server.overworld().destroyBlock(gone.below(), true);
        server.stopServer();

        PortalRegistry loaded = PortalRegistry.get(Host.start(world));
        PortalRegistry.Entry back = loaded.find(TravelTest.FOREST, b).orElseThrow();
        assertEquals("Gate", back.name);
        assertTrue(back.toNether);
        assertEquals(Optional.of(TravelTest.OVERWORLD), back.linkDim);
        assertEquals(Optional.of(a), back.linkPos);
        assertEquals(Map.of(TravelTest.OVERWORLD, a), back.pairs);
        assertEquals(Map.of(TravelTest.FOREST, b), loaded.find(TravelTest.OVERWORLD, a).orElseThrow().pairs);
        // The portal whose frame was broken is not in the reloaded registry.
        assertTrue(loaded.find(TravelTest.OVERWORLD, gone).isEmpty());
    }

    @Test
    void missingFieldsReadAsEmptyAndARepeatedEntryKeepsTheLaterOne() throws Exception {
        Files.createDirectories(file().getParent());
        // Both entries share a dimension and position. The first has only a name and the second
        // only to_nether.
        Files.writeString(file(), "{\"portals\":[{\"dim\":\"minecraft:overworld\",\"pos\":[1,2,3],\"name\":\"First\"},"
                + "{\"dim\":\"minecraft:overworld\",\"pos\":[1,2,3],\"to_nether\":true}]}");
        PortalRegistry.Entry entry = PortalRegistry.get(Host.start(world)).find(TravelTest.OVERWORLD, new BlockPos(1, 2, 3)).orElseThrow();
        // The later entry replaces the earlier one whole, so the name "First" is lost and the
        // absent name reads as empty.
        assertEquals("", entry.name);
        assertTrue(entry.toNether);
        assertFalse(entry.hasLink());
        // The pairs map of a loaded entry accepts new keys.
        entry.pairs.put(TravelTest.FOREST, BlockPos.ZERO);
        assertEquals(1, entry.pairs.size());
    }

    @Test
    void onlyARegistryMarkedDirtyIsWritten() {
        MinecraftServer server = Host.start(world);
        PortalRegistry registry = PortalRegistry.get(server);
        // A registry that has only been fetched has no changes, so saving writes no file.
        server.saveEverything();
        assertFalse(Files.exists(file()));
        // Calling ensure for a new position counts as a change.
        registry.ensure(TravelTest.OVERWORLD, BlockPos.ZERO);
        server.saveEverything();
        assertTrue(Files.exists(file()));
    }
}
