// Stand-in for Minecraft's ModelManager: block models read from the blockstate and model files.
package net.minecraft.client.resources.model;

import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.fml.ModLoader;

public class ModelManager {
    private static final Identifier BLOCK_ATLAS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");

    public BlockStateModelSet getBlockStateModelSet() { return new BlockStateModelSet(); }

    public static class BlockStateModelSet {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Material getParticleMaterial(BlockState state) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            // Only variants blockstates are read, fresh from the file on each call, and a weighted
            // list yields its first entry, whereas the game bakes models at resource reload and
            // also supports multipart blockstates.
            JsonObject variants = read(id, "blockstates/", "").getAsJsonObject("variants");
            JsonObject variant = null;
            for (Map.Entry<String, com.google.gson.JsonElement> v : variants.entrySet()) {
                boolean match = true;
                for (String cond : v.getKey().isEmpty() ? new String[0] : v.getKey().split(",")) {
                    String[] kv = cond.split("=");
                    for (Property p : state.getValues().keySet())
                        if (p.getName().equals(kv[0]) && !p.getName(state.getValue(p)).equals(kv[1])) match = false;
                }
                if (match) {
                    com.google.gson.JsonElement e = v.getValue();
                    variant = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
                    break;
                }
            }
            if (variant == null) throw new IllegalStateException("No variant for " + state);
            Identifier model = Identifier.parse(variant.get("model").getAsString());
            while (true) {
                JsonObject json = read(model, "models/", "");
                JsonObject textures = json.getAsJsonObject("textures");
                if (textures != null && textures.has("particle")) {
                    String t = textures.get("particle").getAsString();
                    while (t.startsWith("#")) t = textures.get(t.substring(1)).getAsString();
                    return new Material(BLOCK_ATLAS, Identifier.parse(t));
                }
                if (!json.has("parent")) throw new IllegalStateException("No particle texture for " + state);
                model = Identifier.parse(json.get("parent").getAsString());
            }
        }

        private static JsonObject read(Identifier id, String folder, String suffix) {
            JsonObject json = ModLoader.readJson("assets/" + id.getNamespace() + "/" + folder + id.getPath() + suffix + ".json");
            if (json == null) throw new IllegalStateException("Missing " + folder + id);
            return json;
        }
    }
}
