// Stand-in for Minecraft 1.20.1 (not the real game): a screen of widgets, sized in GUI pixels.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;

public class Screen implements GuiEventListener {
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    /** Lays the screen out anew at that size; its widgets are added again after. */
    public void init(int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        children.clear();
        focused = null;
    }

    public void addWidget(GuiEventListener widget) {
        children.add(widget);
    }

    public List<GuiEventListener> children() {
        return children;
    }

    /** getFocused: the focused child, or null. */
    public GuiEventListener m_7222_() {
        return focused;
    }

    /** mouseClicked: the first child that takes the click gets the focus. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }
}
