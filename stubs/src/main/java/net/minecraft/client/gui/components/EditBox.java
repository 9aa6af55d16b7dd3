// Stand-in for Minecraft 1.20.1 (not the real game): a text field, which takes typed keys while
// focused.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private boolean focused;

    public EditBox(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** isFocused */
    public boolean m_93696_() {
        // Always false in this stub.
        return focused;
    }
}
