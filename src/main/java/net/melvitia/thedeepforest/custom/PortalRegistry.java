/*
 * Keeps portal entries in an insertion-ordered map keyed by a "dim|x,y,z" string, saved through a
 * codec as a list under "portals". get fetches the one registry held in the server's data storage,
 * creating an empty one if none is saved. ensure and remove mark the registry dirty themselves;
 * Entry holds no reference back, so callers that edit an entry's public fields must call setDirty
 * for the change to be saved.
 */
package net.melvitia.thedeepforest.custom;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Server-wide saved record of portal metadata, keyed by dimension and cell:
 * a player-given name, a travel mode, an optional link and pair locations.
 */
public class PortalRegistry extends SavedData {
    /** Maximum portal name length. */
    public static final int MAX_NAME_LENGTH = 32;

    /** One portal cell's metadata. */
    public static final class Entry {
        public final String dim;
        /**
         * Stored as an immutable copy, so a mutable position passed in cannot later move the entry
         * away from its key.
         */
        public final BlockPos pos;
        /** Player-given name, blank/null = "Unnamed portal". */
        public String name;
        public boolean toNether;
        /** Linked destination, if any. */
        public Optional<String> linkDim;
        /**
         * Kept separately from linkDim; hasLink needs both to be present.
         */
        public Optional<BlockPos> linkPos;
        /** Paired locations keyed by dimension id. */
        public final Map<String, BlockPos> pairs;

        public Entry(String dim, BlockPos pos, String name, boolean toNether,
                     Optional<String> linkDim, Optional<BlockPos> linkPos, Map<String, BlockPos> pairs) {
            this.dim = dim;
            this.pos = pos.immutable();
            this.name = name;
            this.toNether = toNether;
            this.linkDim = linkDim;
            this.linkPos = linkPos;
            // Copied into a HashMap so that an immutable Map.of() from the codec or from ensure
            // becomes editable, which remove relies on.
            this.pairs = new HashMap<>(pairs);
        }

        /** The paired location in {@code otherDim}, if any. */
        public Optional<BlockPos> pairIn(String otherDim) {
            return Optional.ofNullable(pairs.get(otherDim));
        }

        public boolean isPairedWith(String otherDim, BlockPos otherPos) {
            // Called on otherPos, so a missing pair (null) yields false rather than an exception;
            // otherPos itself must not be null.
            return otherPos.equals(pairs.get(otherDim));
        }

        public boolean hasLink() {
            return linkDim.isPresent() && linkPos.isPresent();
        }

        public void clearLink() {
            this.linkDim = Optional.empty();
            this.linkPos = Optional.empty();
        }

        public String displayName() {
            // A whitespace-only name such as "  " also falls back to the placeholder.
            return (name == null || name.isBlank()) ? "Unnamed portal" : name;
        }

        /**
         * Absent fields decode to defaults: name "", to_nether false, no link, no pairs; empty
         * link optionals are left out when encoding.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("dim").forGetter(e -> e.dim),
                BlockPos.CODEC.fieldOf("pos").forGetter(e -> e.pos),
                Codec.STRING.optionalFieldOf("name", "").forGetter(e -> e.name),
                Codec.BOOL.optionalFieldOf("to_nether", false).forGetter(e -> e.toNether),
                Codec.STRING.optionalFieldOf("link_dim").forGetter(e -> e.linkDim),
                BlockPos.CODEC.optionalFieldOf("link_pos").forGetter(e -> e.linkPos),
                Codec.unboundedMap(Codec.STRING, BlockPos.CODEC).optionalFieldOf("pairs", Map.of()).forGetter(e -> e.pairs)
        ).apply(i, Entry::new));
    }

    /**
     * LinkedHashMap keeps insertion order, so saving and iteration are stable, and nearby's stable
     * sort leaves equally distant portals in that order.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<>();

    /**
     * Used by the saved-data type to create a fresh, empty registry.
     */
    public PortalRegistry() {
    }

    private PortalRegistry(List<Entry> list) {
        // Entries that share a dimension and position collapse into one; the later one in the list
        // wins.
        for (Entry e : list) entries.put(key(e.dim, e.pos), e);
    }

    public static final Codec<PortalRegistry> CODEC = Entry.CODEC.listOf()
            .fieldOf("portals").codec()
            .xmap(PortalRegistry::new, r -> new ArrayList<>(r.entries.values()));
    public static final SavedDataType<PortalRegistry> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("the_deep_forest", "portals"),
            PortalRegistry::new, CODEC);

    public static PortalRegistry get(MinecraftServer server) {
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    private static String key(String dim, BlockPos pos) {
        // Example: dimension D at (10, 64, -3) gives "D|10,64,-3".
        return dim + "|" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    public Optional<Entry> find(String dim, BlockPos pos) {
        return Optional.ofNullable(entries.get(key(dim, pos)));
    }

    /** The entry at this cell, created (and marked dirty) if absent. */
    public Entry ensure(String dim, BlockPos pos) {
        // setDirty runs only inside the creation lambda, so returning an existing entry leaves the
        // dirty flag alone.
        return entries.computeIfAbsent(key(dim, pos), k -> {
            setDirty();
            return new Entry(dim, pos, "", false, Optional.empty(), Optional.empty(), Map.of());
        });
    }

    /**
     * Removes the entry and strips any pair references other entries hold to
     * this location.
     */
    public void remove(String dim, BlockPos pos) {
        Entry removed = entries.remove(key(dim, pos));
        // Absent entries cause no change and no save.
        if (removed == null) return;
        for (Entry e : entries.values()) {
            // Only pairs pointing exactly at this dimension and position are dropped; other pairs
            // of the same entry stay.
            if (e.isPairedWith(dim, pos)) e.pairs.remove(dim);
        }
        setDirty();
    }

    /** Portals in {@code dim} within a square radius, nearest first. */
    public List<Entry> nearby(String dim, BlockPos center, int radius) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (!e.dim.equals(dim)) continue;
            // Square test on X and Z only, inclusive, with Y ignored: from center (0,0) with
            // radius 8, (8,-8) is kept and (9,0) is not; a negative radius keeps none.
            if (Math.abs(e.pos.getX() - center.getX()) <= radius
                    && Math.abs(e.pos.getZ() - center.getZ()) <= radius) {
                out.add(e);
            }
        }
        // Squared horizontal distance orders the same as true distance and needs no square root.
        out.sort(Comparator.comparingDouble(e -> horizontalDistSqr(e.pos, center)));
        return out;
    }

    /** Portals whose recorded pair locations include (dim, pos). */
    public List<Entry> pairedWith(String dim, BlockPos pos) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.isPairedWith(dim, pos)) out.add(e);
        }
        return out;
    }

    public static double horizontalDistSqr(BlockPos a, BlockPos b) {
        double dx = a.getX() - b.getX();
        double dz = a.getZ() - b.getZ();
        // Differences are taken as doubles before squaring, so large coordinates do not overflow
        // int; (3, 4) against the origin gives 25.
        return dx * dx + dz * dz;
    }
}
