/*
 * Puts items into backpack items the player carries, reaching the backpack classes by reflection
 * so it only acts when they load. ensureInitialized resolves the item class, a container
 * constructor taking the backpack stack and the player, and the container's slot count, insert and
 * change-marking methods once; both public methods call it first. insertIntoPlayerBackpacks visits
 * backpacks found in curio slots through CuriosInventoryBridge, then those in the player's own
 * inventory, feeding each one what the previous left through tryInsert. hasAnyBackpack searches
 * the same places but stops at the first backpack.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FxntBackpackBridge {
    private static final String BACKPACK_ITEM_CLASS_NAME = "net.fxnt.fxntstorage.backpack.BackpackItem";
    private static final String BACKPACK_CONTAINER_CLASS_NAME = "net.fxnt.fxntstorage.backpack.main.BackpackContainer";

    private static Class<?> backpackItemClass;
    private static Constructor<?> backpackContainerCtor;

    private static Method getSlotsMethod;
    private static Method insertItemMethod;
    private static Method setChangedMethod;

    private static boolean initialized;
    private static boolean available;

    private FxntBackpackBridge() {
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            backpackItemClass = Class.forName(BACKPACK_ITEM_CLASS_NAME);
            Class<?> backpackContainerClass = Class.forName(BACKPACK_CONTAINER_CLASS_NAME);

            backpackContainerCtor = backpackContainerClass.getConstructor(ItemStack.class, Player.class);
            getSlotsMethod = backpackContainerClass.getMethod("getSlots");
            insertItemMethod = backpackContainerClass.getMethod("insertItem", int.class, ItemStack.class, boolean.class);
            setChangedMethod = backpackContainerClass.getMethod("setChanged");

            // Reached only when every class, constructor and method above resolved.
            available = true;
        } catch (ReflectiveOperationException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    public static boolean hasAnyBackpack(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        // The body returns on the first element, so this only asks whether the curio lookup found
        // any backpack; an empty list, which is also what an unavailable Curios API gives, falls
        // through.
        for (CuriosInventoryBridge.CurioSlotRef ignored : CuriosInventoryBridge.getMatchingSlots(player, FxntBackpackBridge::isBackpackStack)) {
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

    /**
     * Returns the part of stackToInsert that no backpack accepted, or ItemStack.f_41583_ as soon
     * as nothing remains. For example, 64 items with a curio backpack taking 40 and the chest
     * backpack taking 24 return ItemStack.f_41583_ before f_35976_ or f_35974_ are visited.
     */
    public static ItemStack insertIntoPlayerBackpacks(Player player, ItemStack stackToInsert) {
        ensureInitialized();
        // An empty input is returned as is, without touching any backpack.
        if (!available || stackToInsert.m_41619_()) {
            return stackToInsert;
        }

        ItemStack remaining = stackToInsert;

        // Fill order is curio slots, then the chest slot, the offhand, the selected hotbar slot,
        // and finally the rest of the main inventory. Each stage passes on whatever is left from
        // the one before.
        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player, FxntBackpackBridge::isBackpackStack)) {
            // Checked at the top of each pass, so once everything fits, the remaining curio refs
            // are neither opened nor written back.
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }

            ItemStack backpackStack = curioSlot.getStack();
            remaining = tryInsert(backpackStack, remaining, player);
            // The backpack stack is set back into its curio slot after every attempt, whether or
            // not anything went in.
            curioSlot.setStack(backpackStack);
        }

        if (remaining.m_41619_()) {
            return ItemStack.f_41583_;
        }

        Inventory inv = player.m_150109_();

        remaining = tryInsert(player.m_6844_(EquipmentSlot.CHEST), remaining, player);
        if (remaining.m_41619_()) {
            return ItemStack.f_41583_;
        }

        for (ItemStack offhandStack : inv.f_35976_) {
            remaining = tryInsert(offhandStack, remaining, player);
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
        }

        // The selected hotbar slot is tried before the rest of the main inventory.
        int selectedSlot = inv.f_35977_;
        // An out-of-range f_35977_ skips this step; the loop below then visits every index, since
        // none equals it.
        if (selectedSlot >= 0 && selectedSlot < inv.f_35974_.size()) {
            remaining = tryInsert(inv.f_35974_.get(selectedSlot), remaining, player);
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
        }

        for (int i = 0; i < inv.f_35974_.size(); i++) {
            // This index was already tried above.
            if (i == selectedSlot) {
                continue;
            }
            remaining = tryInsert(inv.f_35974_.get(i), remaining, player);
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
        }

        return remaining;
    }

    private static boolean isBackpackStack(ItemStack stack) {
        // False while the backpack class is unresolved, for stacks whose m_41619_ holds, and for
        // items of any other class; subclasses of the backpack item class count as backpacks.
        return backpackItemClass != null && !stack.m_41619_() && backpackItemClass.isInstance(stack.m_41720_());
    }

    private static ItemStack tryInsert(ItemStack backpackStack, ItemStack remainingToInsert, Player player) {
        if (remainingToInsert.m_41619_() || backpackStack.m_41619_() || !isBackpackStack(backpackStack)) {
            return remainingToInsert;
        }

        try {
            // A fresh container is built around the backpack stack on every call; a slot count
            // that is not a Number returns the input unchanged.
            Object backpackContainer = backpackContainerCtor.newInstance(backpackStack, player);
            Object slotsObj = getSlotsMethod.invoke(backpackContainer);
            if (!(slotsObj instanceof Number slotsNum)) {
                return remainingToInsert;
            }

            int slots = slotsNum.intValue();
            ItemStack remaining = remainingToInsert;
            boolean changed = false;

            // Slots are tried in order from 0 to slots - 1 with the boolean argument false, each
            // receiving the previous slot's leftover, and the loop stops once the leftover's
            // m_41619_ holds.
            for (int slot = 0; slot < slots && !remaining.m_41619_(); slot++) {
                Object result = insertItemMethod.invoke(backpackContainer, slot, remaining, false);
                if (!(result instanceof ItemStack leftover)) {
                    return remainingToInsert;
                }

                // A change in count means something went in; for example, a remaining count of 20
                // and a leftover of 5 means 15 were inserted.
                if (leftover.m_41613_() != remaining.m_41613_()) {
                    changed = true;
                }
                remaining = leftover;
            }

            if (changed) {
                // Called at most once per call, and only after some slot accepted items.
                setChangedMethod.invoke(backpackContainer);
            }

            return remaining;
        } catch (ReflectiveOperationException ignored) {
            // Any reflective failure returns remainingToInsert, the stack this call was given.
            return remainingToInsert;
        }
    }
}
