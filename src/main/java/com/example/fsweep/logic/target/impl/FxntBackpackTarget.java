/*
 * Store target with id "fxnt" that puts items into backpacks the player carries, using
 * FxntBackpackBridge. prepare checks only that the bridge's API is available and that the player
 * has a backpack. insertAndGetRemaining ignores the availability argument, passes each stack to
 * the bridge, and reports how much was left over.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.FxntBackpackBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FxntBackpackTarget implements StoreTarget {
    @Override
    public String id() {
        return "fxnt";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        // Both failed checks return the same message key and yellow color.
        if (!FxntBackpackBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_fxnt_backpack", ChatFormatting.YELLOW);
        }
        if (!FxntBackpackBridge.hasAnyBackpack(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_fxnt_backpack", ChatFormatting.YELLOW);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // A stack flagged by m_41619_ counts as fully stored and never reaches the bridge.
        if (stack.m_41619_()) {
            return 0;
        }
        ItemStack remaining = FxntBackpackBridge.insertIntoPlayerBackpacks(player, stack);
        return remaining.m_41613_();
    }
}
