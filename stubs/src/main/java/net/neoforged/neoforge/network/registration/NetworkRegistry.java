// Stand-in for NeoForge's NetworkRegistry: payload codecs and handlers, and the one client-server connection.
// Each payload crosses as bytes in a netty ByteBuf, and is handled when the other side next ticks.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.*;
import io.netty.handler.codec.DecoderException;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    public static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> CODECS = new HashMap<>();
    static final Map<Identifier, IPayloadHandler<?>> SERVER_HANDLERS = new HashMap<>();
    public static final Map<Identifier, IPayloadHandler<?>> CLIENT_HANDLERS = new HashMap<>();
    public static final List<Map.Entry<ServerPlayer, CustomPacketPayload>> SENT_TO_PLAYERS = new ArrayList<>();
    private static final List<Runnable> TO_SERVER = new ArrayList<>(), TO_CLIENT = new ArrayList<>();
    private static ServerPlayer connected;

    private NetworkRegistry() {}

    public static void connect(ServerPlayer player) { connected = player; }

    public static ServerPlayer connectedPlayer() { return connected; }

    @SuppressWarnings("unchecked")
    static <T extends CustomPacketPayload> T transfer(T payload) {
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) CODECS.get(payload.type().id());
        if (codec == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf bytes = Unpooled.buffer();
        codec.encode(new RegistryFriendlyByteBuf(bytes), payload);
        T read = codec.decode(new RegistryFriendlyByteBuf(bytes));
        if (bytes.isReadable()) throw new DecoderException(bytes.readableBytes() + " bytes left after " + payload.type().id());
        return read;
    }

    @SuppressWarnings("unchecked")
    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload read = transfer(payload);
        SENT_TO_PLAYERS.add(Map.entry(player, read));
        IPayloadHandler<CustomPacketPayload> handler = (IPayloadHandler<CustomPacketPayload>) CLIENT_HANDLERS.get(read.type().id());
        // A handler is queued only for the connected player; in NeoForge each target player's own
        // client receives and handles the payload.
        if (player == connected && handler != null) TO_CLIENT.add(() -> handler.handle(read, () -> Minecraft.getInstance().player));
    }

    @SuppressWarnings("unchecked")
    public static void toServer(CustomPacketPayload payload) {
        CustomPacketPayload read = transfer(payload);
        IPayloadHandler<CustomPacketPayload> handler = (IPayloadHandler<CustomPacketPayload>) SERVER_HANDLERS.get(read.type().id());
        if (handler == null) throw new IllegalStateException("No server handler for " + read.type().id());
        ServerPlayer from = connected;
        TO_SERVER.add(() -> handler.handle(read, () -> from));
    }

    public static void handleOnServer() { drain(TO_SERVER); }

    public static void handleOnClient() { drain(TO_CLIENT); }

    private static void drain(List<Runnable> queue) {
        List<Runnable> now = List.copyOf(queue);
        queue.clear();
        now.forEach(Runnable::run);
    }
}
