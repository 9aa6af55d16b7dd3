package com.example.fsweep.logic.target;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * One place the store action can put items, such as a storage network or the player's backpacks.
 */
public interface StoreTarget {
    /**
     * The lower-case id used in target orders and by /fset.
     */
    String id();

    /**
     * Called once per store action, before any stack is offered.
     */
    StoreTargetAvailability prepare(Player player);

    /**
     * Offers the stack without changing it and returns how many items are left over; a negative
     * count means the target did not handle the stack.
     */
    int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack);
}
