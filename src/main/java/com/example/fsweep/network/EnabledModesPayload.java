/*
 * Server-to-client message that carries the enabled store action modes as integer ids. fromModes
 * maps modes to ids, encode writes a count followed by each id, and decode reads them back in the
 * same order. handle turns the ids back into modes and passes the list to ClientHandler on the
 * main thread.
 */
package com.example.fsweep.network;

import com.example.fsweep.client.ClientHandler;
import com.example.fsweep.logic.StoreActionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record EnabledModesPayload(List<Integer> modeIds) {
    public static EnabledModesPayload fromModes(List<StoreActionMode> modes) {
        List<Integer> ids = new ArrayList<>();
        for (StoreActionMode mode : modes) {
            ids.add(mode.id());
        }
        // List.copyOf makes the record's list unmodifiable, and it throws on null elements.
        return new EnabledModesPayload(List.copyOf(ids));
    }

    public static void encode(EnabledModesPayload payload, FriendlyByteBuf buffer) {
        // The count is written first because decode sizes its read loop from it; writing anything
        // between the count and the ids would shift every later read.
        buffer.m_130130_(payload.modeIds.size());
        for (int modeId : payload.modeIds) {
            buffer.m_130130_(modeId);
        }
    }

    public static EnabledModesPayload decode(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        List<Integer> ids = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ids.add(buffer.m_130242_());
        }
        return new EnabledModesPayload(List.copyOf(ids));
    }

    public static void handle(EnabledModesPayload payload, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The ids are turned back into modes inside the queued task, so ClientHandler is only
        // reached on the main thread; the packet is marked handled right after it is queued.
        context.enqueueWork(() -> {
            List<StoreActionMode> modes = new ArrayList<>();
            for (int modeId : payload.modeIds) {
                modes.add(StoreActionMode.fromId(modeId));
            }
            ClientHandler.applyVisibleModes(modes);
        });
        context.setPacketHandled(true);
    }
}
