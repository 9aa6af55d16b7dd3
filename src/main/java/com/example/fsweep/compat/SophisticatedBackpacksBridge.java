/*
 * Puts items into backpack items from an optional mod through a reflected stash method, and
 * reports whether the player carries any backpack. ensureInitialized resolves the backpack class
 * and stash once, and the public methods call it first and do nothing when it failed. Backpacks
 * are tried in a fixed order: CuriosInventoryBridge slots, the chest equipment slot, each stack in
 * inv.f_35976_, the selected slot of inv.f_35974_, then the other slots of inv.f_35974_. The
 * search stops as soon as the leftover reports m_41619_.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Method;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class SophisticatedBackpacksBridge {
    private static final String BACKPACK_ITEM_CLASS_NAME =
            "net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem";

    private static Class<?> backpackItemClass;
    private static Method stashMethod;
    private static boolean initialized = false;
    private static boolean available = false;

    private SophisticatedBackpacksBridge() {
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Set before the lookup so a failure is cached rather than retried.
        initialized = true;

        try {
            backpackItemClass = Class.forName(BACKPACK_ITEM_CLASS_NAME);
            stashMethod = backpackItemClass.getMethod(
                    "stash",
                    ItemStack.class,
                    ItemStack.class,
                    boolean.class
            );
            available = true;
        } catch (ReflectiveOperationException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Checks the same places insertIntoPlayerBackpacks uses and returns at the first backpack
     * found.
     */
    public static boolean hasAnyBackpack(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef ignored : CuriosInventoryBridge.getMatchingSlots(
                player,
                SophisticatedBackpacksBridge::isBackpackStack
        )) {
            // Any element yielded with isBackpackStack as the filter counts as a backpack; the
            // slot itself is not inspected again.
            return true;
        }

        Inventory inv = player.m_150109_();
        if (isBackpackStack(player.m_6844_(EquipmentSlot.CHEST))) {
            return true;
        }

        for (ItemStack stack : inv.f_35976_) {
            if (isBackpackStack(stack)) {
                return true;
            }
        }

        for (ItemStack stack : inv.f_35974_) {
            if (isBackpackStack(stack)) {
                return true;
            }
        }

        return false;
    }

    public static ItemStack insertIntoPlayerBackpacks(Player player, ItemStack toInsert) {
        ensureInitialized();
        if (!available || toInsert.m_41619_()) {
            return toInsert;
        }

        ItemStack remaining = toInsert;
        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(
                player,
                SophisticatedBackpacksBridge::isBackpackStack
        )) {
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
            ItemStack backpackStack = curioSlot.getStack();
            remaining = tryInsert(backpackStack, remaining);
            // Written back after each stash, since stash receives the slot's stack and may change
            // it.
            curioSlot.setStack(backpackStack);
        }

        if (remaining.m_41619_()) {
            return ItemStack.f_41583_;
        }

        Inventory inv = player.m_150109_();

        remaining = tryInsert(player.m_6844_(EquipmentSlot.CHEST), remaining);
        if (remaining.m_41619_()) {
            return ItemStack.f_41583_;
        }

        for (ItemStack offhandStack : inv.f_35976_) {
            remaining = tryInsert(offhandStack, remaining);
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
        }

        int selectedSlot = inv.f_35977_;
        if (selectedSlot >= 0 && selectedSlot < inv.f_35974_.size()) {
            // The selected slot is tried before the others, and the loop below skips it so it gets
            // only one attempt.
            remaining = tryInsert(inv.f_35974_.get(selectedSlot), remaining);
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
        }

        for (int i = 0; i < inv.f_35974_.size(); i++) {
            if (i == selectedSlot) {
                continue;
            }

            remaining = tryInsert(inv.f_35974_.get(i), remaining);
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
        }

        return remaining;
    }

    private static boolean isBackpackStack(ItemStack stack) {
        // Needs backpackItemClass to be set, so it is only reached after available is true.
        return !stack.m_41619_() && backpackItemClass.isInstance(stack.m_41720_());
    }

    private static ItemStack tryInsert(ItemStack backpackStack, ItemStack toInsert) {
        if (toInsert.m_41619_() || backpackStack.m_41619_() || !isBackpackStack(backpackStack)) {
            return toInsert;
        }

        try {
            // The last argument is passed as false; a null result counts as nothing stashed, and a
            // failed invoke leaves toInsert unchanged.
            ItemStack remaining = (ItemStack) stashMethod.invoke(backpackStack.m_41720_(), backpackStack, toInsert, false);
            return remaining == null ? toInsert : remaining;
        } catch (ReflectiveOperationException ignored) {
            return toInsert;
        }
    }
}
