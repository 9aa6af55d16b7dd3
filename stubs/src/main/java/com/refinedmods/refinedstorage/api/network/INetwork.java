// Stand-in for Refined Storage (not the real mod): a storage network.
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.network.security.ISecurityManager;
import com.refinedmods.refinedstorage.api.util.Action;

import net.minecraft.world.item.ItemStack;

public interface INetwork {
    /** Puts up to size of the stack in; returns what did not fit. */
    ItemStack insertItem(ItemStack stack, int size, Action action);

    ISecurityManager getSecurityManager();
}
