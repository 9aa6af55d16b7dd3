package com.example.fsweep.network;

import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreLogic;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to store the open container's items, carrying the chosen mode as its
 * numeric id.
 */
public record StoreAllPayload(int modeId) {
    public static void encode(StoreAllPayload payload, FriendlyByteBuf buffer) {
        // Wire format is a single varint; decode must read the same.
        buffer.m_130130_(payload.modeId);
    }

    public static StoreAllPayload decode(FriendlyByteBuf buffer) {
        // No range check happens here; any int read off the wire is passed on.
        return new StoreAllPayload(buffer.m_130242_());
    }

    public static void handle(StoreAllPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the main thread, because it moves items in the sender's open menu.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender is null when the message did not arrive from a player, and then nothing is
            // stored.
            if (player == null) {
                return;
            }
            // An unknown id goes through fromId and becomes DEFAULT.
            StoreLogic.transferItems(player, StoreActionMode.fromId(payload.modeId));
        });
        // The message is marked handled right away, before the queued work runs.
        context.setPacketHandled(true);
    }
}
