/*
 * Carries a map from player UUID to cape name from the server to the client; decode rebuilds it as
 * a HashMap and handle passes the whole map to ClientCapeData.setAll on the main thread.
 */
package com.example.vipcapes.network;

import com.example.vipcapes.client.ClientCapeData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class SyncCapePacket {
    private final Map<UUID, String> capes;

    public SyncCapePacket(Map<UUID, String> capes) { this.capes = capes; }

    public static void encode(SyncCapePacket pkt, FriendlyByteBuf buf) {
        // The count goes first so decode knows how many pairs follow; an empty map is sent as only
        // the count 0.
        buf.writeInt(pkt.capes.size());
        pkt.capes.forEach((u, c) -> { buf.m_130077_(u); buf.m_130070_(c); });
    }

    public static SyncCapePacket decode(FriendlyByteBuf buf) {
        int size = buf.readInt();
        Map<UUID,String> map = new HashMap<>();
        for (int i=0;i<size;i++) map.put(buf.m_130259_(), buf.m_130277_());
        return new SyncCapePacket(map);
    }

    public static void handle(SyncCapePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Deferred with enqueueWork so the client data changes on the main thread rather than the
        // network thread.
        ctx.get().enqueueWork(() -> ClientCapeData.setAll(pkt.capes));
        ctx.get().setPacketHandled(true);
    }
}
