/*
 * Pushes the server's enabled modes to one player as an EnabledModesPayload over the mod channel;
 * a null player is skipped without error.
 */
package com.example.fsweep.network;

import com.example.fsweep.config.ServerModeConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;

public final class ModeSyncService {
    private ModeSyncService() {
    }

    public static void syncToPlayer(ServerPlayer player) {
        if (player == null) {
            return;
        }
        // Sending on the connection held at f_8906_.f_9742_ means only this player's client
        // receives the list.
        ModNetworking.CHANNEL.sendTo(
                EnabledModesPayload.fromModes(ServerModeConfig.getEnabledModes()),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
        );
    }
}
