// Stand-in for NeoForge's VanillaGuiLayers: the ids of the vanilla GUI layers, in drawing order.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CAMERA_OVERLAYS = Identifier.withDefaultNamespace("camera_overlays");
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
    public static final List<Identifier> ALL = List.of(CAMERA_OVERLAYS, HOTBAR);

    private VanillaGuiLayers() {}
}
