/*
 * Store target with id "ae2" that moves items into a storage network reached through a portable
 * terminal the player carries, using AE2NetworkBridge. prepare runs three checks in order and
 * stops at the first that fails. insertAndGetRemaining does not read the availability result; it
 * hands the player and stack straight to the bridge and reports how many items did not fit.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.AE2NetworkBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class AE2NetworkTarget implements StoreTarget {
    @Override
    public String id() {
        return "ae2";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        // A missing API and a missing terminal give the same key and yellow color, so the player
        // sees one hint for both; only a terminal without a usable network gets its own key, in
        // red.
        if (!AE2NetworkBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_ae2_terminal", ChatFormatting.YELLOW);
        }
        if (!AE2NetworkBridge.hasAnyPortableTerminal(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_ae2_terminal", ChatFormatting.YELLOW);
        }
        if (!AE2NetworkBridge.hasAnyUsableNetwork(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_ae2_network", ChatFormatting.RED);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // A stack that m_41619_ flags returns 0 without calling the bridge; otherwise the result
        // is the m_41613_ count of the stack the bridge hands back.
        if (stack.m_41619_()) {
            return 0;
        }
        ItemStack remaining = AE2NetworkBridge.insertIntoNetworkFromPortableTerminals(player, stack);
        return remaining.m_41613_();
    }
}
