/*
 * Checks, after loading the mod once, that the registries hold each declared block with its item,
 * the portal's point of interest, both tree decorators, the sign block entity links and the two
 * network payloads, and that the creative tabs list the mod's items in a set order.
 */
package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

class LoadingTest {
    @BeforeAll
    static void load() {
        // Runs once for the class; both tests read the registries it fills.
        ModLoader.load(Dist.CLIENT);
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("the_deep_forest", path);
    }

    @Test
    void theModRegistersWhatItDeclares() {
        for (String block : List.of("deepwood_log", "deepwood_planks", "deepwood_leaves", "deepwood_sapling", "compressed_xylem",
                "burnt_compressed_xylem", "deep_forest_portal", "corrupting_obsidian", "deepwood_sign", "deepwood_wall_sign",
                "portal_sign", "black_tulip")) {
            assertNotNull(BuiltInRegistries.BLOCK.getValue(id(block)), block);
            // corrupting_obsidian and deepwood_wall_sign are left out of the item check, as
            // neither has an item under its own id.
            if (!block.equals("corrupting_obsidian") && !block.equals("deepwood_wall_sign"))
                assertSame(BuiltInRegistries.ITEM.getValue(id(block)), BuiltInRegistries.BLOCK.getValue(id(block)).asItem(), block);
        }
        // The wall sign's item is the standing sign's, the one item that places both.
        assertSame(TheDeepForestModBlocks.DEEPWOOD_SIGN.get().asItem(), TheDeepForestModBlocks.DEEPWOOD_WALL_SIGN.get().asItem());
        PoiType poi = BuiltInRegistries.POINT_OF_INTEREST_TYPE.getValue(id("deep_forest_portal"));
        // The point of interest must match every state of the portal block, whatever its
        // properties.
        assertEquals(Set.copyOf(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get().getStateDefinition().getPossibleStates()), poi.matchingStates());
        assertNotNull(BuiltInRegistries.TREE_DECORATOR_TYPE.getValue(id("deep_roots")));
        assertNotNull(BuiltInRegistries.TREE_DECORATOR_TYPE.getValue(id("trim_loose_leaves")));
        assertTrue(BlockEntityType.SIGN.getValidBlocks().containsAll(
                List.of(TheDeepForestModBlocks.DEEPWOOD_SIGN.get(), TheDeepForestModBlocks.DEEPWOOD_WALL_SIGN.get())));
        // Both payload ids must have a codec in the network registry.
        assertTrue(NetworkRegistry.CODECS.keySet().containsAll(List.of(id("open_portal_sign"), id("portal_sign_action"))));
    }

    private static List<Item> contents(String tab) {
        CreativeModeTab t = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.parse(tab));
        // Builds the tab before reading it; the list keeps the tab's order, which the assertions
        // compare.
        t.buildContents();
        return t.getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    private static List<Item> items(String... paths) {
        // Maps each path to the item of that id in this mod's namespace.
        return List.of(paths).stream().map(p -> BuiltInRegistries.ITEM.getValue(id(p))).toList();
    }

    @Test
    void theCreativeTabsListTheModsItems() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id("the_deep_forest_tab"));
        // The display name must be a translatable component keyed by the tab's language entry.
        assertEquals("item_group.the_deep_forest.the_deep_forest_tab", ((MutableComponent) tab.getDisplayName()).getKey());
        assertSame(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get().asItem(), tab.getIconItem().getItem());
        // Order counts: the mod's tab lists nine items in this order, with the portal as icon but
        // not as an entry, and the vanilla building and natural tabs hold just four and two of
        // them.
        assertEquals(items("deepwood_log", "deepwood_planks", "deepwood_leaves", "deepwood_sapling", "compressed_xylem",
                "burnt_compressed_xylem", "deepwood_sign", "portal_sign", "black_tulip"), contents("the_deep_forest:the_deep_forest_tab"));
        assertEquals(items("deepwood_log", "deepwood_planks", "compressed_xylem", "burnt_compressed_xylem"),
                contents("minecraft:building_blocks"));
        assertEquals(items("deepwood_leaves", "deepwood_sapling"), contents("minecraft:natural_blocks"));
    }
}
