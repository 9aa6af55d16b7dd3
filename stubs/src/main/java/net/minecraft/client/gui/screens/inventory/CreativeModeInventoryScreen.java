// Stand-in for Minecraft 1.20.1 (not the real game): the creative-mode inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.InventoryMenu;

/**
 * Minecraft's menu type here is ItemPickerMenu.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public CreativeModeInventoryScreen(InventoryMenu menu) {
        super(menu);
    }
}
