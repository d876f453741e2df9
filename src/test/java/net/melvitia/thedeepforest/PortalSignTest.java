package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.melvitia.thedeepforest.block.DeepForestPortalBlock;
import net.melvitia.thedeepforest.custom.*;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

class PortalSignTest {
    static final String FOREST = "the_deep_forest:the_deep_forest_dimension";
    static final BlockPos PORTAL = new BlockPos(0, 64, 0), SIGN = PORTAL.above(2).relative(Direction.NORTH);

    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel overworld, forest;
    PortalRegistry registry;
    ServerPlayer player;

    @BeforeEach
    void start() {
        server = Host.start(world);
        overworld = server.overworld();
        forest = server.getLevel(DeepForestPortalBlock.DEEP_FOREST);
        registry = PortalRegistry.get(server);
        Minecraft.getInstance().setScreen(null);
        NetworkRegistry.SENT_TO_PLAYERS.clear();
    }

    private void signedPortal(ServerLevel level) {
        player = Host.signedPortal(server, level, PORTAL);
    }

    private void use(BlockPos sign) {
        Host.use(player, sign);
        Host.sync(server);
    }

    private static List<String> texts() {
        return Minecraft.getInstance().screen.children().stream().map(w -> w.getMessage().getString()).toList();
    }

    private static AbstractWidget widget(String start) {
        return Minecraft.getInstance().screen.children().stream().filter(w -> w.getMessage().getString().startsWith(start))
                .findFirst().orElseThrow(() -> new AssertionError("no " + start + " in " + texts()));
    }

    private void press(String start) {
        ((Button) widget(start)).onPress();
        Host.sync(server);
    }

    private void act(int action, String text, String dim, BlockPos target) {
        ClientPacketDistributor.sendToServer(new PortalSignNetwork.SignAction(PORTAL, action, text, dim, target));
        Host.sync(server);
    }

    private void portalAt(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get().defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        registry.ensure(DeepForestPortalBlock.dimId(level), pos).name = "Camp " + pos.getX();
    }

    @Test
    void usingTheSignOpensTheEditorAndRenamesThePortal() {
        signedPortal(overworld);
        portalAt(forest, new BlockPos(5, 64, 0));
        ServerPlayer neighbour = Host.player(overworld, 10, 64, 10);
        use(SIGN);
        assertTrue(texts().containsAll(List.of("Overworld  0, 64, 0", "Not linked: uses the nearest portal")), texts().toString());
        assertTrue(texts().stream().anyMatch(t -> t.endsWith("1 portal nearby to choose from.")));
        EditBox name = (EditBox) widget("Portal name");
        assertEquals("", name.getValue());
        assertEquals("Unnamed portal", name.getHint().getString());

        Minecraft.getInstance().screen.setFocused(name);
        "Gate".chars().forEach(c -> Minecraft.getInstance().screen.charTyped((char) c));
        Minecraft.getInstance().screen.keyPressed(new KeyEvent(257, 0, 0));
        Host.sync(server);
        assertEquals("Gate", registry.find("minecraft:overworld", PORTAL).orElseThrow().name);
        assertNull(Minecraft.getInstance().screen);
        assertTrue(NetworkRegistry.SENT_TO_PLAYERS.stream().anyMatch(e -> e.getKey() == neighbour
                && ((PortalSignNetwork.OpenSign) e.getValue()).name().equals("Gate")), "players nearby see the new name");

        use(SIGN);
        int sent = NetworkRegistry.SENT_TO_PLAYERS.size();
        press("Done");
        assertEquals(sent, NetworkRegistry.SENT_TO_PLAYERS.size(), "an unchanged name is not sent");
        act(PortalSignNetwork.ACTION_RENAME, " \u0007Gate of the long forgotten northern woods ", "", BlockPos.ZERO);
        assertEquals("Gate of the long forgotten north", registry.find("minecraft:overworld", PORTAL).orElseThrow().name);
        use(SIGN);
        press("Clear name");
        assertEquals("", registry.find("minecraft:overworld", PORTAL).orElseThrow().name);
        assertEquals("", ((EditBox) widget("Portal name")).getValue());
    }

    @Test
    void aSignOnNoPortalOpensNothingAndAFarPlayerChangesNothing() {
        signedPortal(overworld);
        BlockPos lone = new BlockPos(30, 64, 0);
        overworld.setBlockAndUpdate(lone, TheDeepForestModBlocks.COMPRESSED_XYLEM.get().defaultBlockState());
        Host.place(player, lone.relative(Direction.NORTH), TheDeepForestModBlocks.PORTAL_SIGN.get(), Direction.NORTH);
        use(lone.relative(Direction.NORTH));
        assertNull(Minecraft.getInstance().screen);
        player.setPos(0.5, 64, -10.5);
        act(PortalSignNetwork.ACTION_RENAME, "Far", "", BlockPos.ZERO);
        assertEquals("", registry.find("minecraft:overworld", PORTAL).orElseThrow().name);
    }

    @Test
    void aLinkOutsideTheCandidatesOrInTheSameDimensionIsRejected() {
        signedPortal(overworld);
        portalAt(forest, new BlockPos(500, 64, 0));
        portalAt(overworld, new BlockPos(5, 64, 5));
        act(PortalSignNetwork.ACTION_LINK, "", FOREST, new BlockPos(500, 64, 0));
        act(PortalSignNetwork.ACTION_LINK, "", "minecraft:overworld", new BlockPos(5, 64, 5));
        PortalRegistry.Entry entry = registry.find("minecraft:overworld", PORTAL).orElseThrow();
        assertFalse(entry.hasLink());
        assertTrue(entry.pairs.isEmpty());
        player.setGameMode(GameType.CREATIVE);
        act(PortalSignNetwork.ACTION_LINK, "", FOREST, new BlockPos(500, 64, 0));
        assertFalse(entry.hasLink(), "500 is beyond even the admin radius of 64");
    }

    @Test
    void linkingPairsThePortalsAndClearingTheLinkUnpairsThem() {
        signedPortal(overworld);
        for (int x = 1; x <= 9; x++) portalAt(forest, new BlockPos(x, 64, 0));
        player.setGameMode(GameType.CREATIVE);
        use(SIGN);
        assertTrue(widget("Admin override: any portal (9)").active);
        press("Link to a nearby portal");
        assertEquals("Camp 1", widget("Camp").getMessage().getString().split("  ")[0]);
        press("▼");
        assertEquals("Camp 2", widget("Camp").getMessage().getString().split("  ")[0]);
        Minecraft.getInstance().screen.mouseScrolled(0, 0, 0, 1);
        assertEquals("Camp 1", widget("Camp").getMessage().getString().split("  ")[0]);
        press("Camp 3");
        PortalRegistry.Entry entry = registry.find("minecraft:overworld", PORTAL).orElseThrow();
        assertEquals(new BlockPos(3, 64, 0), entry.linkPos.orElseThrow());
        assertEquals(Map.of(FOREST, new BlockPos(3, 64, 0)), entry.pairs);
        assertTrue(texts().contains("Linked to: Camp 3 (Deep Forest 3, 0)"), "back on the main page: " + texts());
        press("Link to a nearby portal");
        assertFalse(widget("Camp 3 (current Deep Forest partner)").active);
        press("Back");
        press("Clear link");
        assertFalse(entry.hasLink());
        assertTrue(entry.pairs.isEmpty());
    }

    @Test
    void theDeepForestSideTogglesWhereThePortalLeads() {
        signedPortal(forest);
        // A partner in the End is labelled with the End's raw id, which makes a long label of a long name.
        ServerLevel end = server.getLevel(net.minecraft.world.level.Level.END);
        Host.light(server, end, PORTAL, Direction.Axis.X);
        registry.find("minecraft:the_end", PORTAL).orElseThrow().name = "Gate of the long forgotten north";
        Host.travel(server, Host.player(end, 0.5, 64, 0.5));
        use(SIGN);
        press("Link to a nearby portal");
        assertFalse(widget("Gate of the long forgotten north (current minecraft:the_end partner)").active);
        press("Back");
        press("Leads to: Overworld");
        assertTrue(registry.find(FOREST, PORTAL).orElseThrow().toNether);
        assertTrue(texts().contains("Leads to: Nether"));
        Minecraft.getInstance().setScreen(null);

        ServerLevel nether = server.getLevel(net.minecraft.world.level.Level.NETHER);
        signedPortal(nether);
        use(SIGN);
        assertTrue(texts().stream().noneMatch(t -> t.startsWith("Leads to")));
        act(PortalSignNetwork.ACTION_TOGGLE, "", "", BlockPos.ZERO);
        assertFalse(registry.find("minecraft:the_nether", PORTAL).orElseThrow().toNether);
    }
}
