// Stand-in for NeoForge's mod loading: the @Mod class, the scanned @EventBusSubscriber classes, the registration events.
package net.neoforged.fml;

import com.google.gson.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.registries.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<Path> ROOTS = new ArrayList<>();
    private static IEventBus modBus;

    private ModLoader() {}

    public static IEventBus modBus() { return modBus; }

    /** Loads each mod on the classpath once, as NeoForge does; later calls do nothing. */
    public static synchronized void load(Dist side) {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        Items.OBSIDIAN.asItem();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                String modId = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8)
                        .replaceAll("(?s).*?modId\\s*=\\s*\"([^\"]+)\".*", "$1");
                Path root = Path.of(url.toURI()).getParent().getParent();
                ROOTS.add(root);
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                        classes.add(Class.forName(root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", ""), false,
                                ModLoader.class.getClassLoader()));
                }
                for (Class<?> c : classes) {
                    EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                    // The annotation's modid is never read here; NeoForge only subscribes a class
                    // when that modid matches the mod being loaded.
                    if (sub != null && Arrays.asList(sub.value()).contains(side)) subscribe(c);
                }
                // Only a public constructor taking exactly an IEventBus works here; NeoForge also
                // accepts constructors taking a ModContainer or a Dist.
                for (Class<?> c : classes)
                    if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                        c.getConstructor(IEventBus.class).newInstance(modBus);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        CreativeModeTabs.bootstrap();
        // Only these five registries get a RegisterEvent here; NeoForge posts one for every
        // registry.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterEvent(Registries.POINT_OF_INTEREST_TYPE, BuiltInRegistries.POINT_OF_INTEREST_TYPE));
        modBus.post(new RegisterEvent(Registries.TREE_DECORATOR_TYPE, BuiltInRegistries.TREE_DECORATOR_TYPE));
        modBus.post(new BlockEntityTypeAddBlocksEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        // No FMLCommonSetupEvent is posted on either side here, unlike NeoForge, which posts it on
        // both after registration.
        if (side == Dist.CLIENT) {
            modBus.post(new RegisterClientPayloadHandlersEvent());
            modBus.post(new FMLClientSetupEvent());
        }
    }

    /** Each static @SubscribeEvent method goes on the mod bus for an IModBusEvent, else on the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || !Modifier.isStatic(m.getModifiers())) continue;
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            m.setAccessible(true);
            (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(s.priority(), s.receiveCanceled(), type, e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Listener " + m + " failed", ex.getCause());
                }
            });
        }
    }

    /** A classpath resource parsed as JSON, or null. */
    public static JsonObject readJson(String path) {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every data/<namespace>/<folder>/<name>.json of the loaded mods, by namespace:name. */
    public static Map<Identifier, JsonObject> listData(String folder) {
        Map<Identifier, JsonObject> out = new LinkedHashMap<>();
        for (Path root : ROOTS)
            try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Path rel = root.resolve("data").relativize(f);
                    // Only files directly in the folder count; Minecraft's data loading also reads
                    // subfolders, naming them namespace:sub/name.
                    if (rel.getNameCount() == 3 && rel.getName(1).toString().equals(folder))
                        out.put(Identifier.fromNamespaceAndPath(rel.getName(0).toString(), rel.getName(2).toString().replace(".json", "")),
                                JsonParser.parseString(Files.readString(f)).getAsJsonObject());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        return out;
    }
}
