// Stand-in for NeoForge's PacketDistributor: only what this mod calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        NetworkRegistry.toClient(player, payload);
        // Sends each extra payload on its own, whereas NeoForge bundles them into one packet.
        for (CustomPacketPayload p : more) NetworkRegistry.toClient(player, p);
    }
}
