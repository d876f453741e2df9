/*
 * Checks the text-display labels kept beside a portal sign. A green name label sits at the sign
 * once the portal has a name. Two back labels sit at the portal's top while a forest portal is
 * paired with both the overworld and the nether. Each test starts a server on a fresh temporary
 * world and puts a signed portal at PORTAL. It then makes changes through rename packets, direct
 * registry edits, block breaking or loading entities from disk, and counts the labels found near a
 * spot by their tag.
 */
package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.core.*;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.melvitia.thedeepforest.block.DeepForestPortalBlock;
import net.melvitia.thedeepforest.custom.*;

class PortalLabelsTest {
    /**
     * SIGN is two blocks above the portal's bottom cell and one block north of it. TOP is the
     * portal's upper cell, where the back labels are looked for.
     */
    static final BlockPos PORTAL = new BlockPos(0, 64, 0), TOP = PORTAL.above(), SIGN = PORTAL.above(2).relative(Direction.NORTH);

    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel forest;
    ServerPlayer player;

    @BeforeEach
    void start() {
        // Runs before every test, so each test gets its own server on its own temporary world;
        // forest is the mod's dimension on that server.
        server = Host.start(world);
        forest = server.getLevel(DeepForestPortalBlock.DEEP_FOREST);
    }

    private void signedPortal(ServerLevel level) {
        // The returned player is kept because a later test clicks the sign with it.
        player = Host.signedPortal(server, level, PORTAL);
    }

    private void rename(String name) {
        // A rename uses neither the empty dimension nor the zero target. Host.sync lets the server
        // handle the packet before the labels are counted.
        ClientPacketDistributor.sendToServer(new PortalSignNetwork.SignAction(PORTAL, PortalSignNetwork.ACTION_RENAME, name, "", BlockPos.ZERO));
        Host.sync(server);
    }

    private static List<Display.TextDisplay> labels(ServerLevel level, BlockPos at, String tag) {
        // A block's box is one cube, and inflating it by 0.25 on every side gives a 1.5-block
        // search box around it.
        return level.getEntitiesOfClass(Display.TextDisplay.class, new AABB(at).inflate(0.25), d -> d.entityTags().contains(tag));
    }

    /** The split portal in the forest: paired with portals in the overworld and the nether, with its sign. */
    private BlockPos splitPortal() {
        // The nether partner is 40 blocks south of PORTAL.
        BlockPos under = new BlockPos(0, 64, 40);
        Host.light(server, server.overworld(), PORTAL, Direction.Axis.X);
        Host.light(server, server.getLevel(Level.NETHER), under, Direction.Axis.X);
        // The forest entry gets both an overworld and a nether partner. The nether entry points
        // back at the forest portal, so that pairing holds in both directions.
        PortalRegistry.Entry entry = PortalRegistry.get(server).ensure(TravelTest.FOREST, PORTAL);
        entry.pairs.put(TravelTest.OVERWORLD, PORTAL);
        entry.pairs.put(TravelTest.NETHER, under);
        PortalRegistry.get(server).ensure(TravelTest.NETHER, under).pairs.put(TravelTest.FOREST, PORTAL);
        // The sign is placed only after the pairs are set.
        signedPortal(forest);
        return under;
    }

    @Test
    void aNamedPortalShowsItsNameBesideTheSign() {
        signedPortal(server.overworld());
        // A sign on a portal with no name shows no label.
        assertTrue(labels(server.overworld(), SIGN, PortalSignLabels.TAG).isEmpty(), "no name, no label");
        rename("Gate");
        List<Display.TextDisplay> name = labels(server.overworld(), SIGN, PortalSignLabels.TAG);
        assertEquals(1, name.size());
        assertEquals("Gate", name.get(0).getText().getString());
        // The name label is styled green.
        assertTrue(((MutableComponent) name.get(0).getText()).getStyles().contains(ChatFormatting.GREEN));
        rename("Old gate");
        assertEquals("Old gate", labels(server.overworld(), SIGN, PortalSignLabels.TAG).get(0).getText().getString());
        // A name made only of whitespace counts as no name and removes the label.
        rename(" ");
        assertTrue(labels(server.overworld(), SIGN, PortalSignLabels.TAG).isEmpty());
        rename("Gate");
        // Breaking the sign removes the label even though the portal keeps its name.
        server.overworld().destroyBlock(SIGN, true);
        assertTrue(labels(server.overworld(), SIGN, PortalSignLabels.TAG).isEmpty());
    }

    @Test
    void aSplitPortalNamesItsWingsUntilItStopsBeingSplit() {
        BlockPos under = splitPortal();
        rename("Gate");
        // The hundred ticks show that ticking neither moves nor drops the labels.
        Host.tick(server, 100);
        assertEquals("Gate", labels(forest, SIGN, PortalSignLabels.TAG).get(0).getText().getString(), "labels stay put");
        List<Display.TextDisplay> wings = labels(forest, TOP, PortalSignLabels.BACK_TAG);
        assertEquals(2, wings.size());
        // The wings sit on opposite sides along z. The one with z below the top cell's centre
        // (0.5) points to the overworld, and the other points to the nether.
        for (Display.TextDisplay wing : wings)
            assertEquals(wing.getZ() < TOP.getZ() + 0.5 ? "→ Overworld" : "→ Nether", wing.getText().getString());
        // Breaking the frame block under the nether portal, in another dimension, must clear the
        // forest portal's wings.
        server.getLevel(Level.NETHER).destroyBlock(under.below(), true);
        assertTrue(labels(forest, TOP, PortalSignLabels.BACK_TAG).isEmpty());
    }

    @Test
    void aStaleLabelSetIsRebuiltAndAMatchingOneLeftAlone() {
        splitPortal();
        PortalRegistry.get(server).ensure(TravelTest.FOREST, PORTAL).name = "Gate";
        // The name is written straight into the registry, so the labels are built by an explicit
        // refresh.
        PortalSignLabels.refreshForPortal(forest, PORTAL);
        Display.TextDisplay name = labels(forest, SIGN, PortalSignLabels.TAG).get(0);
        Host.use(player, SIGN);
        // When the label set already matches, using the sign keeps the very same entity.
        assertSame(name, labels(forest, SIGN, PortalSignLabels.TAG).get(0));

        // The set is made stale in two ways: an extra name-tagged display appears at the same
        // spot, and one wing is removed.
        Display.TextDisplay copy = new Display.TextDisplay(EntityType.TEXT_DISPLAY, forest);
        copy.setPos(name.getX(), name.getY(), name.getZ());
        copy.addTag(PortalSignLabels.TAG);
        forest.addFreshEntity(copy);
        labels(forest, TOP, PortalSignLabels.BACK_TAG).get(0).discard();
        Host.use(player, SIGN);
        // After the next use there is exactly one name label and two wings again.
        assertEquals(1, labels(forest, SIGN, PortalSignLabels.TAG).size());
        assertEquals(2, labels(forest, TOP, PortalSignLabels.BACK_TAG).size());
    }

    @Test
    void labelsLoadedFromASavedWorldAreDroppedWhenTheirSignOrSplitIsGone() {
        splitPortal();
        // A second forest portal with no pairs; a wing at its top should be refused.
        BlockPos otherTop = new BlockPos(20, 65, 0);
        Host.light(server, forest, otherTop.below(), Direction.Axis.X);
        // Each position comes with a tag and the expected result of addEntityFromDisk. A name
        // label at the sign and a wing at the split portal's top are kept. A name label one block
        // west of the sign, where no sign stands, and a wing at the unpaired portal are refused.
        BlockPos[] at = {SIGN, SIGN.relative(Direction.WEST), TOP, otherTop};
        String[] tags = {PortalSignLabels.TAG, PortalSignLabels.TAG, PortalSignLabels.BACK_TAG, PortalSignLabels.BACK_TAG};
        boolean[] kept = {true, false, true, false};
        for (int i = 0; i < at.length; i++) {
            Display.TextDisplay label = new Display.TextDisplay(EntityType.TEXT_DISPLAY, forest);
            // Each label is centred in its block so that the position checks find it.
            label.setPos(at[i].getX() + 0.5, at[i].getY() + 0.5, at[i].getZ() + 0.5);
            label.addTag(tags[i]);
            assertEquals(kept[i], forest.addEntityFromDisk(label), at[i] + " " + tags[i]);
        }
    }
}
