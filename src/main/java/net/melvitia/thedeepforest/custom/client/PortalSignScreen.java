/*
 * Client-side editor for a portal sign. The registered payload handler passes each OpenSign
 * payload from the server to openOrUpdate, which either opens a new screen or swaps the data into
 * an already-open screen for the same portal and dimension. init builds one of two pages into a
 * single vertical layout, chosen by linkPage: the main page or the link picker. It then registers
 * that page's widgets and centers the layout. User actions go to the server as SignAction packets
 * through send, and data itself is replaced only by the constructor and openOrUpdate. Page, scroll
 * and pending-name fields live on the instance, so they survive rebuildWidgets, which reruns init.
 */
package net.melvitia.thedeepforest.custom.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.FrameLayout;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.melvitia.thedeepforest.custom.PortalRegistry;
import net.melvitia.thedeepforest.custom.PortalSignNetwork;

/**
 * Editor screen for a Deep Forest portal sign. A main page shows name and
 * status and offers to open the portal picker; the picker is its own page
 * with a Back button and scrolling, so all content fits regardless of Deep
 * Forest side / override state.
 */
public class PortalSignScreen extends Screen {
    /**
     * Height of one candidate row, used by visibleRows to work out how many rows fit.
     */
    private static final int ROW_HEIGHT = 22; // button (20) + rows' spacing (2)

    /**
     * Replaced in place by openOrUpdate when a refresh arrives, so every page build reads the
     * latest server snapshot.
     */
    private PortalSignNetwork.OpenSign data;
    /**
     * Selects which page init builds; flipping it only shows once the widgets are rebuilt.
     */
    private boolean linkPage = false;
    private boolean overrideList = false; // which candidate set the open list shows
    /**
     * Kept within 0..listSize-visibleRows by scrollBy and by the clamp in buildLinkPage.
     */
    private int scroll = 0; // first visible candidate row
    /**
     * Set only while building a non-empty list page; scrollBy and mouseScrolled read it to decide
     * whether scrolling is possible.
     */
    private int listSize = 0; // candidates in the open list (scrolling math)
    private EditBox nameBox;
    /**
     * Null means the name box shows data.name(); otherwise the user's unsaved text is restored
     * after a page switch.
     */
    private String pendingName = null; // edit-box text, kept across rebuilds
    private LinearLayout layout;

    public PortalSignScreen(PortalSignNetwork.OpenSign data) {
        super(Component.literal("Portal Sign"));
        this.data = data;
    }

    /**
     * Opens the editor for a sign activation, or refreshes an already-open
     * editor for the same portal in place, preserving the current page.
     * Refresh payloads only update; the editor is never opened unasked.
     */
    public static void openOrUpdate(PortalSignNetwork.OpenSign data) {
        Minecraft mc = Minecraft.getInstance();
        // Both position and dimension must match, since equal coordinates can exist in different
        // dimensions.
        if (mc.screen instanceof PortalSignScreen open
                && open.data.portal().equals(data.portal())
                && open.data.dim().equals(data.dim())) {
            open.data = data;
            // Discards unsaved typing so the rebuilt name box shows the server's current name.
            open.pendingName = null; // editor rebuilds from the fresh data
            open.rebuildWidgets();
        } else if (!data.refresh()) {
            mc.setScreen(new PortalSignScreen(data));
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean isInGameUi() {
        return true;
    }

    /**
     * Every action carries this sign's portal position; callers pass "" and BlockPos.ZERO for
     * fields their action doesn't use.
     */
    private void send(int action, String text, String targetDim, BlockPos target) {
        ClientPacketDistributor.sendToServer(new PortalSignNetwork.SignAction(
                data.portal(), action, text, targetDim, target));
    }

    @Override
    protected void init() {
        // Build with vertical + horizontal linear layouts, then center once
        layout = LinearLayout.vertical().spacing(6);
        layout.defaultCellSetting().alignHorizontallyCenter();
        if (linkPage) {
            buildLinkPage();
        } else {
            buildMainPage();
        }
        // Widgets are registered only after the whole page is built, so each child of the nested
        // layouts is added once.
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        // Before the first init there is no layout to arrange, so the default behaviour is used.
        if (layout == null) {
            super.repositionElements();
            return;
        }
        // Sizes must be arranged before centering, because centering uses the layout's final width
        // and height; this also runs on resize.
        layout.arrangeElements();
        FrameLayout.centerInRectangle(layout, getRectangle());
    }

    private void buildMainPage() {
        layout.addChild(new StringWidget(Component.literal("Deep Forest Portal")
                .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD), font));
        layout.addChild(new StringWidget(Component.literal(PortalSignNetwork.dimLabel(data.dim())
                        + "  " + data.portal().getX() + ", " + data.portal().getY() + ", " + data.portal().getZ())
                .withStyle(ChatFormatting.GRAY), font));

        // name row: edit box with a clear button beside it
        LinearLayout nameRow = layout.addChild(LinearLayout.horizontal().spacing(4));
        nameBox = new EditBox(font, 180, 20, Component.literal("Portal name"));
        nameBox.setMaxLength(PortalRegistry.MAX_NAME_LENGTH);
        nameBox.setHint(Component.literal("Unnamed portal").withStyle(ChatFormatting.DARK_GRAY));
        // A page switch keeps the typed name, while a fresh payload clears pendingName and shows
        // the server's name.
        nameBox.setValue(pendingName != null ? pendingName : data.name());
        nameBox.setResponder(text -> pendingName = text);
        nameRow.addChild(nameBox);
        // Clearing sends the rename at once, whereas typed names are only sent by
        // saveNameAndClose.
        nameRow.addChild(Button.builder(Component.literal("Clear name"), b -> {
            pendingName = "";
            nameBox.setValue("");
            send(PortalSignNetwork.ACTION_RENAME, "", "", BlockPos.ZERO);
        }).width(70).build());

        // Deep Forest side: a split portal routes by side; otherwise a toggle
        // button picks the destination
        if (data.deepForestSide()) {
            if (data.splitSides()) {
                layout.addChild(new StringWidget(Component.literal("Split sides: ")
                        .withStyle(ChatFormatting.GOLD)
                        .append(Component.literal("sign side → Overworld, back side → Nether")
                                .withStyle(ChatFormatting.WHITE)), font));
            } else {
                // Only an unsplit portal gets the toggle; with split sides the destination depends
                // on which side is entered, so only a label is shown.
                String where = data.toNether() ? "Nether" : "Overworld";
                layout.addChild(Button.builder(Component.literal("Leads to: " + where),
                        b -> send(PortalSignNetwork.ACTION_TOGGLE, "", "", BlockPos.ZERO)).width(244).build());
                layout.addChild(help("Tip: travel through once to the Overworld and once to the Nether."
                        + " With partners in both, this portal's sign side will lead to the Overworld"
                        + " and its back side to the Nether."));
            }
        }
        if (!data.partnersText().isEmpty()) {
            layout.addChild(new StringWidget(Component.literal("Travel partners: ")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(data.partnersText()).withStyle(ChatFormatting.AQUA)), font));
        }
        // An empty linkText means no link is set.
        boolean linked = !data.linkText().isEmpty();
        layout.addChild(new StringWidget(linked
                ? Component.literal("Linked to: ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(data.linkText()).withStyle(ChatFormatting.GREEN))
                : Component.literal("Not linked: uses the nearest portal").withStyle(ChatFormatting.GRAY), font));
        if (linked && data.deepForestSide()) {
            layout.addChild(new StringWidget(Component.literal(data.splitSides()
                            ? "(the link only changes the side that leads to its dimension)"
                            : "(the link overrides the Overworld/Nether toggle)")
                    .withStyle(ChatFormatting.DARK_GRAY), font));
        }
        // Drives the pluralised count, e.g. 1 gives "1 portal nearby" and 3 gives "3 portals
        // nearby".
        int count = data.candidates().size();
        layout.addChild(help("Linking: normally a portal takes you to the nearest portal on the other side."
                + " Pick a specific portal in the other dimension to always go there instead (one-way). "
                + count + " portal" + (count == 1 ? "" : "s") + " nearby to choose from."));
        LinearLayout linkRow = layout.addChild(LinearLayout.horizontal().spacing(4));
        // 160 plus 4 spacing plus the 80-wide Clear button gives the same 244 width as the
        // full-width buttons.
        linkRow.addChild(Button.builder(Component.literal("Link to a nearby portal..."),
                b -> openList(false)).width(linked ? 160 : 244).build());
        if (linked) {
            linkRow.addChild(Button.builder(Component.literal("Clear link"),
                    b -> send(PortalSignNetwork.ACTION_UNLINK, "", "", BlockPos.ZERO)).width(80).build());
        }
        // The override list is offered only when the server says this player may use it.
        if (data.canOverride()) {
            int wideCount = data.overrideCandidates().size();
            layout.addChild(Button.builder(Component.literal("Admin override: any portal (" + wideCount + ")...")
                            .withStyle(ChatFormatting.GOLD),
                    b -> openList(true)).width(244).build());
        }
        layout.addChild(Button.builder(Component.literal("Done"), b -> saveNameAndClose()).width(100).build());
    }

    private void openList(boolean override) {
        linkPage = true;
        overrideList = override;
        scroll = 0; // open at the top of the list
        rebuildWidgets();
    }

    /** Rows of candidates the list page fits below its header on this screen. */
    private int visibleRows() {
        // Reserves 150 pixels for the header, help and Back button. For example, height 480 gives
        // (480-150)/22 = 15 rows, and height 200 gives 50/22 = 2, which is raised to the minimum
        // of 3.
        return Math.max(3, (height - 150) / ROW_HEIGHT);
    }

    /** Scrolls the open list by the given rows and rebuilds, clamped to its range. */
    private void scrollBy(int rows) {
        // Highest valid first row; e.g. 20 candidates with 15 visible give max 5, so scrolling
        // down from 5 leaves scroll unchanged and skips the rebuild.
        int max = Math.max(0, listSize - visibleRows());
        int next = Math.max(0, Math.min(max, scroll + rows));
        if (next != scroll) {
            scroll = next;
            rebuildWidgets();
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel on the link page scrolls the list when it doesn't fit
        if (linkPage && listSize > visibleRows() && scrollY != 0.0) {
            scrollBy(scrollY > 0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** Saves the name box if it changed, then closes. */
    private void saveNameAndClose() {
        if (nameBox != null) {
            // Trimmed values are compared, so adding or removing surrounding spaces alone sends
            // nothing.
            String typed = nameBox.getValue().trim();
            if (!typed.equals(data.name().trim())) {
                send(PortalSignNetwork.ACTION_RENAME, typed, "", BlockPos.ZERO);
            }
        }
        onClose();
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Enter in the name box = Done
        if (!linkPage && nameBox != null && nameBox.isFocused() && event.isConfirmation()) {
            saveNameAndClose();
            return true;
        }
        return super.keyPressed(event);
    }

    private void buildLinkPage() {
        // Both flags are required, so the override list is never shown without the server's
        // permission in the current data.
        boolean wide = overrideList && data.canOverride();
        List<PortalSignNetwork.Candidate> list =
                wide ? data.overrideCandidates() : data.candidates();
        layout.addChild(new StringWidget(wide
                ? Component.literal("Admin override: link to any portal")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                : Component.literal("Link this portal to...")
                .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.BOLD), font));
        String scope = data.deepForestSide() ? "Overworld and Nether portals" : "Deep Forest portals";
        layout.addChild(new StringWidget(Component.literal("Showing "
                + (wide ? "all " : "nearby ") + scope + " (one-way link)")
                .withStyle(ChatFormatting.GRAY), font));
        if (list.isEmpty()) {
            layout.addChild(new StringWidget(Component.literal(
                            "No portals found nearby in the other dimension.")
                    .withStyle(ChatFormatting.YELLOW), font));
            // The block distances shown depend on the side and on whether the wide override list
            // is open.
            layout.addChild(help(data.deepForestSide()
                    ? "Portals show up here once they've been lit (or traveled through) and are within about "
                    + (wide ? "4096" : "1024") + " blocks (Overworld) or " + (wide ? "512" : "128")
                    + " blocks (Nether) of where this portal leads."
                    : "Deep Forest portals show up here once they've been lit (or traveled through) and"
                    + " are within about " + (wide ? "64" : "16") + " blocks of where this portal leads in the Deep Forest."));
        } else {
            layout.addChild(help("Click a portal to make it this portal's travel partner in that dimension (replaces the current one)."));
            // listSize is recorded here so scrollBy and the wheel use the same count this page is
            // drawn from.
            int visible = visibleRows();
            listSize = list.size();
            // Re-clamps scroll in case a refresh shortened the list; when the list fits, size
            // minus visible is negative and scroll becomes 0.
            scroll = Math.max(0, Math.min(scroll, list.size() - visible));
            boolean scrolls = list.size() > visible;
            LinearLayout listArea = layout.addChild(LinearLayout.horizontal().spacing(4));
            LinearLayout rows = listArea.addChild(LinearLayout.vertical().spacing(2));
            for (int i = scroll; i < Math.min(list.size(), scroll + visible); i++) {
                PortalSignNetwork.Candidate c = list.get(i);
                // The current partner is recognised by this text in its name, so it is shown in
                // green and disabled.
                boolean isCurrent = c.name().contains("(current ");
                Component label = Component.literal(c.name())
                        .withStyle(isCurrent ? ChatFormatting.GREEN : ChatFormatting.WHITE)
                        .append(Component.literal("  " + PortalSignNetwork.dimLabel(c.dim()) + " "
                                + c.pos().getX() + ", " + c.pos().getZ() + "  ~" + c.distance() + " blocks")
                                .withStyle(ChatFormatting.GRAY));
                Button row = rows.addChild(Button.builder(label, b -> {
                    // Sends the link but does not rebuild; the main page appears on the next
                    // rebuild, such as the one openOrUpdate runs when the server's refresh
                    // arrives.
                    send(PortalSignNetwork.ACTION_LINK, "", c.dim(), c.pos());
                    linkPage = false; // back to the main page
                }).width(scrolls ? 300 : 324).build());
                row.active = !isCurrent;
            }
            // Mouse wheel does the same as these buttons
            if (scrolls) {
                LinearLayout bar = listArea.addChild(LinearLayout.vertical().spacing(2));
                Button up = bar.addChild(Button.builder(Component.literal("▲"),
                        b -> scrollBy(-1)).width(20).build());
                // Shows the one-based number of the first visible row.
                bar.addChild(new StringWidget(20, 9, Component.literal(String.valueOf(scroll + 1))
                        .withStyle(ChatFormatting.DARK_GRAY), font));
                Button down = bar.addChild(Button.builder(Component.literal("▼"),
                        b -> scrollBy(1)).width(20).build());
                up.active = scroll > 0;
                // Down stays active while rows remain below, mirroring the max used in scrollBy.
                down.active = scroll < list.size() - visible;
                layout.addChild(new StringWidget(Component.literal("Showing " + (scroll + 1) + "–"
                                + Math.min(list.size(), scroll + visible) + " of " + list.size()
                                + "  (scroll for more)")
                        .withStyle(ChatFormatting.DARK_GRAY), font));
            }
        }
        // Returning rebuilds at once with the current data, keeping any pending name.
        layout.addChild(Button.builder(Component.literal("Back"), b -> {
            linkPage = false;
            rebuildWidgets();
        }).width(100).build());
    }

    /**
     * Help text wraps at 300 pixels and is centered to match the layout's centered cells.
     */
    private MultiLineTextWidget help(String text) {
        return new MultiLineTextWidget(Component.literal(text).withStyle(ChatFormatting.GRAY), font)
                .setMaxWidth(300).setCentered(true);
    }

    /**
     * Registered only on the client, this routes every incoming OpenSign payload to openOrUpdate.
     */
    @EventBusSubscriber(value = Dist.CLIENT)
    public static class ClientSetup {
        @SubscribeEvent
        public static void onRegisterClientPayloads(RegisterClientPayloadHandlersEvent event) {
            event.register(PortalSignNetwork.OpenSign.TYPE, (payload, context) ->
                    PortalSignScreen.openOrUpdate(payload));
        }
    }
}
