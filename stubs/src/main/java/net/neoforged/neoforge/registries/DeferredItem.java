// Stand-in for NeoForge's DeferredItem: a deferred item.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;

/**
 * Lacks NeoForge's toStack helpers.
 */
public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    protected DeferredItem(ResourceKey<Item> key) { super(key); }

    @Override
    public Item asItem() { return get(); }
}
