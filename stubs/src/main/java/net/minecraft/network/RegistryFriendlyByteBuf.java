// Stand-in for Minecraft's RegistryFriendlyByteBuf: play-phase buffer; registry access is not modelled.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) { super(source); }
}
