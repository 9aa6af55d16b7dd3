// Stand-in for Minecraft 1.20.1 (not the real game): the link between one client and the server.
// Packets sent on it are handed to the client's handler, which the host sets.
package net.minecraft.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class Connection {
    private final Consumer<Packet> client;
    private ServerPlayer player;

    public Connection(Consumer<Packet> client) {
        this.client = client;
    }

    public void send(Packet packet) {
        client.accept(packet);
    }

    /** The server-side player at this connection's server end. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }
}
