// Stand-in for Minecraft 1.20.1 (not the real game): the client, its open screen and player. What
// it shows on screen is handed to the display that the host gives it.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public class Minecraft {
    private static Minecraft instance;

    /** screen: the screen open now, or null. */
    public Screen f_91080_;
    /** player: the client's player, or null. */
    public LocalPlayer f_91074_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final SoundManager soundManager = new SoundManager();
    private final BiConsumer<String, Component> display;

    /** The display takes where the text appears (overlay, chat, action bar) and the text. */
    public Minecraft(BiConsumer<String, Component> display) {
        this.display = display;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    public void show(String where, Component text) {
        display.accept(where, text);
    }
}
