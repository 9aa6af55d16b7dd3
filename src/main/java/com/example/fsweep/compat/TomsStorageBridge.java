/*
 * Reflectively looks up an external wireless-terminal item class and a storage-terminal block
 * entity class, then lets server code find terminal items a player carries and push item stacks
 * into the block entities those items are bound to. Every public method first calls
 * ensureInitialized, which fills the shared static class and Method fields once; if any lookup
 * fails, all public methods report false or hand the input back unchanged. Carried terminals are
 * searched in CuriosInventoryBridge slots first, then in the player inventory with the selected
 * hotbar slot ahead of the rest.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Not instantiable; all state lives in static fields filled by ensureInitialized.
 */
public final class TomsStorageBridge {
    private static final String ADV_WIRELESS_TERMINAL_ITEM_CLASS_NAME = "com.tom.storagemod.item.AdvWirelessTerminalItem";
    private static final String STORAGE_TERMINAL_BLOCK_ENTITY_CLASS_NAME =
            "com.tom.storagemod.tile.StorageTerminalBlockEntity";
    private static final String BIND_X = "BindX";
    private static final String BIND_Y = "BindY";
    private static final String BIND_Z = "BindZ";
    private static final String BIND_DIM = "BindDim";

    /**
     * Set before the lookups run, so a failed lookup is never retried and available stays false
     * from then on.
     */
    private static boolean initialized;
    private static boolean available;
    private static Class<?> advWirelessTerminalItemClass;
    private static Class<?> storageTerminalBlockEntityClass;
    private static Method storageTerminalCanInteractMethod;
    private static Method storageTerminalPushStackMethod;
    private static Method storageTerminalUpdateServerMethod;

    private TomsStorageBridge() {
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }

        // Marked first so that an exception below still counts as initialized.
        initialized = true;
        try {
            advWirelessTerminalItemClass = Class.forName(ADV_WIRELESS_TERMINAL_ITEM_CLASS_NAME);
            storageTerminalBlockEntityClass = Class.forName(STORAGE_TERMINAL_BLOCK_ENTITY_CLASS_NAME);
            storageTerminalCanInteractMethod = storageTerminalBlockEntityClass.getMethod("canInteractWith", Player.class);
            storageTerminalPushStackMethod = storageTerminalBlockEntityClass.getMethod("pushStack", ItemStack.class);
            storageTerminalUpdateServerMethod = storageTerminalBlockEntityClass.getMethod("updateServer");
            available = advWirelessTerminalItemClass != null
                    && storageTerminalBlockEntityClass != null
                    && storageTerminalCanInteractMethod != null
                    && storageTerminalPushStackMethod != null
                    && storageTerminalUpdateServerMethod != null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // A missing class or method makes the whole bridge unavailable rather than partly
            // usable.
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Only checks the item type of each carried stack, not whether it is bound to a reachable
     * terminal; hasAnyUsableNetwork does that.
     */
    public static boolean hasAnyPortableTerminal(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player,
                TomsStorageBridge::isUsableTerminalItem)) {
            if (isUsableTerminalItem(curioSlot.getStack())) {
                return true;
            }
        }

        Inventory inventory = player.m_150109_();
        for (Integer slot : getSlotIterationOrder(inventory)) {
            if (isUsableTerminalItem(inventory.m_8020_(slot))) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when at least one carried terminal resolves to a live terminal the player may use;
     * non-server players always get false because level lookup needs a ServerPlayer.
     */
    public static boolean hasAnyUsableNetwork(Player player) {
        ensureInitialized();
        if (!available || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player,
                TomsStorageBridge::isUsableTerminalItem)) {
            if (resolveBoundTerminal(serverPlayer, curioSlot.getStack()) != null) {
                return true;
            }
        }

        Inventory inventory = player.m_150109_();
        for (Integer slot : getSlotIterationOrder(inventory)) {
            if (resolveBoundTerminal(serverPlayer, inventory.m_8020_(slot)) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Offers the stack to each carried terminal's bound network in turn and returns what is left,
     * or ItemStack.f_41583_ once nothing remains at the start of a slot; remaining is the same
     * object as toInsert, so m_41774_ reduces the caller's stack as well.
     */
    public static ItemStack insertIntoNetworkFromPortableTerminals(Player player, ItemStack toInsert) {
        ensureInitialized();
        if (!available || toInsert.m_41619_() || !(player instanceof ServerPlayer serverPlayer)) {
            return toInsert;
        }
        ItemStack remaining = toInsert;
        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(player,
                TomsStorageBridge::isUsableTerminalItem)) {
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }

            ItemStack terminalStack = curioSlot.getStack();
            // A terminal that is unbound, unreachable or refuses the items yields zero and is
            // skipped.
            int inserted = tryInsert(serverPlayer, terminalStack, remaining);
            if (inserted <= 0) {
                continue;
            }
            remaining.m_41774_(inserted);
            // Writes the terminal stack back into its curio slot after a successful insert.
            curioSlot.setStack(terminalStack);
        }

        Inventory inventory = player.m_150109_();
        for (Integer slot : getSlotIterationOrder(inventory)) {
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }

            int inserted = tryInsert(serverPlayer, inventory.m_8020_(slot), remaining);
            if (inserted <= 0) {
                continue;
            }
            remaining.m_41774_(inserted);
        }
        return remaining;
    }

    /**
     * Returns how many items the bound terminal accepted: m_41613_ of the offered stack minus
     * m_41613_ of the stack pushStack returns, floored at zero; for example 64 offered and 10
     * returned gives 54.
     */
    private static int tryInsert(ServerPlayer player, ItemStack terminalStack, ItemStack toInsert) {
        Object terminal = resolveBoundTerminal(player, terminalStack);
        if (terminal == null) {
            return 0;
        }

        try {
            Object value = storageTerminalPushStackMethod.invoke(terminal, toInsert.m_41777_());
            // Any return value that is not an ItemStack counts as nothing inserted.
            if (!(value instanceof ItemStack remaining)) {
                return 0;
            }
            return Math.max(0, toInsert.m_41613_() - remaining.m_41613_());
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0;
        }
    }

    /**
     * Follows the BindX/BindY/BindZ/BindDim tag on a terminal item to the block entity it names,
     * returning it only if it is a storage terminal the player may interact with, otherwise null.
     */
    private static Object resolveBoundTerminal(ServerPlayer player, ItemStack terminalStack) {
        if (!isUsableTerminalItem(terminalStack) || player.m_20194_() == null) {
            return null;
        }

        if (!terminalStack.m_41782_()) {
            return null;
        }

        CompoundTag tag = terminalStack.m_41783_();
        // Only BindX and BindDim are checked for presence before the three coordinates are read.
        if (tag == null || !tag.m_128441_(BIND_X) || !tag.m_128441_(BIND_DIM)) {
            return null;
        }

        ServerLevel targetLevel =
                resolveTargetLevel(player, tag.m_128461_(BIND_DIM));
        if (targetLevel == null) {
            return null;
        }

        BlockPos pos = new BlockPos(tag.m_128451_(BIND_X), tag.m_128451_(BIND_Y), tag.m_128451_(BIND_Z));
        Object blockEntity = targetLevel.m_7702_(pos);
        if (blockEntity == null || !storageTerminalBlockEntityClass.isInstance(blockEntity)) {
            return null;
        }

        // The terminal is refreshed before the interaction check, and a refresh failure does not
        // stop that check.
        refreshTerminal(blockEntity);
        return canInteractWithTerminal(blockEntity, player) ? blockEntity : null;
    }

    /**
     * Turns a dimension id from the item tag into a loaded level of the player's server; blank or
     * rejected ids give null instead of throwing.
     */
    private static ServerLevel resolveTargetLevel(ServerPlayer player, String dimensionId) {
        if (dimensionId == null || dimensionId.isBlank() || player.m_20194_() == null) {
            return null;
        }

        try {
            ResourceKey<Level> levelKey =
                    ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimensionId));
            return player.m_20194_().m_129880_(levelKey);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static void refreshTerminal(Object terminal) {
        try {
            storageTerminalUpdateServerMethod.invoke(terminal);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private static boolean canInteractWithTerminal(Object terminal, Player player) {
        try {
            Object value = storageTerminalCanInteractMethod.invoke(terminal, player);
            // Only a Boolean true grants access; null or any other type counts as denied.
            return value instanceof Boolean canInteract && canInteract;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    private static boolean isUsableTerminalItem(ItemStack stack) {
        // The null check covers the case where initialization failed before the item class was
        // loaded.
        if (stack.m_41619_() || advWirelessTerminalItemClass == null) {
            return false;
        }

        return advWirelessTerminalItemClass.isInstance(stack.m_41720_());
    }

    // Selected hotbar slot first, then every other slot in index order.
    private static List<Integer> getSlotIterationOrder(Inventory inventory) {
        List<Integer> order = new ArrayList<>();
        int size = inventory.m_6643_();
        int selected = inventory.f_35977_;

        // For example, with selected 3 the order is 3, 0, 1, 2, 4 and onward; an out-of-range
        // selected index is left out and every slot is visited in plain index order.
        if (selected >= 0 && selected < size) {
            order.add(selected);
        }

        for (int i = 0; i < size; i++) {
            if (i != selected) {
                order.add(i);
            }
        }

        return order;
    }
}
