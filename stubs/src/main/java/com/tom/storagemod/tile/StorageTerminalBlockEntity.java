// Stand-in for Tom's Simple Storage (not the real mod): a storage terminal block and the storage it reaches.
package com.tom.storagemod.tile;

import host.ItemStore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class StorageTerminalBlockEntity extends BlockEntity {
    /** The storage it reaches, a host.ItemStore tag. */
    public final CompoundTag storage;

    public StorageTerminalBlockEntity(int capacity) {
        storage = ItemStore.init(new CompoundTag(), capacity);
    }

    /** Every player is in reach here. */
    public boolean canInteractWith(Player player) {
        return true;
    }

    /** Puts the stack into the storage; returns what did not fit. */
    public ItemStack pushStack(ItemStack stack) {
        return ItemStore.insertRest(storage, stack, stack.m_41613_(), false);
    }

    /** Refreshes its view of the storage; this one reads the storage itself, so there is nothing to do. */
    public void updateServer() {
    }
}
