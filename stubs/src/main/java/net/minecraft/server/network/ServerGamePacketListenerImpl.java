// Stand-in for Minecraft 1.20.1 (not the real game): the server's end of one player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** connection */
    public final Connection f_9742_;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        connection.setPlayer(player);
    }

    /** send */
    public void m_9829_(Packet packet) {
        f_9742_.send(packet);
    }
}
