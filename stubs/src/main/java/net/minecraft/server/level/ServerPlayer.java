// Stand-in for Minecraft 1.20.1 (not the real game): a player as the server holds it.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/**
 * Messages shown to it are dropped here; the game's sends them to its client.
 */
public class ServerPlayer extends Player {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, Connection connection) {
        super(server);
        this.f_8906_ = new ServerGamePacketListenerImpl(connection, this);
    }
}
