// Stand-in for Minecraft's DimensionDataStorage: saved data as JSON files in the world's data folder.
package net.minecraft.world.level.saveddata.storage;

import com.google.gson.JsonParser;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.minecraft.world.level.saveddata.*;

/**
 * Minecraft keeps saved data as compressed NBT in .dat files; this stub reads and writes JSON
 * instead.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            Path f = file(type);
            if (!Files.exists(f)) return type.constructor().get();
            try {
                return type.codec().decode(JsonParser.parseString(Files.readString(f)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            try {
                Path f = file(type);
                Files.createDirectories(f.getParent());
                Files.writeString(f, ((SavedDataType) type).codec().encode(data).toString());
                data.setDirty(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
