/*
 * Store target with id "sb" that puts items into the player's backpacks through
 * SophisticatedBackpacksBridge. prepare needs only the API and at least one backpack to report the
 * target available. insertAndGetRemaining ignores the availability argument, gives each stack to
 * the bridge, and returns how many items the backpacks could not take.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.SophisticatedBackpacksBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class SophisticatedBackpackTarget implements StoreTarget {
    @Override
    public String id() {
        return "sb";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        // A missing API and a missing backpack both produce the no_sb_backpack key in yellow.
        if (!SophisticatedBackpacksBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_sb_backpack", ChatFormatting.YELLOW);
        }
        if (!SophisticatedBackpacksBridge.hasAnyBackpack(player)) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_sb_backpack", ChatFormatting.YELLOW);
        }
        return StoreTargetAvailability.available();
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        // A stack flagged by m_41619_ yields 0 and skips the bridge entirely.
        if (stack.m_41619_()) {
            return 0;
        }
        ItemStack remaining = SophisticatedBackpacksBridge.insertIntoPlayerBackpacks(player, stack);
        return remaining.m_41613_();
    }
}
