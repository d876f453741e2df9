// Stand-in for Minecraft's MinecraftServer: the levels of one world folder, its ticks and its saved data.
package net.minecraft.server;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.*;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.saveddata.storage.DimensionDataStorage;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DimensionDataStorage dataStorage;
    private boolean running = true;

    public MinecraftServer(Path worldFolder) {
        dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, DimensionType.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END, DimensionType.END));
        ModLoader.listData("dimension").forEach((id, json) -> {
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);
            levels.put(key, new ServerLevel(this, key, DimensionType.byName(json.get("type").getAsString())));
        });
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public GameRules getGameRules() { return gameRules; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public boolean isRunning() { return running; }

    /**
     * Each call rereads the feature's JSON, and a missing file gives null; the game takes
     * configured features from registries loaded once.
     */
    public ConfiguredFeature<?, ?> getConfiguredFeature(ResourceKey<ConfiguredFeature<?, ?>> key) {
        Identifier id = key.identifier();
        JsonObject json = ModLoader.readJson("data/" + id.getNamespace() + "/worldgen/configured_feature/" + id.getPath() + ".json");
        return json == null ? null : new ConfiguredFeature<>(id, json);
    }

    public void tickServer() {
        NetworkRegistry.handleOnServer();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * Only saved data is written, where the game's save also writes chunks, players and level
     * data.
     */
    public void saveEverything() { dataStorage.saveAndJoin(); }

    public void stopServer() {
        saveEverything();
        running = false;
    }
}
