// Stand-in for NeoForge's DeferredHolder: a registry entry that get() answers once it is registered.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

/**
 * Unlike NeoForge's DeferredHolder, this class implements neither Holder nor Supplier.
 */
public class DeferredHolder<R, T extends R> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public T get() {
        Registry<R> registry = (Registry<R>) BuiltInRegistries.byKey(key.registry());
        R value = registry.getValue(key.identifier());
        if (value == null) throw new NullPointerException("Registry object not present: " + key.identifier());
        return (T) value;
    }

    public ResourceKey<R> getKey() { return key; }
    public Identifier getId() { return key.identifier(); }
}
