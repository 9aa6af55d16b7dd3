// Stand-in for Minecraft 1.20.1 (not the real game): a chest's slots above the player's 36, at the
// pixel rows of a three-row chest screen.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Container chest, Inventory inventory) {
        int rows = chest.m_6643_() / 9;
        for (int i = 0; i < chest.m_6643_(); i++) {
            addSlot(new Slot(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        int offset = (rows - 4) * 18;
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory, i, 8 + i % 9 * 18, 103 + (i / 9 - 1) * 18 + offset));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 8 + i * 18, 161 + offset));
        }
    }
}
