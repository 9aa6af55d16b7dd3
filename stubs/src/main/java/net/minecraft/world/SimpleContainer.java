// Stand-in for Minecraft 1.20.1 (not the real game): a container of a fixed size, as a chest's.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        // Neither caps the count at 64 nor calls setChanged, unlike the game's.
        items[index] = stack;
    }
}
