// Stand-in for Minecraft 1.20.1 (not the real game): one place of a container in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** container */
    public final Container f_40218_;
    private final int index;
    public final int x;
    /** y, in pixels inside the screen's panel. */
    public final int f_40221_;

    public Slot(Container container, int index, int x, int y) {
        this.f_40218_ = container;
        this.index = index;
        this.x = x;
        this.f_40221_ = y;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(index);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** mayPickup */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** getMaxStackSize(stack): the slot's 64 or the stack's own, the smaller. */
    public int m_5866_(ItemStack stack) {
        return Math.min(64, stack.getMaxStackSize());
    }

    /** remove: takes that many from the slot and returns them. */
    public ItemStack m_6201_(int amount) {
        return f_40218_.removeItem(index, amount);
    }

    /** setChanged */
    public void m_6654_() {
        f_40218_.setChanged();
    }
}
