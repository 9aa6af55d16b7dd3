// Stand-in for Minecraft 1.20.1 (not the real game): who runs a command, and where its answers go.
package net.minecraft.commands;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final BiConsumer<Component, Boolean> output;
    private final Entity entity;
    private final MinecraftServer server;
    private final int permissionLevel;

    /** The output takes each answer, and true for a failure; the level is 4 for the console, a player's op level else. */
    public CommandSourceStack(BiConsumer<Component, Boolean> output, Entity entity, MinecraftServer server, int permissionLevel) {
        this.output = output;
        this.entity = entity;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess; the host has no other operator to tell. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        output.accept(message.get(), false);
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        output.accept(message, true);
    }

    /** getEntity: null for the server console. */
    public Entity m_81373_() {
        return entity;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }
}
