// Stand-in for Minecraft's CreativeModeTabs: the vanilla tabs this mod adds to, registered empty.
package net.minecraft.world.item;

import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = key("building_blocks");
    public static final ResourceKey<CreativeModeTab> NATURAL_BLOCKS = key("natural_blocks");

    private CreativeModeTabs() {}

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
    }

    /**
     * These tabs get only a title, with an empty icon and no items, unlike Minecraft's vanilla
     * tabs.
     */
    public static void bootstrap() {
        for (ResourceKey<CreativeModeTab> key : new ResourceKey[]{BUILDING_BLOCKS, NATURAL_BLOCKS})
            BuiltInRegistries.CREATIVE_MODE_TAB.register(key.identifier(),
                    CreativeModeTab.builder().title(Component.translatable("itemGroup." + key.identifier().getPath())).build());
    }
}
