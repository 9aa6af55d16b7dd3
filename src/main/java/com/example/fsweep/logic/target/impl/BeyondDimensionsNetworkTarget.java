/*
 * Store target with id "network" that inserts items into a unified storage object, obtained
 * through BeyondDimensionsBridge from the player's net. prepare resolves that storage once and
 * keeps it as the context of the availability result. insertAndGetRemaining reads the storage back
 * from that context instead of looking it up again, so it relies on getting the result that
 * prepare produced.
 */
package com.example.fsweep.logic.target.impl;

import com.example.fsweep.compat.BeyondDimensionsBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class BeyondDimensionsNetworkTarget implements StoreTarget {
    @Override
    public String id() {
        return "network";
    }

    @Override
    public StoreTargetAvailability prepare(Player player) {
        if (!BeyondDimensionsBridge.isApiAvailable()) {
            return StoreTargetAvailability.unavailable("message.fsweep.api_unavailable", ChatFormatting.RED);
        }
        // A player with no net and a net with no unified storage both report the no_network key,
        // so the message cannot tell the two cases apart.
        Object net = BeyondDimensionsBridge.getNetFromPlayer(player);
        if (net == null) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_network", ChatFormatting.RED);
        }
        Object unifiedStorage = BeyondDimensionsBridge.getUnifiedStorage(net);
        if (unifiedStorage == null) {
            return StoreTargetAvailability.unavailable("message.fsweep.no_network", ChatFormatting.RED);
        }
        return StoreTargetAvailability.available(unifiedStorage);
    }

    @Override
    public int insertAndGetRemaining(StoreTargetAvailability availability, Player player, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        Object unifiedStorage = availability.context();
        // A null context leaves the stack alone and returns its whole m_41613_ count as remaining,
        // so the caller counts every item as unstored.
        if (unifiedStorage == null) {
            return stack.m_41613_();
        }
        return BeyondDimensionsBridge.insertAndGetRemaining(unifiedStorage, stack);
    }
}
