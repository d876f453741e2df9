// Stand-in for Minecraft's BuiltInRegistries: the registries that RegisterEvent and DeferredRegister fill.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = new Registry<>(Registries.POINT_OF_INTEREST_TYPE);
    public static final Registry<TreeDecoratorType<?>> TREE_DECORATOR_TYPE = new Registry<>(Registries.TREE_DECORATOR_TYPE);
    /**
     * Only these five registries exist here, so byKey gives null for any other id the game's
     * built-in registries would know.
     */
    private static final Map<Identifier, Registry<?>> BY_KEY = Map.of(
            Registries.BLOCK.identifier(), BLOCK, Registries.ITEM.identifier(), ITEM,
            Registries.CREATIVE_MODE_TAB.identifier(), CREATIVE_MODE_TAB,
            Registries.POINT_OF_INTEREST_TYPE.identifier(), POINT_OF_INTEREST_TYPE,
            Registries.TREE_DECORATOR_TYPE.identifier(), TREE_DECORATOR_TYPE);

    private BuiltInRegistries() {}

    public static Registry<?> byKey(Identifier registry) { return BY_KEY.get(registry); }
}
