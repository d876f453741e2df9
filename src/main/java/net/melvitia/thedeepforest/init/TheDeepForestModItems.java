package net.melvitia.thedeepforest.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.SignItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block items for the blocks the tabs show, and for the portal, whose stack is the tab's icon.
 */
public class TheDeepForestModItems {
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("the_deep_forest");
	public static final DeferredItem<BlockItem> DEEPWOOD_LOG = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.DEEPWOOD_LOG);
	public static final DeferredItem<BlockItem> DEEPWOOD_PLANKS = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.DEEPWOOD_PLANKS);
	public static final DeferredItem<BlockItem> DEEPWOOD_LEAVES = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.DEEPWOOD_LEAVES);
	public static final DeferredItem<BlockItem> DEEPWOOD_SAPLING = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.DEEPWOOD_SAPLING);
	public static final DeferredItem<BlockItem> COMPRESSED_XYLEM = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.COMPRESSED_XYLEM);
	public static final DeferredItem<BlockItem> BURNT_COMPRESSED_XYLEM = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM);
	public static final DeferredItem<BlockItem> DEEP_FOREST_PORTAL = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.DEEP_FOREST_PORTAL);
	// One item for both sign blocks: it places the standing sign on a floor and the wall sign on a side.
	public static final DeferredItem<SignItem> DEEPWOOD_SIGN = REGISTRY.registerItem("deepwood_sign",
			properties -> new SignItem(TheDeepForestModBlocks.DEEPWOOD_SIGN.get(), TheDeepForestModBlocks.DEEPWOOD_WALL_SIGN.get(), properties.useBlockDescriptionPrefix()));
	public static final DeferredItem<BlockItem> PORTAL_SIGN = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.PORTAL_SIGN);
	public static final DeferredItem<BlockItem> BLACK_TULIP = REGISTRY.registerSimpleBlockItem(TheDeepForestModBlocks.BLACK_TULIP);
}
