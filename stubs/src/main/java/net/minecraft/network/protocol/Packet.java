// Stand-in for Minecraft 1.20.1 (not the real game): a message sent over a Connection.
package net.minecraft.network.protocol;

public interface Packet {
}
