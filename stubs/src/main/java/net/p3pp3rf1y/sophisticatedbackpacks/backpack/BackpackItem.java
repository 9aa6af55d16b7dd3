// Stand-in for Sophisticated Backpacks (not the real mod): a backpack, its contents kept on its
// stack's tag (a host.ItemStore).
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import host.ItemStore;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class BackpackItem extends Item {
    public BackpackItem(String id) {
        super(id);
    }

    /** Puts the stack into the backpack; returns what did not fit. */
    public ItemStack stash(ItemStack backpack, ItemStack stack, boolean simulate) {
        return ItemStore.insertRest(backpack.getOrCreateTag(), stack, stack.m_41613_(), simulate);
    }
}
