/*
 * Store target with id "toms" that sends items into a storage network through a portable terminal
 * the player carries, using TomsStorageBridge. prepare checks the API, then a terminal, then a
 * usable network, and returns the first failure it meets. insertAndGetRemaining does not use the
 * availability argument; it calls the bridge with the player each time and returns the leftover
 * count.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.TomsStorageBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TomsStorageTarget implements StoreTarget {
    @Override
    public String id() {
        return "toms";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        // The missing-API and no-terminal cases share the no_toms_terminal key in yellow; only an
        // unusable network uses no_toms_network, in red.
        if (!TomsStorageBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_toms_terminal", ChatFormatting.YELLOW);
        }
        if (!TomsStorageBridge.hasAnyPortableTerminal(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_toms_terminal", ChatFormatting.YELLOW);
        }
        if (!TomsStorageBridge.hasAnyUsableNetwork(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_toms_network", ChatFormatting.RED);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // A stack flagged by m_41619_ returns 0 before the bridge is called; otherwise the
        // m_41613_ count of the returned stack is reported as unstored.
        if (stack.m_41619_()) {
            return 0;
        }
        ItemStack remaining = TomsStorageBridge.insertIntoNetworkFromPortableTerminals(player, stack);
        return remaining.m_41613_();
    }
}
