package net.melvitia.thedeepforest.custom;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.melvitia.thedeepforest.block.DeepForestPortalBlock;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

/**
 * Networking for the portal sign editor: the server opens the editor on the
 * client, and the client sends back RENAME, TOGGLE, LINK and UNLINK actions,
 * which are validated here before the portal's registry entry is changed.
 */
public final class PortalSignNetwork {

    private PortalSignNetwork() {}

    /**
     * Caps the candidate lists on both ends. The writer truncates to this and the reader rejects
     * anything larger, so a list the server writes always decodes. candidates() also stops adding
     * nearby portals at this size.
     */
    public static final int MAX_CANDIDATES = 96;
    /**
     * Squared reach for sign actions: 100 is 10 blocks from the point checked in handleAction.
     */
    private static final double MAX_USE_DIST_SQR = 100.0;

    /** A linkable portal as shown in the list. distance = blocks horizontally. */
    public record Candidate(String dim, BlockPos pos, String name, int distance) {}

    /** Server opens the editor. {@code candidates} is the natural-radius list;
     *  {@code overrideCandidates} the widened one, sent only to players who may
     *  override. {@code linkText} summarizes the current link (may be empty). */
    public record OpenSign(
            String dim,
            BlockPos portal,
            String name,
            boolean deepForestSide,
            boolean toNether,
            boolean splitSides,
            String partnersText,
            String linkText,
            boolean canOverride,
            boolean refresh,
            List<Candidate> candidates,
            List<Candidate> overrideCandidates) implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<OpenSign> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("the_deep_forest", "open_portal_sign"));

        public static final StreamCodec<RegistryFriendlyByteBuf, OpenSign> CODEC = StreamCodec.of(
                (b, p) -> {
                    // Field order and the string limits (64, 256) must match read() exactly. A
                    // longer string fails when it is written.
                    b.writeUtf(p.dim);
                    b.writeBlockPos(p.portal);
                    b.writeUtf(p.name, 64);
                    b.writeBoolean(p.deepForestSide);
                    b.writeBoolean(p.toNether);
                    b.writeBoolean(p.splitSides);
                    b.writeUtf(p.partnersText, 256);
                    b.writeUtf(p.linkText, 256);
                    b.writeBoolean(p.canOverride);
                    b.writeBoolean(p.refresh);
                    writeList(b, p.candidates);
                    writeList(b, p.overrideCandidates);
                },
                b -> read(b));

        private static void writeList(RegistryFriendlyByteBuf b, List<Candidate> list) {
            // Truncating here keeps the count within what readList accepts, so the packet never
            // fails to decode on the client.
            int n = Math.min(list.size(), MAX_CANDIDATES);
            b.writeVarInt(n);
            for (Candidate c : list.subList(0, n)) {
                b.writeUtf(c.dim);
                b.writeBlockPos(c.pos);
                b.writeUtf(c.name);
                b.writeVarInt(c.distance);
            }
        }

        private static List<Candidate> readList(RegistryFriendlyByteBuf b) {
            int n = b.readVarInt();
            // Checks the count before allocating, so a malformed varint (negative or huge) can't
            // size the ArrayList.
            if (n < 0 || n > MAX_CANDIDATES) {
                throw new DecoderException("Too many portal candidates: " + n);
            }
            List<Candidate> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                // Java evaluates the arguments left to right, which matches the write order: dim,
                // pos, name, distance.
                list.add(new Candidate(b.readUtf(), b.readBlockPos(), b.readUtf(), b.readVarInt()));
            }
            return list;
        }

        private static OpenSign read(RegistryFriendlyByteBuf b) {
            String dim = b.readUtf();
            BlockPos portal = b.readBlockPos();
            String name = b.readUtf(64);
            boolean df = b.readBoolean();
            boolean toNether = b.readBoolean();
            boolean split = b.readBoolean();
            String partnersText = b.readUtf(256);
            String link = b.readUtf(256);
            boolean canOverride = b.readBoolean();
            boolean refresh = b.readBoolean();
            List<Candidate> natural = readList(b);
            List<Candidate> wide = readList(b);
            return new OpenSign(dim, portal, name, df, toNether, split, partnersText, link, canOverride, refresh, natural, wide);
        }

        @Override
        public CustomPacketPayload.Type<OpenSign> type() { return TYPE; }
    }

    /** All edit-sign actions the client can request. */
    public static final int ACTION_RENAME = 0;
    public static final int ACTION_TOGGLE = 1;
    public static final int ACTION_LINK = 2;
    public static final int ACTION_UNLINK = 3;

    public record SignAction(BlockPos portal, int action, String text, String targetDim, BlockPos target)
            implements CustomPacketPayload {

        public static final CustomPacketPayload.Type<SignAction> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("the_deep_forest", "portal_sign_action"));

        public static final StreamCodec<RegistryFriendlyByteBuf, SignAction> CODEC = StreamCodec.of(
                (b, p) -> {
                    b.writeBlockPos(p.portal);
                    b.writeVarInt(p.action);
                    b.writeUtf(p.text, 64);
                    b.writeUtf(p.targetDim);
                    b.writeBlockPos(p.target);
                },
                b -> new SignAction(b.readBlockPos(), b.readVarInt(), b.readUtf(64), b.readUtf(), b.readBlockPos()));

        @Override
        public CustomPacketPayload.Type<SignAction> type() { return TYPE; }
    }

    /** Human-readable dimension label for the list and pair display. */
    public static String dimLabel(String dimId) {
        // Unknown dimension ids are shown as the raw id.
        return switch (dimId) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "the_deep_forest:the_deep_forest_dimension" -> "Deep Forest";
            default -> dimId;
        };
    }

    /**
     * Search radius for the link list, per target dimension. {@code wide}
     * multiplies the natural radius by four.
     */
    public static int listRadius(ResourceKey<Level> target, boolean wide) {
        // Natural radius: overworld 1024, Nether 128, any other key 16. Wide gives 4096, 512 and
        // 64.
        int natural = target == Level.OVERWORLD ? 1024 : target == Level.NETHER ? 128 : 16;
        return wide ? natural * 4 : natural;
    }

    /**
     * Every portal a link may target from a portal at {@code bottom} in
     * {@code level}: first its current partners, then registry portals on the
     * other side (from a deep-forest portal, overworld + Nether portals; from
     * an overworld/Nether portal, deep-forest portals) within
     * {@link #listRadius} of the exit point. Loaded entries whose block is no
     * longer a portal are skipped or removed from the registry. Nearby portals
     * stop being added once the list reaches {@link #MAX_CANDIDATES}.
     */
    public static List<Candidate> candidates(ServerLevel level, BlockPos bottom, boolean wide) {
        MinecraftServer server = level.getServer();
        PortalRegistry registry = PortalRegistry.get(server);
        boolean deepForestSide = level.dimension() == DeepForestPortalBlock.DEEP_FOREST;
        // Deep-forest portals list overworld and Nether targets; portals anywhere else list only
        // deep-forest ones.
        List<ResourceKey<Level>> targets = deepForestSide
                ? List.of(Level.OVERWORLD, Level.NETHER)
                : List.of(DeepForestPortalBlock.DEEP_FOREST);

        List<Candidate> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        String here = DeepForestPortalBlock.dimId(level);

        // List this portal's current partners first (they can sit beyond the
        // nearby-radius cutoff), plus the portals that pair with it.
        List<PortalRegistry.Entry> partners = new ArrayList<>();
        Set<String> current = new HashSet<>();
        // Only partners from this entry's own pairs map go into current, so only they get the
        // "current partner" label. Entries from pairedWith are listed unlabeled.
        registry.find(here, bottom).ifPresent(me -> me.pairs.forEach((pd, pp) ->
                registry.find(pd, pp).ifPresent(p -> { partners.add(p); current.add(p.dim + "|" + p.pos); })));
        partners.addAll(registry.pairedWith(here, bottom));

        for (PortalRegistry.Entry p : partners) {
            // seen is shared with the nearby loop, so a partner that is also in range is listed
            // once. Same-dimension partners are never offered.
            if (p.dim.equals(here) || !seen.add(p.dim + "|" + p.pos)) continue;
            ServerLevel target = server.getLevel(DeepForestPortalBlock.levelKey(p.dim));
            // Unloaded positions are kept because their block can't be checked. Loaded non-portals
            // are skipped here but not removed from the registry.
            if (target == null
                    || (target.isLoaded(p.pos) && !target.getBlockState(p.pos).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get()))) continue;
            // Maps this portal's x/z into the target's coordinates. For example, overworld to
            // Nether is 1/8, so x=800 becomes 100 and x=-801 floors to -101. Y is kept.
            double scale = DimensionType.getTeleportationScale(level.dimensionType(), target.dimensionType());
            BlockPos center = new BlockPos(
                    (int) Math.floor(bottom.getX() * scale),
                    bottom.getY(),
                    (int) Math.floor(bottom.getZ() * scale));
            String label = current.contains(p.dim + "|" + p.pos)
                    ? p.displayName() + " (current " + dimLabel(p.dim) + " partner)" : p.displayName();
            out.add(new Candidate(p.dim, p.pos, label,
                    (int) Math.round(Math.sqrt(PortalRegistry.horizontalDistSqr(p.pos, center)))));
        }

        for (ResourceKey<Level> key : targets) {
            ServerLevel target = server.getLevel(key);
            // Skips a target that is this same level.
            if (target == null || target == level) continue;
            double scale = DimensionType.getTeleportationScale(level.dimensionType(), target.dimensionType());
            BlockPos center = new BlockPos(
                    (int) Math.floor(bottom.getX() * scale),
                    bottom.getY(),
                    (int) Math.floor(bottom.getZ() * scale));
            int radius = listRadius(key, wide);
            for (PortalRegistry.Entry e : registry.nearby(DeepForestPortalBlock.dimId(target), center, radius)) {
                if (target.isLoaded(e.pos) && !target.getBlockState(e.pos).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())) {
                    // Removing the entry here also drops it from later searches.
                    registry.remove(e.dim, e.pos); // portal block is gone — drop the stale entry
                    continue;
                }
                if (!seen.add(e.dim + "|" + e.pos)) continue;
                int dist = (int) Math.round(Math.sqrt(PortalRegistry.horizontalDistSqr(e.pos, center)));
                out.add(new Candidate(e.dim, e.pos, e.displayName(), dist));
                // Partners count toward the cap, and it is only checked after a nearby portal is
                // added.
                if (out.size() >= MAX_CANDIDATES) {
                    return out; // list is capped; stop early
                }
            }
        }
        return out;
    }

    /** Seeds the portal's registry entry, builds the partner summary + candidate list, and opens the editor. */
    public static void sendOpen(ServerPlayer player, ServerLevel level, BlockPos requestedPortal) {
        sendOpen(player, level, requestedPortal, false);
    }

    /** {@code refresh} re-renders an editor the player already has open (sent after each sign action). */
    public static void sendOpen(ServerPlayer player, ServerLevel level, BlockPos requestedPortal, boolean refresh) {
        PortalRegistry registry = PortalRegistry.get(level.getServer());
        // ensure returns the entry for this position. Its name and pairs feed the packet below.
        PortalRegistry.Entry e = registry.ensure(DeepForestPortalBlock.dimId(level), requestedPortal);
        String linkText = "";
        if (e.hasLink()) {
            String linkDim = e.linkDim.get();
            BlockPos lp = e.linkPos.get();
            // If the linked entry is no longer in the registry, the label falls back to "a
            // portal".
            String linkName = registry.find(linkDim, lp).map(PortalRegistry.Entry::displayName).orElse("a portal");
            // For example: "Camp (Nether 100, -40)". Y is omitted.
            linkText = linkName + " (" + dimLabel(linkDim) + " " + lp.getX() + ", " + lp.getZ() + ")";
        }
        boolean deepForestSide = level.dimension() == DeepForestPortalBlock.DEEP_FOREST;
        boolean canOverride = canOverride(player);
        // Summarize every recorded partner by dimension, labeled with the name
        // currently stored for it in the registry.
        StringBuilder partnersText = new StringBuilder();
        // Produces text like "Overworld: Camp, Nether: portal", with one part per dimension key in
        // pairs.
        e.pairs.forEach((pd, pp) -> {
            if (partnersText.length() > 0) partnersText.append(", ");
            partnersText.append(dimLabel(pd)).append(": ")
                    .append(registry.find(pd, pp).map(PortalRegistry.Entry::displayName).orElse("portal"));
        });
        PacketDistributor.sendToPlayer(player,
                new OpenSign(e.dim, requestedPortal, e.name, deepForestSide, e.toNether,
                        DeepForestPortalBlock.isSplit(level, e), partnersText.toString(), linkText,
                        canOverride, refresh,
                        candidates(level, requestedPortal, false),
                        canOverride ? candidates(level, requestedPortal, true) : List.of()));
    }

    /** Creative players and game masters may link to portals in the widened radius. */
    public static boolean canOverride(ServerPlayer player) {
        // Either creative mode or gamemaster permission is enough.
        return player.isCreative()
                || player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    private static void handleAction(SignAction msg, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) return;
        // Measured from the top-center of the clicked block. Out-of-reach requests are dropped
        // silently.
        if (player.distanceToSqr(msg.portal.getX() + 0.5, msg.portal.getY() + 1.0, msg.portal.getZ() + 0.5) > MAX_USE_DIST_SQR) return;
        if (!level.getBlockState(msg.portal).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())) return;

        // Validate the actual block in the world; registry entries are keyed by
        // the portal's bottom block.
        BlockPos bottom = DeepForestPortalBlock.bottomOf(level, msg.portal);
        PortalRegistry registry = PortalRegistry.get(level.getServer());
        PortalRegistry.Entry e = registry.ensure(DeepForestPortalBlock.dimId(level), bottom);

        switch (msg.action) {
            case ACTION_RENAME -> {
                // Strips control characters and trims, then keeps at most MAX_NAME_LENGTH
                // characters. " Gate\n" becomes "Gate". An empty name is accepted.
                String name = msg.text.replaceAll("\\p{Cntrl}", "").trim();
                e.name = name.length() > PortalRegistry.MAX_NAME_LENGTH ? name.substring(0, PortalRegistry.MAX_NAME_LENGTH) : name;
            }
            case ACTION_TOGGLE -> {
                // Toggling only has an effect in the deep forest. Elsewhere the request just
                // triggers a refresh.
                if (level.dimension() == DeepForestPortalBlock.DEEP_FOREST) e.toNether = !e.toNether;
            }
            case ACTION_LINK -> {
                // Only accept a target from this portal's candidate list in another
                // dimension — validated server-side so a hand-crafted packet can't
                // target arbitrary coords.
                boolean rightSide = !msg.targetDim.equals(e.dim) && candidates(level, bottom, canOverride(player)).stream()
                        .anyMatch(c -> c.dim.equals(msg.targetDim) && c.pos.equals(msg.target));
                if (rightSide) {
                    // When relinking to a different dimension, drops the old dimension's pair only
                    // if it still equals the old link target. A pair set some other way is kept.
                    if (e.hasLink() && !e.linkDim.get().equals(msg.targetDim)
                            && e.linkPos.get().equals(e.pairs.get(e.linkDim.get()))) {
                        e.pairs.remove(e.linkDim.get());
                    }
                    e.linkDim = Optional.of(msg.targetDim);
                    e.linkPos = Optional.of(msg.target.immutable());
                    // Overwrites any existing pair for the target dimension.
                    e.pairs.put(msg.targetDim, msg.target.immutable());
                }
            }
            case ACTION_UNLINK -> {
                // The pair is removed only when it still matches the link. The link itself is
                // always cleared.
                if (e.hasLink() && e.linkPos.get().equals(e.pairs.get(e.linkDim.get()))) {
                    e.pairs.remove(e.linkDim.get());
                }
                e.clearLink();
            }
            default -> {}
        }

        // Runs for every action, including unknown ones and rejected links.
        registry.setDirty();
        PortalSignLabels.refreshForPortal(level, bottom);
        for (ServerPlayer other : level.players()) {
            // The acting player always gets a refresh. Others get one within 20 blocks of the
            // bottom (400 = 20²).
            if (other == player || other.distanceToSqr(bottom.getX() + 0.5, bottom.getY() + 1.0, bottom.getZ() + 0.5) <= 400) {
                sendOpen(other, level, bottom, true);
            }
        }
    }

    @EventBusSubscriber
    public static class Registration {
        @SubscribeEvent
        public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
            PayloadRegistrar registrar = event.registrar("the_deep_forest");
            registrar.playToClient(OpenSign.TYPE, OpenSign.CODEC);
            registrar.playToServer(SignAction.TYPE, SignAction.CODEC, PortalSignNetwork::handleAction);
        }
    }
}
