// Stand-in for Minecraft's Item: an id'd item; a block item is found from its block.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }

    @Override
    public Item asItem() { return this; }

    /**
     * A name is built only from the item's id. useBlockDescriptionPrefix is ignored, so such an
     * item still gets "item.namespace.path", where Minecraft gives "block.namespace.path".
     */
    public String getDescriptionId() {
        return properties.descriptionId != null ? properties.descriptionId
                : "item." + properties.id.identifier().getNamespace() + "." + properties.id.identifier().getPath();
    }

    @Override
    public String toString() { return properties.id == null ? "air" : properties.id.identifier().toString(); }

    public static class Properties {
        ResourceKey<Item> id;
        String descriptionId;
        boolean blockPrefix;

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties useBlockDescriptionPrefix() { blockPrefix = true; return this; }
    }
}
