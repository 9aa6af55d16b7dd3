/*
 * Connects portable wireless grid terminals from an optional storage mod to item insertion,
 * reaching that mod only through reflection. ensureInitialized resolves the needed classes,
 * methods, enum constants and config objects once into static fields and sets available. Each
 * public method calls it first and returns a neutral result when available is false. Terminals are
 * searched in CuriosInventoryBridge slots first, then in inventory slots with the selected slot
 * leading. For each terminal, the network is resolved, INSERT or MODIFY permission is checked and
 * stored energy is compared with the configured usage. Energy is drained only after an insert that
 * moved at least one item.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

public final class RS2NetworkBridge {
    private static final String NETWORK_ITEM_CLASS_NAME = "com.refinedmods.refinedstorage.item.NetworkItem";
    private static final String WIRELESS_GRID_ITEM_CLASS_NAME = "com.refinedmods.refinedstorage.item.WirelessGridItem";
    private static final String WIRELESS_CRAFTING_GRID_ITEM_CLASS_NAME =
            "com.refinedmods.refinedstorageaddons.item.WirelessCraftingGridItem";
    private static final String NETWORK_CLASS_NAME = "com.refinedmods.refinedstorage.api.network.INetwork";
    private static final String SECURITY_MANAGER_CLASS_NAME =
            "com.refinedmods.refinedstorage.api.network.security.ISecurityManager";
    private static final String PERMISSION_CLASS_NAME =
            "com.refinedmods.refinedstorage.api.network.security.Permission";
    private static final String ACTION_CLASS_NAME = "com.refinedmods.refinedstorage.api.util.Action";

    private static final String RS_CLASS_NAME = "com.refinedmods.refinedstorage.RS";
    private static final String RS_ADDONS_CLASS_NAME = "com.refinedmods.refinedstorageaddons.RSAddons";

    /**
     * Set once by ensureInitialized; together with available it caches the lookup outcome for
     * every later call.
     */
    private static boolean initialized = false;
    /**
     * True only when the core reflected members resolved; the crafting grid members are not part
     * of this check, so the bridge works without them.
     */
    private static boolean available = false;

    private static Class<?> networkItemClass;
    private static Class<?> wirelessGridItemClass;
    private static Class<?> wirelessCraftingGridItemClass;
    private static Method applyNetworkMethod;
    private static Method insertItemMethod;
    private static Method getSecurityManagerMethod;
    private static Method hasPermissionMethod;
    private static Method getWirelessGridTypeMethod;
    private static Method getWirelessCraftingGridTypeMethod;

    private static Method getWirelessGridConfigMethod;
    private static Method getWirelessGridUseEnergyMethod;
    private static Method getInsertUsageMethod;

    private static Method getWirelessCraftingGridConfigMethod;
    private static Method getWirelessCraftingGridUseEnergyMethod;
    private static Method getWirelessCraftingGridOpenUsageMethod;

    /**
     * Enum constants looked up by name once, then reused as arguments to insertItem and
     * hasPermission, and compared with getType results.
     */
    private static Object actionPerform;
    private static Object insertPermission;
    private static Object modifyPermission;
    private static Object wirelessGridCreativeType;
    private static Object wirelessCraftingGridCreativeType;

    /**
     * Config roots read from the public static SERVER_CONFIG fields; the sub-configs are fetched
     * from them on each read, so current values are used rather than a copy taken at startup.
     */
    private static Object serverConfig;
    private static Object rsAddonsServerConfig;

    private RS2NetworkBridge() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Set before the lookups so a failure is not retried; later calls just return the cached
        // available value.
        initialized = true;

        try {
            networkItemClass = Class.forName(NETWORK_ITEM_CLASS_NAME);
            wirelessGridItemClass = Class.forName(WIRELESS_GRID_ITEM_CLASS_NAME);
            getWirelessGridTypeMethod = wirelessGridItemClass.getMethod("getType");

            applyNetworkMethod = networkItemClass.getMethod(
                    "applyNetwork",
                    MinecraftServer.class,
                    ItemStack.class,
                    Consumer.class,
                    Consumer.class
            );

            Class<?> networkClass = Class.forName(NETWORK_CLASS_NAME);
            insertItemMethod = networkClass.getMethod("insertItem", ItemStack.class, int.class,
                    Class.forName(ACTION_CLASS_NAME));
            getSecurityManagerMethod = networkClass.getMethod("getSecurityManager");

            Class<?> securityManagerClass = Class.forName(SECURITY_MANAGER_CLASS_NAME);
            Class<?> permissionClass = Class.forName(PERMISSION_CLASS_NAME);
            hasPermissionMethod = securityManagerClass.getMethod("hasPermission", permissionClass, Player.class);

            // Action and Permission are treated as enums, so their constants come from
            // Enum.valueOf; an unknown name throws IllegalArgumentException, which is caught below
            // as a RuntimeException.
            Class<? extends Enum> actionEnumClass = Class.forName(ACTION_CLASS_NAME).asSubclass(Enum.class);
            actionPerform = Enum.valueOf(actionEnumClass, "PERFORM");

            Class<? extends Enum> permissionEnumClass = permissionClass.asSubclass(Enum.class);
            insertPermission = Enum.valueOf(permissionEnumClass, "INSERT");
            modifyPermission = Enum.valueOf(permissionEnumClass, "MODIFY");

            Class<?> wirelessGridTypeClass = Class.forName(WIRELESS_GRID_ITEM_CLASS_NAME + "$Type");
            Class<? extends Enum> wirelessGridTypeEnumClass = wirelessGridTypeClass.asSubclass(Enum.class);
            wirelessGridCreativeType = Enum.valueOf(wirelessGridTypeEnumClass, "CREATIVE");

            Class<?> rsClass = Class.forName(RS_CLASS_NAME);
            Field serverConfigField = rsClass.getField("SERVER_CONFIG");
            serverConfig = serverConfigField.get(null);

            // The config getters are looked up on the runtime classes of the config objects, so
            // one invoke is made here just to get a wireless grid config object to inspect.
            getWirelessGridConfigMethod = serverConfig.getClass().getMethod("getWirelessGrid");
            Object wirelessGridConfig = getWirelessGridConfigMethod.invoke(serverConfig);
            getWirelessGridUseEnergyMethod = wirelessGridConfig.getClass().getMethod("getUseEnergy");
            getInsertUsageMethod = wirelessGridConfig.getClass().getMethod("getInsertUsage");

            // RS Addons: Wireless Crafting Grid support is optional
            try {
                wirelessCraftingGridItemClass = Class.forName(WIRELESS_CRAFTING_GRID_ITEM_CLASS_NAME);
                getWirelessCraftingGridTypeMethod = wirelessCraftingGridItemClass.getMethod("getType");

                Class<?> wirelessCraftingGridTypeClass = Class.forName(WIRELESS_CRAFTING_GRID_ITEM_CLASS_NAME + "$Type");
                Class<? extends Enum> wirelessCraftingGridTypeEnumClass = wirelessCraftingGridTypeClass.asSubclass(Enum.class);
                wirelessCraftingGridCreativeType = Enum.valueOf(wirelessCraftingGridTypeEnumClass, "CREATIVE");

                Class<?> rsAddonsClass = Class.forName(RS_ADDONS_CLASS_NAME);
                Field addonsServerConfigField = rsAddonsClass.getField("SERVER_CONFIG");
                rsAddonsServerConfig = addonsServerConfigField.get(null);
                // A null addon config leaves the crafting grid class and type set but its config
                // methods null; the crafting grid getters then fall back to using energy with a
                // usage of 1.
                if (rsAddonsServerConfig != null) {
                    getWirelessCraftingGridConfigMethod = rsAddonsServerConfig.getClass().getMethod("getWirelessCraftingGrid");
                    Object wirelessCraftingGridConfig = getWirelessCraftingGridConfigMethod.invoke(rsAddonsServerConfig);
                    if (wirelessCraftingGridConfig != null) {
                        getWirelessCraftingGridUseEnergyMethod = wirelessCraftingGridConfig.getClass().getMethod("getUseEnergy");
                        getWirelessCraftingGridOpenUsageMethod = wirelessCraftingGridConfig.getClass().getMethod("getOpenUsage");
                    }
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // Any failure clears all addon state together, so crafting grid terminals are then
                // not recognised at all rather than half supported.
                wirelessCraftingGridItemClass = null;
                getWirelessCraftingGridTypeMethod = null;
                wirelessCraftingGridCreativeType = null;
                rsAddonsServerConfig = null;
                getWirelessCraftingGridConfigMethod = null;
                getWirelessCraftingGridUseEnergyMethod = null;
                getWirelessCraftingGridOpenUsageMethod = null;
            }

            available = networkItemClass != null
                    && wirelessGridItemClass != null
                    && applyNetworkMethod != null
                    && insertItemMethod != null
                    && getSecurityManagerMethod != null
                    && hasPermissionMethod != null
                    && getWirelessGridTypeMethod != null
                    && actionPerform != null
                    && insertPermission != null
                    && wirelessGridCreativeType != null
                    && serverConfig != null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // A failure in the core lookups disables the whole bridge for every later call.
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Reports whether any curio or inventory slot holds a wireless grid or wireless crafting grid
     * item, without checking network, permission or energy; hasAnyUsableNetwork does those checks.
     */
    public static boolean hasAnyPortableTerminal(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(
                player,
                RS2NetworkBridge::isUsableTerminalItem
        )) {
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
     * Unlike hasAnyPortableTerminal, this also needs a server-side player, a resolvable network,
     * insert rights and enough energy, and it stops at the first terminal that passes.
     */
    public static boolean hasAnyUsableNetwork(Player player) {
        ensureInitialized();
        if (!available || !(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(
                player,
                RS2NetworkBridge::isUsableTerminalItem
        )) {
            if (isUsableNetwork(serverPlayer, curioSlot.getStack())) {
                return true;
            }
        }

        Inventory inventory = player.m_150109_();
        for (Integer slot : getSlotIterationOrder(inventory)) {
            if (isUsableNetwork(serverPlayer, inventory.m_8020_(slot))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries each terminal in turn until the stack is used up, returning what could not be
     * inserted, or ItemStack.f_41583_ once remaining reports m_41619_.
     */
    public static ItemStack insertIntoNetworkFromPortableTerminals(Player player, ItemStack toInsert) {
        ensureInitialized();
        if (!available || toInsert.m_41619_() || !(player instanceof ServerPlayer serverPlayer)) {
            return toInsert;
        }

        // remaining aliases toInsert, so m_41774_ below is applied to the caller's stack object
        // itself, and the returned remainder is that same object.
        ItemStack remaining = toInsert;

        for (CuriosInventoryBridge.CurioSlotRef curioSlot : CuriosInventoryBridge.getMatchingSlots(
                player,
                RS2NetworkBridge::isUsableTerminalItem
        )) {
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
            ItemStack terminalStack = curioSlot.getStack();
            int inserted = tryInsert(serverPlayer, terminalStack, remaining);
            if (inserted <= 0) {
                continue;
            }
            remaining.m_41774_(inserted);
            // The terminal stack is written back to its curio slot because energy may have been
            // drained from it.
            curioSlot.setStack(terminalStack);
        }

        Inventory inventory = player.m_150109_();
        for (Integer slot : getSlotIterationOrder(inventory)) {
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }

            // Inventory stacks are passed by reference and not written back, unlike the curio
            // path.
            int inserted = tryInsert(serverPlayer, inventory.m_8020_(slot), remaining);
            if (inserted <= 0) {
                continue;
            }
            remaining.m_41774_(inserted);
        }

        return remaining;
    }

    /**
     * Returns the number of items the network accepted, or 0 when the stack is not a terminal, the
     * network is missing, the player lacks rights, energy is short, or the call fails.
     */
    private static int tryInsert(ServerPlayer player, ItemStack terminalStack, ItemStack toInsert) {
        if (!isUsableTerminalItem(terminalStack)) {
            return 0;
        }

        Object network = resolveNetwork(player, terminalStack);
        if (network == null || !canInsert(network, player) || !hasEnoughEnergy(terminalStack)) {
            return 0;
        }

        try {
            // A copy is offered so the network cannot alter toInsert; the caller reduces toInsert
            // itself from the returned count.
            Object remainingValue = insertItemMethod.invoke(network, toInsert.m_41777_(), toInsert.m_41613_(), actionPerform);
            if (!(remainingValue instanceof ItemStack remainingStack)) {
                return 0;
            }

            // For example, offering 64 and getting 10 back gives 54; Math.max keeps the result at
            // 0 if the network returns more than was offered.
            int inserted = Math.max(0, toInsert.m_41613_() - remainingStack.m_41613_());
            if (inserted > 0) {
                // Energy is charged once per successful insert call, not per item moved.
                drainInsertEnergy(terminalStack);
            }
            return inserted;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0;
        }
    }

    /**
     * Checks energy before resolving the network, the reverse of tryInsert's order, so drained
     * terminals skip the reflective network lookup.
     */
    private static boolean isUsableNetwork(ServerPlayer player, ItemStack terminalStack) {
        if (!isUsableTerminalItem(terminalStack) || !hasEnoughEnergy(terminalStack)) {
            return false;
        }

        Object network = resolveNetwork(player, terminalStack);
        return network != null && canInsert(network, player);
    }

    /**
     * applyNetwork reports its result through callbacks; the success callback stores it in a
     * one-element array because the lambda cannot assign a local variable.
     */
    private static Object resolveNetwork(ServerPlayer player, ItemStack terminalStack) {
        if (player.m_20194_() == null || terminalStack.m_41619_()) {
            return null;
        }

        Object[] networkHolder = new Object[1];
        Consumer<Object> successConsumer = value -> networkHolder[0] = value;
        Consumer<Object> failureConsumer = ignored -> {
        };

        try {
            applyNetworkMethod.invoke(terminalStack.m_41720_(), player.m_20194_(), terminalStack, successConsumer,
                    failureConsumer);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }

        // Only a network handed to the success callback before invoke returns is seen; otherwise,
        // including when the failure callback ran, this is null.
        return networkHolder[0];
    }

    /**
     * A network with no security manager allows everyone. Otherwise INSERT is asked first and
     * MODIFY is the fallback, and any non-Boolean answer or failure counts as denied.
     */
    private static boolean canInsert(Object network, Player player) {
        try {
            Object securityManager = getSecurityManagerMethod.invoke(network);
            if (securityManager == null) {
                return true;
            }

            Object insertAllowed = hasPermissionMethod.invoke(securityManager, insertPermission, player);
            if (insertAllowed instanceof Boolean insert && insert) {
                return true;
            }

            Object modifyAllowed = hasPermissionMethod.invoke(securityManager, modifyPermission, player);
            return modifyAllowed instanceof Boolean modify && modify;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Terminals that do not use energy always pass, while an energy-using terminal without an
     * energy capability fails. The required amount is at least 1, so a configured usage of 0 still
     * needs 1 stored unit.
     */
    private static boolean hasEnoughEnergy(ItemStack terminalStack) {
        if (!usesEnergy(terminalStack)) {
            return true;
        }

        IEnergyStorage energyStorage = getEnergyStorage(terminalStack);
        if (energyStorage == null) {
            return false;
        }

        return energyStorage.getEnergyStored() >= Math.max(1, getEnergyUsage(terminalStack));
    }

    private static void drainInsertEnergy(ItemStack terminalStack) {
        if (!usesEnergy(terminalStack)) {
            return;
        }

        IEnergyStorage energyStorage = getEnergyStorage(terminalStack);
        if (energyStorage == null) {
            return;
        }

        // Uses the same floor of 1 as hasEnoughEnergy, so the amount checked and the amount
        // extracted match.
        int usage = Math.max(1, getEnergyUsage(terminalStack));
        energyStorage.extractEnergy(usage, false);
    }

    /**
     * A terminal uses energy only when its kind's config enables it and its getType result is not
     * the CREATIVE constant; other stacks never do.
     */
    private static boolean usesEnergy(ItemStack terminalStack) {
        if (terminalStack.m_41619_()) {
            return false;
        }

        if (isWirelessGridItem(terminalStack)) {
            if (!getWirelessGridUseEnergy()) {
                return false;
            }
            return !isCreativeTerminal(terminalStack, getWirelessGridTypeMethod, wirelessGridCreativeType);
        }

        if (isWirelessCraftingGridItem(terminalStack)) {
            if (!getWirelessCraftingGridUseEnergy()) {
                return false;
            }
            return !isCreativeTerminal(terminalStack, getWirelessCraftingGridTypeMethod, wirelessCraftingGridCreativeType);
        }

        return false;
    }

    /**
     * getType is invoked on the item, not the stack, and compared by equals with the enum
     * constant; a null method or constant, as when the addon is missing, counts as not creative.
     */
    private static boolean isCreativeTerminal(ItemStack terminalStack, Method getTypeMethod, Object creativeType) {
        if (terminalStack.m_41619_() || getTypeMethod == null || creativeType == null) {
            return false;
        }
        try {
            Object type = getTypeMethod.invoke(terminalStack.m_41720_());
            return creativeType.equals(type);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    private static IEnergyStorage getEnergyStorage(ItemStack stack) {
        return stack.getCapability(ForgeCapabilities.ENERGY).orElse(null);
    }

    /**
     * A non-Boolean config value reads as false here, while a reflection failure reads as true.
     */
    private static boolean getWirelessGridUseEnergy() {
        try {
            Object wirelessGridConfig = getWirelessGridConfigMethod.invoke(serverConfig);
            Object value = getWirelessGridUseEnergyMethod.invoke(wirelessGridConfig);
            return value instanceof Boolean enabled && enabled;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return true;
        }
    }

    /**
     * Unlike the wireless grid getter, missing addon config and non-Boolean values both read as
     * true, so energy use is assumed.
     */
    private static boolean getWirelessCraftingGridUseEnergy() {
        if (rsAddonsServerConfig == null || getWirelessCraftingGridConfigMethod == null
                || getWirelessCraftingGridUseEnergyMethod == null) {
            return true;
        }
        try {
            Object wirelessCraftingGridConfig = getWirelessCraftingGridConfigMethod.invoke(rsAddonsServerConfig);
            Object value = getWirelessCraftingGridUseEnergyMethod.invoke(wirelessCraftingGridConfig);
            return !(value instanceof Boolean enabled) || enabled;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return true;
        }
    }

    /**
     * Crafting grid terminals are charged their open usage; every other stack, wireless grids
     * included, is charged the wireless grid insert usage.
     */
    private static int getEnergyUsage(ItemStack terminalStack) {
        if (isWirelessCraftingGridItem(terminalStack)) {
            return getWirelessCraftingGridOpenUsage();
        }
        return getWirelessGridInsertUsage();
    }

    private static int getWirelessGridInsertUsage() {
        try {
            Object wirelessGridConfig = getWirelessGridConfigMethod.invoke(serverConfig);
            Object value = getInsertUsageMethod.invoke(wirelessGridConfig);
            // Negative config values are clamped to 0, which callers then raise to 1.
            return value instanceof Number number ? Math.max(0, number.intValue()) : 0;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0;
        }
    }

    private static int getWirelessCraftingGridOpenUsage() {
        if (rsAddonsServerConfig == null || getWirelessCraftingGridConfigMethod == null
                || getWirelessCraftingGridOpenUsageMethod == null) {
            // Missing addon config or a non-number value defaults to 1, while negative values
            // clamp to 0.
            return 1;
        }
        try {
            Object wirelessCraftingGridConfig = getWirelessCraftingGridConfigMethod.invoke(rsAddonsServerConfig);
            Object value = getWirelessCraftingGridOpenUsageMethod.invoke(wirelessCraftingGridConfig);
            return value instanceof Number number ? Math.max(0, number.intValue()) : 1;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 1;
        }
    }

    private static boolean isUsableTerminalItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        return isWirelessGridItem(stack) || isWirelessCraftingGridItem(stack);
    }

    private static boolean isWirelessGridItem(ItemStack stack) {
        return wirelessGridItemClass != null && wirelessGridItemClass.isInstance(stack.m_41720_());
    }

    private static boolean isWirelessCraftingGridItem(ItemStack stack) {
        return wirelessCraftingGridItemClass != null && wirelessCraftingGridItemClass.isInstance(stack.m_41720_());
    }

    /**
     * Lists the selected slot first, then the rest in index order. For size 5 and selected 2 this
     * gives 2, 0, 1, 3, 4; a selected value outside 0 to size-1 yields just 0 to size-1.
     */
    private static List<Integer> getSlotIterationOrder(Inventory inventory) {
        List<Integer> order = new ArrayList<>();
        int size = inventory.m_6643_();
        int selected = inventory.f_35977_;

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
