package com.example.vipcapes.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String PROTOCOL = "1";

    /**
     * Both sides send and require the same PROTOCOL string, so peers with a different value are
     * refused; bump it whenever a packet format changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("vipcapes", "main"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals
    );

    private NetworkHandler() {}

    public static void register() {
        // IDs follow registration order, so both sides must register identically; append new
        // packets last. Both packets only go from the server to the client.
        int id = 0;
        CHANNEL.registerMessage(id++, SyncCapePacket.class, SyncCapePacket::encode, SyncCapePacket::decode, SyncCapePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, SyncCapeTexturePacket.class, SyncCapeTexturePacket::encode, SyncCapeTexturePacket::decode, SyncCapeTexturePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
