// Stand-in for Minecraft 1.20.1 (not the real game): the player as the client holds it.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final Connection connection;

    public LocalPlayer(Connection connection) {
        super(null);
        this.connection = connection;
    }

    /** displayClientMessage: true shows it above the hotbar, false in chat. */
    @Override
    public void m_5661_(Component message, boolean overlay) {
        Minecraft.m_91087_().show(overlay ? "overlay" : "chat", message);
    }
}
