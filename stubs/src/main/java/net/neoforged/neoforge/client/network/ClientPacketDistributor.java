// Stand-in for NeoForge's ClientPacketDistributor: only what this mod calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        NetworkRegistry.toServer(payload);
        for (CustomPacketPayload p : more) NetworkRegistry.toServer(p);
    }
}
