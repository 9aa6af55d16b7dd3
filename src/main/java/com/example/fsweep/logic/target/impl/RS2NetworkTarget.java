/*
 * Store target with id "rs2" that inserts items into a network through portable terminals the
 * player holds, using RS2NetworkBridge. prepare checks three things in order: that the API is
 * present, that the player has a terminal, and that a usable network is linked.
 * insertAndGetRemaining skips the availability result and asks the bridge on each call, returning
 * the count left over.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.RS2NetworkBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class RS2NetworkTarget implements StoreTarget {
    @Override
    public String id() {
        return "rs2";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        // The first two failures share the no_rs2_terminal key in yellow; a terminal that reaches
        // no usable network gets no_rs2_network in red instead.
        if (!RS2NetworkBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_rs2_terminal", ChatFormatting.YELLOW);
        }
        if (!RS2NetworkBridge.hasAnyPortableTerminal(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_rs2_terminal", ChatFormatting.YELLOW);
        }
        if (!RS2NetworkBridge.hasAnyUsableNetwork(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_rs2_network", ChatFormatting.RED);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // A stack flagged by m_41619_ reports 0 remaining without touching the network; otherwise
        // the m_41613_ count of the returned stack is what did not fit.
        if (stack.m_41619_()) {
            return 0;
        }
        ItemStack remaining = RS2NetworkBridge.insertIntoNetworkFromPortableTerminals(player, stack);
        return remaining.m_41613_();
    }
}
