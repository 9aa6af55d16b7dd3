// Stand-in for Minecraft 1.20.1 (not the real game): a part of a screen that takes mouse input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked: true when it handled the click. */
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }
}
