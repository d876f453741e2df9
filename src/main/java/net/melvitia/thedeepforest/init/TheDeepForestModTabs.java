/*
 * Registers one creative tab for the mod and also adds some of its blocks to two vanilla tabs. The
 * custom tab uses the portal block's item as its icon and lists its entries in the order of the
 * accept calls. The event handler checks each vanilla tab as it is built, adding building
 * materials to Building Blocks and the leaves and sapling to Natural Blocks.
 */
package net.melvitia.thedeepforest.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class TheDeepForestModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "the_deep_forest");
	/**
	 * The display lambda runs whenever the tab's contents are built, not at registration, so its
	 * get() calls resolve blocks that are already registered; asItem() gives each block's item
	 * form.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> THE_DEEP_FOREST_TAB = REGISTRY.register("the_deep_forest_tab", () -> CreativeModeTab.builder().title(Component.translatable("item_group.the_deep_forest.the_deep_forest_tab")).icon(() -> new ItemStack(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())).displayItems((parameters, tabData) -> {
		tabData.accept(TheDeepForestModBlocks.DEEPWOOD_LOG.get().asItem());
		tabData.accept(TheDeepForestModBlocks.DEEPWOOD_PLANKS.get().asItem());
		tabData.accept(TheDeepForestModBlocks.DEEPWOOD_SAPLING.get().asItem());
		tabData.accept(TheDeepForestModBlocks.COMPRESSED_XYLEM.get().asItem());
		tabData.accept(TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get().asItem());
		tabData.accept(TheDeepForestModBlocks.DEEPWOOD_SIGN.get().asItem());
		tabData.accept(TheDeepForestModBlocks.PORTAL_SIGN.get().asItem());
		tabData.accept(TheDeepForestModBlocks.BLACK_TULIP.get().asItem());
	}).build());

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// This fires once per tab being built, and any tab other than these two gets nothing from
		// this handler.
		if (tabData.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
			tabData.accept(TheDeepForestModBlocks.DEEPWOOD_LOG.get().asItem());
			tabData.accept(TheDeepForestModBlocks.DEEPWOOD_PLANKS.get().asItem());
			tabData.accept(TheDeepForestModBlocks.COMPRESSED_XYLEM.get().asItem());
			tabData.accept(TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get().asItem());
		} else if (tabData.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
			tabData.accept(TheDeepForestModBlocks.DEEPWOOD_LEAVES.get().asItem());
			tabData.accept(TheDeepForestModBlocks.DEEPWOOD_SAPLING.get().asItem());
		}
	}
}
