package net.melvitia.thedeepforest.custom;

import com.mojang.math.Transformation;

import java.lang.reflect.Method;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.melvitia.thedeepforest.TheDeepForestMod;
import net.melvitia.thedeepforest.block.DeepForestPortalBlock;
import net.melvitia.thedeepforest.block.PortalSignBlock;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Floating text for the deep forest portal: the custom name floats beside the front
 *  sign, and on a split portal each wing names its far destination from above. */
public final class PortalSignLabels {
	public static final String TAG = "the_deep_forest_portal_name";    // front sign name
	public static final String BACK_TAG = "the_deep_forest_portal_side"; // top-of-frame wing label

	private PortalSignLabels() {}

	private static Method SET_TEXT;
	private static Method SET_LINE_WIDTH;
	private static Method SET_BACKGROUND;
	private static Method SET_FLAGS;
	private static Method SET_BILLBOARD;
	private static Method SET_TRANSFORMATION;
	private static Method SET_VIEW_RANGE;
	private static boolean reflectionReady = false;
	private static boolean reflectionFailed = false;

	/** Bring the portal this sign faces in sync. */
	public static void update(ServerLevel level, BlockPos signPos) {
		BlockState state = level.getBlockState(signPos);
		if (!state.is(TheDeepForestModBlocks.PORTAL_SIGN.get())) {
			remove(level, signPos);
			return;
		}
		BlockPos portalTop = PortalSignBlock.supportOf(state, signPos).below();
		if (!level.getBlockState(portalTop).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())) {
			remove(level, signPos);
			return;
		}
		// Work is keyed on the portal's bottom block, so labels land at the same place whichever
		// block the sign is on.
		refreshForPortal(level, DeepForestPortalBlock.bottomOf(level, portalTop));
	}

	/** What the labels on a portal *should* be, derived from the registry + block
	 *  states + its signs: the front-sign name, and whether it's split. */
	private record Expected(boolean isPortal, Direction signDir, String name, boolean split) {
		int count(String tag) {
			if (!isPortal || signDir == null) return 0;
			// The front name expects exactly one label when the name is set, and the wing tag
			// expects two when split. A missing portal or sign expects none of either.
			return tag.equals(TAG) ? (name != null ? 1 : 0) : (split ? 2 : 0);
		}
	}

	private static Expected expected(ServerLevel level, BlockPos portalBottom) {
		boolean isPortal = level.getBlockState(portalBottom).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get());
		if (!isPortal) return new Expected(false, null, null, false);
		var entry = PortalRegistry.get(level.getServer())
				.find(DeepForestPortalBlock.dimId(level), portalBottom);
		Direction signDir = DeepForestPortalBlock.signFacing(level, portalBottom).orElse(null);
		// A portal with no registry entry is never treated as split.
		boolean split = entry.isPresent() && DeepForestPortalBlock.isSplit(level, entry.get());
		// Blank or null names count as absent and get no front label.
		String name = entry.map(e -> e.name).filter(n -> n != null && !n.isBlank()).orElse(null);
		return new Expected(true, signDir, name, split);
	}

	/** (Re)spawn the front-sign name and, on a split portal, the two wing labels. */
	public static void refreshForPortal(ServerLevel level, BlockPos portalBottom) {
		// area not loaded → can't place labels yet
		if (!level.isLoaded(portalBottom)) return;
		BlockPos topFrame = portalBottom.above(2);
		// Clearing runs before the portal check, so a frame that is no longer a portal still loses
		// its old labels.
		removeBack(level, topFrame);
		// clear stale front labels on every side; re-add only the real sign's side below
		for (Direction dir : Direction.Plane.HORIZONTAL) remove(level, topFrame.relative(dir));

		Expected e = expected(level, portalBottom);
		// Returning here after clearing leaves a non-portal or sign-less portal with no labels at
		// all.
		if (!e.isPortal() || e.signDir() == null) return;
		if (e.name() != null) spawnSignLabel(level, topFrame.relative(e.signDir()), e.signDir(), e.name());
		if (e.split()) {
			BlockPos portalTop = portalBottom.above();
			spawnSideLabel(level, portalTop, e.signDir(),
					Component.literal("→ Overworld").withStyle(ChatFormatting.AQUA));
			// The opposite wing faces away from the sign.
			spawnSideLabel(level, portalTop, e.signDir().getOpposite(),
					Component.literal("→ Nether").withStyle(ChatFormatting.RED));
		}
	}

	/** If the portal's label set doesn't match what the portal *is*, rebuild it. */
	public static void refreshIfStale(ServerLevel level, BlockPos portalBottom) {
		if (!level.isLoaded(portalBottom)) return;
		Expected e = expected(level, portalBottom);
		BlockPos topFrame = portalBottom.above(2);
		int names = 0;
		for (Direction dir : Direction.Plane.HORIZONTAL)
			names += level.getEntitiesOfClass(Display.TextDisplay.class,
					new AABB(topFrame.relative(dir)).inflate(0.25),
					d -> d.entityTags().contains(TAG)).size();
		int sides = level.getEntitiesOfClass(Display.TextDisplay.class, backBox(topFrame),
				d -> d.entityTags().contains(BACK_TAG)).size();
		// Any mismatch, including duplicates, rebuilds the whole set rather than patching single
		// labels.
		if (names != e.count(TAG) || sides != e.count(BACK_TAG))
			refreshForPortal(level, portalBottom);
	}

	public static void remove(ServerLevel level, BlockPos signPos) {
		// Padding of 0.25 catches the label even if its position sits near a block edge.
		for (Display.TextDisplay d : level.getEntitiesOfClass(Display.TextDisplay.class,
				new AABB(signPos).inflate(0.25), e -> e.entityTags().contains(TAG)))
			d.discard();
	}

	/** A sign broke at {@code signPos}, facing {@code facing}: clear its front name label
	 *  and the wing label its back carried on the portal frame (splits). */
	public static void removeForSign(ServerLevel level, BlockPos signPos, Direction facing) {
		remove(level, signPos);
		// Steps from the sign back onto the frame block it faces away from, the same topFrame
		// position refreshForPortal clears.
		removeBack(level, signPos.relative(facing.getOpposite()));
	}

	/** Box spanning a portal's top block and the frame above it. */
	private static AABB backBox(BlockPos topFrame) {
		// Grows one block upward from the portal top, so labels at y+0.68 on the top block are
		// caught, then pads 0.1 for float drift.
		return new AABB(topFrame.below()).expandTowards(0, 1, 0).inflate(0.1);
	}

	private static void removeBack(ServerLevel level, BlockPos topFrame) {
		for (Display.TextDisplay d : level.getEntitiesOfClass(Display.TextDisplay.class,
				backBox(topFrame), e -> e.entityTags().contains(BACK_TAG)))
			d.discard();
	}

	/** Drop stale persisted labels when they load — they'd otherwise
	 *  linger as orphan text with their backing sign/portal gone. */
	@EventBusSubscriber
	public static class Cleanup {
		@SubscribeEvent
		public static void onJoin(EntityJoinLevelEvent event) {
			// Only disk-loaded labels are checked; labels spawned fresh by spawn() skip this
			// cleanup.
			if (!event.loadedFromDisk() || !(event.getEntity() instanceof Display.TextDisplay label)
					|| !(event.getLevel() instanceof ServerLevel level))
				return;
			boolean isName = label.entityTags().contains(TAG);
			boolean isSide = label.entityTags().contains(BACK_TAG);
			if (!isName && !isSide) return;
			BlockPos at = label.blockPosition();
			// cull only what we provably know is stale; never touch labels
			// whose position isn't loaded yet
			if (!level.isLoaded(at)) return;
			BlockState state = level.getBlockState(at);
			if (isName && !state.is(TheDeepForestModBlocks.PORTAL_SIGN.get())) {
				event.setCanceled(true);
			} else if (isSide) {
				// wing labels only belong on a *split* portal's top — cull any persisted
				// orphan on a non-portal or a single (non-split) portal; leave it alone
				// while a frame neighbour isn't loaded (the split check can't run yet)
				if (!state.is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())) {
					event.setCanceled(true);
					return;
				}
				BlockPos bottom = DeepForestPortalBlock.bottomOf(level, at);
				BlockPos topFrame = bottom.above(2);
				// If any frame neighbour is unloaded, the label is kept, because the split check
				// could misjudge a half-loaded portal.
				for (Direction dir : Direction.Plane.HORIZONTAL)
					if (!level.isLoaded(topFrame.relative(dir)))
						return;
				var entry = PortalRegistry.get(level.getServer())
						.find(DeepForestPortalBlock.dimId(level), bottom);
				// A portal that is missing from the registry counts as not split, so its wing
				// labels are culled.
				if (entry.isEmpty() || !DeepForestPortalBlock.isSplit(level, entry.get()))
					event.setCanceled(true);
			}
		}
	}

	/** The front-sign name label floating in the boundary plane, scaled to 0.5x.
	 *  Lines capped so tall stacks don't creep down the portal. */
	private static void spawnSignLabel(ServerLevel level, BlockPos signPos, Direction facing, String name) {
		Direction back = facing.getOpposite();
		// Shifts 0.365 toward the sign's back, which still keeps the label inside the sign's block
		// so remove()'s inflated box finds it.
		double x = signPos.getX() + 0.5 + back.getStepX() * 0.365;
		double z = signPos.getZ() + 0.5 + back.getStepZ() * 0.365;
		// This estimates about 11 characters per line, rounded up and clamped to 1..3. For
		// example, 5 chars gives 15/11 = 1 line, 25 chars gives 35/11 = 3, and 40 chars is still
		// 3.
		int lines = Math.max(1, Math.min(3, (name.length() + 10) / 11));
		// Each extra line lowers the label by 1/16 block, so 3 lines sit 0.1875 below the block
		// centre.
		double y = signPos.getY() + 0.5 - lines * 0.0625;
		spawn(level, x, y, z, facing, Component.literal(name).withStyle(ChatFormatting.GREEN), TAG);
	}

	/** A wing label on the portal's top block, offset toward and facing {@code face}. */
	private static void spawnSideLabel(ServerLevel level, BlockPos portalTop, Direction face, Component text) {
		// Pushes the label 0.45 toward the wing it names, just inside the top block's face.
		double x = portalTop.getX() + 0.5 + face.getStepX() * 0.45;
		double z = portalTop.getZ() + 0.5 + face.getStepZ() * 0.45;
		spawn(level, x, portalTop.getY() + 0.68, z, face, text, BACK_TAG);
	}

	/** The text display setters aren't accessible from here, so fetch them
	 *  reflectively once; warn (don't crash) if they ever change shape. */
	private static boolean prepareReflection() {
		// Looked up once and cached. A failure is sticky and never retried, so every later spawn
		// silently does nothing.
		if (reflectionReady || reflectionFailed) return reflectionReady;
		try {
			SET_TEXT = method(Display.TextDisplay.class, "setText", Component.class);
			SET_LINE_WIDTH = method(Display.TextDisplay.class, "setLineWidth", int.class);
			SET_BACKGROUND = method(Display.TextDisplay.class, "setBackgroundColor", int.class);
			SET_FLAGS = method(Display.TextDisplay.class, "setFlags", byte.class);
			SET_BILLBOARD = method(Display.class, "setBillboardConstraints", Display.BillboardConstraints.class);
			SET_TRANSFORMATION = method(Display.class, "setTransformation", Transformation.class);
			SET_VIEW_RANGE = method(Display.class, "setViewRange", float.class);
			reflectionReady = true;
		} catch (ReflectiveOperationException | RuntimeException e) {
			reflectionFailed = true;
			TheDeepForestMod.LOGGER.warn("Portal labels disabled: couldn't access text display setters", e);
		}
		return reflectionReady;
	}

	private static Method method(Class<?> owner, String name, Class<?> param)
			throws ReflectiveOperationException {
		Method m = owner.getDeclaredMethod(name, param);
		m.setAccessible(true);
		return m;
	}

	private static void spawn(ServerLevel level, double x, double y, double z,
							  Direction facing, Component text, String tag) {
		if (!prepareReflection()) return;
		try {
			Display.TextDisplay label = new Display.TextDisplay(EntityType.TEXT_DISPLAY, level);
			label.setPos(x, y, z);
			label.setYRot(facing.toYRot());
			SET_TEXT.invoke(label, text);
			SET_LINE_WIDTH.invoke(label, 70);
			SET_BACKGROUND.invoke(label, 0);
			SET_FLAGS.invoke(label, Display.TextDisplay.FLAG_SHADOW);
			SET_BILLBOARD.invoke(label, Display.BillboardConstraints.FIXED);
			SET_TRANSFORMATION.invoke(label, new Transformation(
					new Vector3f(), new Quaternionf(), new Vector3f(0.5f, 0.5f, 0.5f), new Quaternionf()));
			SET_VIEW_RANGE.invoke(label, 0.4f);
			// Every lookup and cleanup filters on this tag, so an untagged display is never
			// touched here.
			label.addTag(tag);
			// Position and all settings are applied before the entity is added, so it enters the
			// level fully configured.
			level.addFreshEntity(label);
		} catch (ReflectiveOperationException | RuntimeException e) {
			TheDeepForestMod.LOGGER.warn("Couldn't create portal label", e);
		}
	}
}
