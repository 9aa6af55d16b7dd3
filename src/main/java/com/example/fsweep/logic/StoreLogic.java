/*
 * Moves stacks from the open container menu into storage targets chosen by a StoreActionMode and
 * reports the outcome as a short message to the player. transferItems resolves the mode's ordered
 * target ids (the player's custom order for CUSTOM), prepares each target once, then offers each
 * transferable slot's stack to the ready targets in turn until it is used up. Items taken by
 * targets are then removed from the slot. The message depends on whether anything moved, whether
 * any target was ready, and the mode.
 */
package com.example.fsweep.logic;

import com.example.fsweep.compat.AE2NetworkBridge;
import com.example.fsweep.compat.RS2NetworkBridge;
import com.example.fsweep.compat.TomsStorageBridge;
import com.example.fsweep.logic.target.StoreTarget;
import com.example.fsweep.logic.target.StoreTargetAvailability;
import com.example.fsweep.logic.target.StoreTargetRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class StoreLogic {
    private StoreLogic() {
    }

    /**
     * Returns without any message when there is no menu, when it is the player's own inventory
     * menu, or when StoreMenuGuards rejects the menu.
     */
    public static void transferItems(Player player, StoreActionMode mode) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu instanceof InventoryMenu) {
            return;
        }
        if (StoreMenuGuards.shouldSkipMenu(menu)) {
            return;
        }

        List<StoreTarget> targets = resolveTargets(player, mode);
        if (targets.isEmpty()) {
            sendModeMessage(player, mode, "message.fsweep.no_target", ChatFormatting.YELLOW);
            return;
        }

        List<PreparedTarget> availableTargets = new ArrayList<>();
        // Only the first unready target that supplies a message key is remembered; later ones are
        // ignored.
        StoreTargetAvailability firstUnavailable = null;
        for (StoreTarget target : targets) {
            // prepare runs once per target per action, and its availability is kept with the
            // target and passed back on every insert.
            StoreTargetAvailability availability = target.prepare(player);
            if (availability.isAvailable()) {
                availableTargets.add(new PreparedTarget(target, availability));
            } else if (firstUnavailable == null && availability.unavailableMessageKey() != null) {
                firstUnavailable = availability;
            }
        }

        // DEFAULT and CUSTOM span several targets, so they report a general failure; single-target
        // modes report the target's own reason, in yellow if it gave no color.
        if (availableTargets.isEmpty()) {
            if (mode == StoreActionMode.DEFAULT) {
                sendModeMessage(player, mode, "message.fsweep.default_all_failed_unavailable", ChatFormatting.RED);
                return;
            }
            if (mode == StoreActionMode.CUSTOM) {
                sendModeMessage(player, mode, "message.fsweep.custom_all_failed_unavailable", ChatFormatting.RED);
                return;
            }
            if (firstUnavailable != null) {
                ChatFormatting color = firstUnavailable.unavailableColor() == null ? ChatFormatting.YELLOW : firstUnavailable.unavailableColor();
                sendModeMessage(player, mode, firstUnavailable.unavailableMessageKey(), color);
            } else {
                sendModeMessage(player, mode, "message.fsweep.no_target", ChatFormatting.YELLOW);
            }
            return;
        }

        int movedStacks = 0;
        int movedItems = 0;
        int candidateStacks = 0;
        String firstSucceededTargetId = null;

        // A slot counts as a candidate only after passing the slot checks and StoreMenuGuards;
        // candidateStacks later separates nothing to store from targets refusing everything.
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ == player.m_150109_() || !slot.m_6657_() || !slot.m_8010_(player)) {
                continue;
            }

            ItemStack sourceStack = slot.m_7993_();
            if (!StoreMenuGuards.isTransferableContainerSlot(menu, slot, sourceStack)) {
                continue;
            }
            candidateStacks++;

            // Targets work on a copy, so the source stack is left unchanged until the total moved
            // is known.
            ItemStack remaining = sourceStack.m_41777_();
            for (PreparedTarget preparedTarget : availableTargets) {
                if (remaining.m_41619_()) {
                    break;
                }

                int before = remaining.m_41613_();
                // The returned count is what the target left over; the copy is cut down to it so
                // the next target is only offered the rest.
                int remainingCount = preparedTarget.target().insertAndGetRemaining(preparedTarget.availability(), player, remaining);
                // A negative count means the target did not handle this stack
                if (remainingCount < 0) {
                    continue;
                }

                // A target reporting more left than it was given is treated as having taken
                // nothing, which keeps moved from going negative.
                if (remainingCount > before) {
                    remainingCount = before;
                }

                // Remembers the first target that took any item, used later to pick the message
                // prefix.
                if (remainingCount != before && firstSucceededTargetId == null) {
                    firstSucceededTargetId = preparedTarget.target().id();
                }

                if (remainingCount == 0) {
                    // Example: a 64-item stack, the first target leaves 40 and the second leaves
                    // 0, so remaining becomes the empty stack and the loop stops before a third
                    // target.
                    remaining = ItemStack.f_41583_;
                } else if (remainingCount != before) {
                    remaining.m_41764_(remainingCount);
                }
            }

            // In that example moved is 64 - 0 = 64. movedStacks counts source slots, not
            // individual inserts.
            int moved = sourceStack.m_41613_() - remaining.m_41613_();
            if (moved > 0) {
                movedStacks++;
                movedItems += moved;
                slot.m_6201_(moved);
                slot.m_6654_();
            }
        }

        // Any moved item gives the green summary with item and slot counts, even if part of some
        // stack stayed behind.
        if (movedItems > 0) {
            menu.m_38946_();
            String prefixKey = resolvePrefixKey(mode, firstSucceededTargetId);
            sendMessage(player, prefixKey, "message.fsweep.stored", ChatFormatting.GREEN, movedItems, movedStacks);
            return;
        }

        // Candidates existed but nothing moved: DEFAULT and CUSTOM report a combined insert
        // failure, while the network modes first check whether a usable network exists before
        // reporting the storage as full.
        if (mode == StoreActionMode.DEFAULT && candidateStacks > 0) {
            sendModeMessage(player, mode, "message.fsweep.default_all_failed_insert", ChatFormatting.RED);
            return;
        }
        if (mode == StoreActionMode.CUSTOM && candidateStacks > 0) {
            sendModeMessage(player, mode, "message.fsweep.custom_all_failed_insert", ChatFormatting.RED);
            return;
        }
        if (candidateStacks > 0) {
            String unavailableAfterAttempt = resolveUnavailableAfterAttempt(mode, player);
            if (unavailableAfterAttempt != null) {
                sendModeMessage(player, mode, unavailableAfterAttempt, ChatFormatting.RED);
                return;
            }

            String fullMessageKey = resolveFullMessageKey(mode);
            if (fullMessageKey != null) {
                sendModeMessage(player, mode, fullMessageKey, ChatFormatting.YELLOW);
                return;
            }

            sendModeMessage(player, mode, "message.fsweep.nothing_to_store", ChatFormatting.GRAY);
            return;
        }

        // Reached when no slot held a transferable stack.
        sendModeMessage(player, mode, "message.fsweep.nothing_to_store", ChatFormatting.GRAY);
    }

    /**
     * Ids with no registered target are dropped; the order follows the mode's list.
     */
    private static List<StoreTarget> resolveTargets(Player player, StoreActionMode mode) {
        List<StoreTarget> result = new ArrayList<>();
        List<String> targetOrder = mode == StoreActionMode.CUSTOM
                ? CustomOrderManager.getCustomOrder(player)
                : mode.targetIds();

        for (String targetId : targetOrder) {
            StoreTarget target = StoreTargetRegistry.getTarget(targetId);
            if (target != null) {
                result.add(target);
            }
        }
        return result;
    }

    private static void sendModeMessage(Player player, StoreActionMode mode, String messageKey, ChatFormatting color, Object... args) {
        sendMessage(player, mode.prefixKey(), messageKey, color, args);
    }

    /**
     * Joins an aqua prefix and the caller-colored message with a space. Server players get the
     * action bar packet directly; other players go through the m_5661_ call with true.
     */
    private static void sendMessage(Player player, String prefixKey, String messageKey, ChatFormatting color, Object... args) {
        Component prefix = Component.m_237115_(prefixKey).m_130940_(ChatFormatting.AQUA);
        Component message = Component.m_237110_(messageKey, args).m_130940_(color);
        Component fullMessage = prefix.m_6881_().m_130946_(" ").m_7220_(message);

        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(fullMessage));
            return;
        }

        player.m_5661_(fullMessage, true);
    }

    /**
     * Gives a key only in the AE2, RS2 and TOMS_STORAGE modes, and only when the matching bridge
     * finds no usable network; null lets the caller go on to the full message.
     */
    private static String resolveUnavailableAfterAttempt(StoreActionMode mode, Player player) {
        return switch (mode) {
            case AE2 -> AE2NetworkBridge.hasAnyUsableNetwork(player) ? null : "message.fsweep.no_ae2_network";
            case RS2 -> RS2NetworkBridge.hasAnyUsableNetwork(player) ? null : "message.fsweep.no_rs2_network";
            case TOMS_STORAGE -> TomsStorageBridge.hasAnyUsableNetwork(player) ? null : "message.fsweep.no_toms_network";
            default -> null;
        };
    }

    /**
     * For DEFAULT and CUSTOM the prefix names the first target that took items, for example "ae2"
     * gives message.fsweep.prefix.ae2. Other modes, no success, or an unlisted id keep the mode's
     * own prefix.
     */
    private static String resolvePrefixKey(StoreActionMode mode, String succeededTargetId) {
        if ((mode != StoreActionMode.DEFAULT && mode != StoreActionMode.CUSTOM) || succeededTargetId == null) {
            return mode.prefixKey();
        }

        return switch (succeededTargetId) {
            case "network" -> "message.fsweep.prefix.beyond";
            case "rs2" -> "message.fsweep.prefix.rs2";
            case "ae2" -> "message.fsweep.prefix.ae2";
            case "toms" -> "message.fsweep.prefix.toms";
            case "sb" -> "message.fsweep.prefix.sb";
            case "fxnt" -> "message.fsweep.prefix.fxnt";
            default -> mode.prefixKey();
        };
    }

    /**
     * Null for modes with no full message, which makes the caller fall back to nothing_to_store.
     */
    private static String resolveFullMessageKey(StoreActionMode mode) {
        return switch (mode) {
            case AE2 -> "message.fsweep.ae2_full";
            case RS2 -> "message.fsweep.rs2_full";
            case TOMS_STORAGE -> "message.fsweep.toms_full";
            case SOPHISTICATED_BACKPACK -> "message.fsweep.sb_full";
            case CREATE_BACKPACK -> "message.fsweep.fxnt_full";
            default -> null;
        };
    }

    /**
     * Pairs a target with the availability its prepare call returned.
     */
    private record PreparedTarget(StoreTarget target, StoreTargetAvailability availability) {
    }
}
