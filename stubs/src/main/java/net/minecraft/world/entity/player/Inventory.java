// Stand-in for Minecraft 1.20.1 (not the real game): a player's 36 stacks, armor and offhand,
// numbered in that order.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items: 0-8 are the hotbar. */
    public final List<ItemStack> f_35974_ = emptyList(36);
    /** armor: feet, legs, chest, head. */
    public final List<ItemStack> f_35975_ = emptyList(4);
    /** offhand */
    public final List<ItemStack> f_35976_ = emptyList(1);
    /** selected: the hotbar index in hand. */
    public int f_35977_;

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public ItemStack m_8020_(int index) {
        return listOf(index).get(indexIn(index));
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        listOf(index).set(indexIn(index), stack);
    }

    /** Puts the stack into the first empty main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }

    /**
     * Past index 40 this throws; the game gives the empty stack.
     */
    private List<ItemStack> listOf(int index) {
        if (index < f_35974_.size()) {
            return f_35974_;
        }
        return index < f_35974_.size() + f_35975_.size() ? f_35975_ : f_35976_;
    }

    private int indexIn(int index) {
        if (index < f_35974_.size()) {
            return index;
        }
        return index < f_35974_.size() + f_35975_.size() ? index - f_35974_.size() : index - f_35974_.size() - f_35975_.size();
    }
}
