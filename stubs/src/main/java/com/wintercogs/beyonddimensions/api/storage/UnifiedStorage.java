// Stand-in for Beyond Dimensions (not the real mod): the one storage of a net.
package com.wintercogs.beyonddimensions.api.storage;

import com.wintercogs.beyonddimensions.api.storage.key.KeyAmount;
import com.wintercogs.beyonddimensions.api.storage.key.impl.ItemStackKey;
import host.ItemStore;

import net.minecraft.nbt.CompoundTag;

public class UnifiedStorage {
    /** What it holds, a host.ItemStore tag. */
    public final CompoundTag items;

    public UnifiedStorage(int capacity) {
        items = ItemStore.init(new CompoundTag(), capacity);
    }

    /** Puts up to amount in; returns the amount that was not inserted. */
    public KeyAmount insert(ItemStackKey key, long amount, boolean simulate) {
        return new KeyAmount(amount - ItemStore.insert(items, key.stack(), amount, simulate));
    }
}
