// Stand-in for Minecraft's InsideBlockEffectApplier: block effects on an entity are not modelled.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {};
}
