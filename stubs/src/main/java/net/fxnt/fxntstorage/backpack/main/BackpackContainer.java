// Stand-in for FXNT Storage (not the real mod): a backpack's contents opened for change; they go back
// onto the backpack's stack on setChanged.
package net.fxnt.fxntstorage.backpack.main;

import host.ItemStore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class BackpackContainer {
    private final ItemStack backpack;
    private final CompoundTag contents;

    public BackpackContainer(ItemStack backpack, Player player) {
        this.backpack = backpack;
        this.contents = backpack.getOrCreateTag().copy();
    }

    /** Its contents count as one slot of the backpack's whole capacity. */
    public int getSlots() {
        return 1;
    }

    /** Returns what did not fit. */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return ItemStore.insertRest(contents, stack, stack.m_41613_(), simulate);
    }

    public void setChanged() {
        backpack.getOrCreateTag().m_128365_("Items", contents.m_128437_("Items", 10).copy());
    }
}
