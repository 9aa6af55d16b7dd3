/*
 * Sends the enabled-mode list to a player at login, acting only when the logged-in entity is a
 * ServerPlayer.
 */
package com.example.fsweep.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class ModeSyncEvents {
    private ModeSyncEvents() {
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            ModeSyncService.syncToPlayer(serverPlayer);
        }
    }
}
