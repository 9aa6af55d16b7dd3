// Stand-in for Minecraft 1.20.1 (not the real game): a screen that shows a menu's slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private final T menu;

    protected AbstractContainerScreen(T menu) {
        this.menu = menu;
    }

    /** getMenu */
    public T m_6262_() {
        return menu;
    }
}
