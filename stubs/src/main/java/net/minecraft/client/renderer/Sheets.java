// Stand-in for Minecraft's Sheets: the sign materials the renderer looks up by wood type.
package net.minecraft.client.renderer;

import java.util.*;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.WoodType;

public final class Sheets {
    public static final Identifier SIGN_SHEET = Identifier.withDefaultNamespace("textures/atlas/signs.png");
    /**
     * Empty until addWoodType runs, whereas the game's Sheets prefills every vanilla wood type.
     */
    public static final Map<WoodType, Material> SIGN_MATERIALS = new HashMap<>();
    public static final Map<WoodType, Material> HANGING_SIGN_MATERIALS = new HashMap<>();

    private Sheets() {}

    public static void addWoodType(WoodType type) {
        Identifier id = Identifier.parse(type.name());
        SIGN_MATERIALS.put(type, new Material(SIGN_SHEET, id.withPrefix("entity/signs/")));
        HANGING_SIGN_MATERIALS.put(type, new Material(SIGN_SHEET, id.withPrefix("entity/signs/hanging/")));
    }
}
