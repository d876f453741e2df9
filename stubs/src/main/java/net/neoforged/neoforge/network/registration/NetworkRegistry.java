// Stand-in for NeoForge's NetworkRegistry: the registered payload codecs and handlers, and the one connection
// between Minecraft.getInstance() and its ServerPlayer. Each payload crosses as bytes in a netty ByteBuf.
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
    /** Every payload a server sent, with its player, as it arrived: kept so that a test can read them. */
    public static final List<Map.Entry<ServerPlayer, CustomPacketPayload>> SENT_TO_PLAYERS = new ArrayList<>();
    private static ServerPlayer connected;

    private NetworkRegistry() {}

    /** Joins the one client to this player on the server. */
    public static void connect(ServerPlayer player) { connected = player; }

    public static ServerPlayer connectedPlayer() { return connected; }

    /** The payload written through its codec into a ByteBuf and read back, as the other side gets it. */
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
        if (player == connected && handler != null) handler.handle(read, () -> Minecraft.getInstance().player);
    }

    @SuppressWarnings("unchecked")
    public static void toServer(CustomPacketPayload payload) {
        CustomPacketPayload read = transfer(payload);
        IPayloadHandler<CustomPacketPayload> handler = (IPayloadHandler<CustomPacketPayload>) SERVER_HANDLERS.get(read.type().id());
        if (handler == null) throw new IllegalStateException("No server handler for " + read.type().id());
        ServerPlayer from = connected;
        handler.handle(read, () -> from);
    }
}
