package net.melvitia.thedeepforest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;
import net.melvitia.thedeepforest.init.TheDeepForestModItems;
import net.melvitia.thedeepforest.init.TheDeepForestModTabs;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("the_deep_forest")
@EventBusSubscriber
public class TheDeepForestMod {
    public static final Logger LOGGER = LogManager.getLogger(TheDeepForestMod.class);

    /** Delayed server work: each action with the ticks it still waits. */
    private static final Map<Runnable, Integer> WORK = new LinkedHashMap<>();

    public TheDeepForestMod(IEventBus modEventBus) {
        // Blocks register before items, because the block items look their blocks up.
        TheDeepForestModBlocks.REGISTRY.register(modEventBus);
        TheDeepForestModItems.REGISTRY.register(modEventBus);
        TheDeepForestModTabs.REGISTRY.register(modEventBus);
    }

    /** Runs the action on the server tick that comes {@code ticks} ticks from now. */
    public static synchronized void queueServerWork(int ticks, Runnable action) {
        WORK.put(action, ticks);
    }

    @SubscribeEvent
    public static void runQueuedWork(ServerTickEvent.Post event) {
        List<Runnable> due = new ArrayList<>();
        synchronized (TheDeepForestMod.class) {
            WORK.replaceAll((action, ticks) -> ticks - 1);
            WORK.entrySet().removeIf(e -> e.getValue() <= 0 && due.add(e.getKey()));
        }
        // Run outside the lock, so an action may queue more work.
        due.forEach(Runnable::run);
    }
}
