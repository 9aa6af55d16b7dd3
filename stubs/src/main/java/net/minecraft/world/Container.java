// Stand-in for Minecraft 1.20.1 (not the real game): numbered item stacks.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int index);

    void setItem(int index, ItemStack stack);

    /** Takes up to that many from the stack at index and returns them. */
    default ItemStack removeItem(int index, int amount) {
        ItemStack stack = m_8020_(index);
        int taken = Math.min(amount, stack.m_41613_());
        if (taken <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack result = stack.m_41777_();
        result.m_41764_(taken);
        stack.m_41774_(taken);
        if (stack.m_41619_()) {
            setItem(index, ItemStack.f_41583_);
        }
        return result;
    }

    default void setChanged() {
    }
}
