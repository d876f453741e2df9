/*
 * Registers the mod's blocks through a deferred register under the "the_deep_forest" namespace.
 * Each block is built by passing its properties to its constructor and is exposed as a holder that
 * is resolved later with get(). Two event handlers then wire up the signs: on the client, the
 * deepwood wood type is added to the sign sheets, and the standing and wall deepwood signs are
 * attached to the vanilla sign block entity type.
 */
package net.melvitia.thedeepforest.init;

import java.util.function.Function;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.melvitia.thedeepforest.block.BlackTulipBlock;
import net.melvitia.thedeepforest.block.BurntCompressedXylemBlock;
import net.melvitia.thedeepforest.block.CompressedXylemBlock;
import net.melvitia.thedeepforest.block.CorruptingObsidianBlock;
import net.melvitia.thedeepforest.block.DeepForestPortalBlock;
import net.melvitia.thedeepforest.block.DeepwoodLeavesBlock;
import net.melvitia.thedeepforest.block.DeepwoodLogBlock;
import net.melvitia.thedeepforest.block.DeepwoodPlanksBlock;
import net.melvitia.thedeepforest.block.DeepwoodSaplingBlock;
import net.melvitia.thedeepforest.block.DeepwoodSignBlock;
import net.melvitia.thedeepforest.block.DeepwoodWallSignBlock;
import net.melvitia.thedeepforest.block.PortalSignBlock;

@EventBusSubscriber
public class TheDeepForestModBlocks {
	/**
	 * This must stay above every register call, because static fields initialise in textual order
	 * and REGISTRY would still be null when those calls run.
	 */
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("the_deep_forest");
	public static final DeferredBlock<Block> DEEPWOOD_LOG = register("deepwood_log", DeepwoodLogBlock::new);
	public static final DeferredBlock<Block> DEEPWOOD_PLANKS = register("deepwood_planks", DeepwoodPlanksBlock::new);
	public static final DeferredBlock<Block> DEEPWOOD_LEAVES = register("deepwood_leaves", DeepwoodLeavesBlock::new);
	public static final DeferredBlock<Block> DEEPWOOD_SAPLING = register("deepwood_sapling", DeepwoodSaplingBlock::new);
	public static final DeferredBlock<Block> COMPRESSED_XYLEM = register("compressed_xylem", CompressedXylemBlock::new);
	public static final DeferredBlock<Block> BURNT_COMPRESSED_XYLEM = register("burnt_compressed_xylem", BurntCompressedXylemBlock::new);
	public static final DeferredBlock<Block> DEEP_FOREST_PORTAL = register("deep_forest_portal", DeepForestPortalBlock::new);
	public static final DeferredBlock<Block> CORRUPTING_OBSIDIAN = register("corrupting_obsidian", CorruptingObsidianBlock::new);
	public static final DeferredBlock<Block> DEEPWOOD_SIGN = register("deepwood_sign", DeepwoodSignBlock::new);
	public static final DeferredBlock<Block> DEEPWOOD_WALL_SIGN = register("deepwood_wall_sign", DeepwoodWallSignBlock::new);
	public static final DeferredBlock<Block> PORTAL_SIGN = register("portal_sign", PortalSignBlock::new);
	public static final DeferredBlock<Block> BLACK_TULIP = register("black_tulip", BlackTulipBlock::new);
	
	/**
	 * Narrows registerBlock to a name plus a properties-to-block constructor, so each field above
	 * fits on one line; the type parameter lets callers keep a specific block type.
	 */
	private static <B extends Block> DeferredBlock<B> register(String name, Function<BlockBehaviour.Properties, ? extends B> supplier) {
		return REGISTRY.registerBlock(name, supplier);
	}

	@EventBusSubscriber(Dist.CLIENT)
	public static class BlocksClientSideHandler {

		@SubscribeEvent
		public static void clientSetup(FMLClientSetupEvent event) {
			// Adds sign materials for the deepwood wood type to the texture sheets, which sign
			// rendering looks up by wood type.
			Sheets.addWoodType(TheDeepForestModWoodTypes.DEEPWOOD_SIGN_WOOD_TYPE);
		}
	}
	
	@SubscribeEvent
	public static void registerSigns(BlockEntityTypeAddBlocksEvent event) {
		// Extends the vanilla sign block entity type to accept both deepwood sign blocks, so
		// placing either one can create a sign block entity.
		event.modify(BlockEntityType.SIGN, DEEPWOOD_SIGN.get(), DEEPWOOD_WALL_SIGN.get());
	}
}
