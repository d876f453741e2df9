// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: posted for a tab while its contents are built.
package net.neoforged.neoforge.event;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<ItemStack> entries) {
        this.tabKey = tabKey;
        this.entries = entries;
    }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    @Override
    public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        // The visibility argument is ignored, so each stack goes into this one list; Minecraft
        // uses it to choose the tab, the search tab or both.
        CreativeModeTab.add(entries, entries.size(), stack);
    }

    public void insertAfter(ItemStack existing, ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        for (int i = 0; i < entries.size(); i++)
            if (entries.get(i).getItem() == existing.getItem()) {
                CreativeModeTab.add(entries, i + 1, stack);
                return;
            }
        throw new IllegalArgumentException(existing + " is not in " + tabKey.identifier());
    }
}
