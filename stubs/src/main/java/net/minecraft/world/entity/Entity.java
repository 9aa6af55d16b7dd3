// Stand-in for Minecraft 1.20.1 (not the real game): a thing in a world.
package net.minecraft.world.entity;

import net.minecraft.server.MinecraftServer;

public class Entity {
    private final MinecraftServer server;

    protected Entity(MinecraftServer server) {
        this.server = server;
    }

    /** getServer: null on a client. */
    public MinecraftServer m_20194_() {
        return server;
    }
}
