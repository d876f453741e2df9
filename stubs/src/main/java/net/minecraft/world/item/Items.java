// Stand-in for Minecraft's Items: the empty item, and the vanilla block items a player here places.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item OBSIDIAN = new BlockItem(Blocks.OBSIDIAN,
            new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace("obsidian"))));

    private Items() {}
}
