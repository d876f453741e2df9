// Stand-in for NeoForge's mod loading: reads neoforge.mods.toml, constructs the @Mod class with a mod bus,
package net.neoforged.fml;

import com.google.gson.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.registries.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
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

    public static synchronized void load(Dist side) {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        Items.OBSIDIAN.asItem();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                String toml = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
                String modId = toml.replaceAll("(?s).*?modId\\s*=\\s*\"([^\"]+)\".*", "$1");
                Path root = root(url);
                ROOTS.add(root);
                List<Class<?>> classes = scan(root);
                for (Class<?> c : classes) {
                    EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                    if (sub != null && Arrays.asList(sub.value()).contains(side)) subscribe(c);
                }
                for (Class<?> c : classes) {
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId)) c.getConstructor(IEventBus.class).newInstance(modBus);
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        CreativeModeTabs.bootstrap();
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterEvent(Registries.POINT_OF_INTEREST_TYPE, BuiltInRegistries.POINT_OF_INTEREST_TYPE));
        modBus.post(new RegisterEvent(Registries.TREE_DECORATOR_TYPE, BuiltInRegistries.TREE_DECORATOR_TYPE));
        modBus.post(new BlockEntityTypeAddBlocksEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        if (side == Dist.CLIENT) {
            modBus.post(new RegisterClientPayloadHandlersEvent());
            modBus.post(new FMLClientSetupEvent());
        }
    }

    private static Path root(URL tomlUrl) throws IOException {
        URI uri = URI.create(tomlUrl.toString().replaceFirst("META-INF/neoforge\\.mods\\.toml$", ""));
        if (uri.getScheme().equals("jar")) {
            String s = uri.toString();
            URI jar = URI.create(s.substring(0, s.indexOf("!/")));
            try {
                return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
            } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                return FileSystems.getFileSystem(jar).getPath("/");
            }
        }
        return Path.of(uri);
    }

    private static List<Class<?>> scan(Path root) throws IOException {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (name.endsWith("module-info")) continue;
                try {
                    out.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    throw new IOException("Cannot load " + name, e);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<Event> type = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            m.setAccessible(true);
            Consumer<Event> call = e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Listener " + m + " failed", ex.getCause() != null ? ex.getCause() : ex);
                }
            };
            bus.addListener(s.priority(), s.receiveCanceled(), type, call);
        }
    }

    public static JsonObject readJson(String path) {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Map<Identifier, JsonObject> listData(String folder) {
        Map<Identifier, JsonObject> out = new TreeMap<>(java.util.Comparator.comparing(Identifier::toString));
        for (Path root : ROOTS) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                files.filter(f -> f.toString().endsWith(".json")).forEach(f -> {
                    Path rel = data.relativize(f);
                    if (rel.getNameCount() != 3 || !rel.getName(1).toString().equals(folder)) return;
                    String name = rel.getName(2).toString().replaceAll("\\.json$", "");
                    try {
                        out.put(Identifier.fromNamespaceAndPath(rel.getName(0).toString(), name),
                                JsonParser.parseString(Files.readString(f)).getAsJsonObject());
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
