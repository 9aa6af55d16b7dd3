/*
 * Lets a player's portable storage-network terminals take in item stacks, talking to the storage
 * mod's API only through classes and methods looked up by name, so nothing here links against it.
 * Every public entry point first calls ensureInitialized, which resolves all handles once into
 * static fields and sets available. It then scans the curio slots from CuriosInventoryBridge
 * followed by the player inventory. For each usable terminal stack it builds a menu host, wraps
 * the host's inventory and action source in an AE2HostContext, and calls the powered insert with
 * it.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AE2NetworkBridge {
    private static final String MENU_ITEM_CLASS_NAME = "appeng.api.implementations.menuobjects.IMenuItem";
    private static final String PORTABLE_CELL_CLASS_NAME = "appeng.items.tools.powered.AbstractPortableCell";
    private static final String PORTABLE_TERMINAL_CLASS_NAME = "appeng.api.implementations.menuobjects.IPortableTerminal";
    private static final String ACTION_HOST_CLASS_NAME = "appeng.api.networking.security.IActionHost";
    private static final String ACTION_SOURCE_CLASS_NAME = "appeng.api.networking.security.IActionSource";
    private static final String ENERGY_SOURCE_CLASS_NAME = "appeng.api.networking.energy.IEnergySource";
    private static final String STORAGE_HELPER_CLASS_NAME = "appeng.api.storage.StorageHelper";
    private static final String ME_STORAGE_CLASS_NAME = "appeng.api.storage.MEStorage";
    private static final String AE_KEY_CLASS_NAME = "appeng.api.stacks.AEKey";
    private static final String AE_ITEM_KEY_CLASS_NAME = "appeng.api.stacks.AEItemKey";
    private static final String ACTIONABLE_CLASS_NAME = "appeng.api.config.Actionable";
    private static final String WIRELESS_TERMINAL_MENU_HOST_CLASS_NAME = "appeng.helpers.WirelessTerminalMenuHost";
    private static final String PORTABLE_CELL_MENU_HOST_CLASS_NAME = "appeng.items.contents.PortableCellMenuHost";
    /**
     * Submenu callback passed to directly built hosts; it ignores both arguments, since these
     * hosts only serve inserts and never open a menu.
     */
    private static final BiConsumer<Player, Object> NO_OP_SUBMENU = (player, submenu) -> {
    };

    /**
     * initialized guards the one-time lookup; available records whether every required handle was
     * found and stays fixed after that first call.
     */
    private static boolean initialized = false;
    private static boolean available = false;

    private static Class<?> menuItemClass;
    private static Class<?> portableCellClass;
    private static Class<?> portableTerminalClass;
    private static Class<?> actionHostClass;
    private static Method getMenuHostMethod;
    private static Method aeItemKeyOfMethod;
    private static Method poweredInsertMethod;
    private static Method actionSourceOfPlayerMethod;
    private static Method actionSourceOfPlayerWithHostMethod;
    private static Object actionableModulate;
    private static Constructor<?> wirelessTerminalHostCtor;
    private static Constructor<?> portableCellHostCtor;
    private static AE2HostAccess wirelessHostAccess;
    private static AE2HostAccess portableHostAccess;

    private AE2NetworkBridge() {
    }

    /**
     * Resolves every reflective handle on the first call only; later calls return at once, and any
     * failure leaves available false for good.
     */
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Set before the lookups so a failed attempt is not retried on each call.
        initialized = true;

        try {
            menuItemClass = Class.forName(MENU_ITEM_CLASS_NAME);
            portableCellClass = Class.forName(PORTABLE_CELL_CLASS_NAME);
            portableTerminalClass = Class.forName(PORTABLE_TERMINAL_CLASS_NAME);
            actionHostClass = Class.forName(ACTION_HOST_CLASS_NAME);
            // The trailing BlockPos parameter is always passed as null by createMenuHost.
            getMenuHostMethod = menuItemClass.getMethod("getMenuHost", Player.class, int.class, ItemStack.class,
                    BlockPos.class);

            Class<?> aeItemKeyClass = Class.forName(AE_ITEM_KEY_CLASS_NAME);
            aeItemKeyOfMethod = aeItemKeyClass.getMethod("of", ItemStack.class);

            Class<?> energySourceClass = Class.forName(ENERGY_SOURCE_CLASS_NAME);
            Class<?> meStorageClass = Class.forName(ME_STORAGE_CLASS_NAME);
            Class<?> aeKeyClass = Class.forName(AE_KEY_CLASS_NAME);
            Class<?> actionSourceClass = Class.forName(ACTION_SOURCE_CLASS_NAME);
            Class<?> actionableClass = Class.forName(ACTIONABLE_CLASS_NAME);

            Class<?> storageHelperClass = Class.forName(STORAGE_HELPER_CLASS_NAME);
            poweredInsertMethod = storageHelperClass.getMethod(
                    "poweredInsert",
                    energySourceClass,
                    meStorageClass,
                    aeKeyClass,
                    long.class,
                    actionSourceClass,
                    actionableClass
            );

            actionSourceOfPlayerMethod = actionSourceClass.getMethod("ofPlayer", Player.class);
            actionSourceOfPlayerWithHostMethod = actionSourceClass.getMethod("ofPlayer", Player.class, actionHostClass);

            // MODULATE is the single Actionable mode passed to every powered insert in tryInsert.
            @SuppressWarnings({"rawtypes", "unchecked"})
            Enum<?> modulate = Enum.valueOf(actionableClass.asSubclass(Enum.class), "MODULATE");
            actionableModulate = modulate;

            Class<?> wirelessHostClass = Class.forName(WIRELESS_TERMINAL_MENU_HOST_CLASS_NAME);
            wirelessTerminalHostCtor = wirelessHostClass.getConstructor(Player.class, Integer.class,
                    ItemStack.class, BiConsumer.class);
            // Throws if the host class has no public getInventory, which the catch below turns
            // into available being false.
            wirelessHostAccess = AE2HostAccess.from(wirelessHostClass);

            Class<?> portableCellHostClass = Class.forName(PORTABLE_CELL_MENU_HOST_CLASS_NAME);
            portableCellHostCtor = portableCellHostClass.getConstructor(Player.class, Integer.class, portableCellClass,
                    ItemStack.class, BiConsumer.class);
            portableHostAccess = AE2HostAccess.from(portableCellHostClass);

            // Only the fields listed here gate availability; the other handles would have thrown
            // above had they failed to resolve.
            available = menuItemClass != null
                    && portableTerminalClass != null
                    && getMenuHostMethod != null
                    && aeItemKeyOfMethod != null
                    && poweredInsertMethod != null
                    && actionSourceOfPlayerMethod != null
                    && actionableModulate != null
                    && wirelessHostAccess != null
                    && portableHostAccess != null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Checks only that some curio or inventory slot holds a terminal-type item, without building a
     * host or checking range, so it can return true where hasAnyUsableNetwork returns false.
     */
    public static boolean hasAnyPortableTerminal(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        // The stack is checked again after the curio filter because the predicate only selects
        // slots, and the slot's current stack is what matters.
        for (CuriosInventoryBridge.CurioSlotRef slot : CuriosInventoryBridge.getMatchingSlots(
                player,
                AE2NetworkBridge::isUsableTerminalItem
        )) {
            ItemStack stack = slot.getStack();
            if (isUsableTerminalItem(stack)) {
                return true;
            }
        }

        // Slots are visited with the selected one first; see getSlotIterationOrder.
        Inventory inventory = player.m_150109_();
        for (int slot : getSlotIterationOrder(inventory)) {
            ItemStack stack = inventory.m_8020_(slot);
            if (isUsableTerminalItem(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only once a full host context resolves, meaning the host exposes a non-null
     * inventory, passes its range check if it has one, and yields an action source.
     */
    public static boolean hasAnyUsableNetwork(Player player) {
        ensureInitialized();
        if (!available) {
            return false;
        }

        for (CuriosInventoryBridge.CurioSlotRef slot : CuriosInventoryBridge.getMatchingSlots(
                player,
                AE2NetworkBridge::isUsableTerminalItem
        )) {
            ItemStack stack = slot.getStack();
            // Curio slots pass a null slot, so createMenuHost skips getMenuHost and constructs the
            // host directly.
            AE2HostContext context = resolveHostContext(player, stack, null);
            if (context != null) {
                return true;
            }
        }

        Inventory inventory = player.m_150109_();
        for (int slot : getSlotIterationOrder(inventory)) {
            ItemStack stack = inventory.m_8020_(slot);
            AE2HostContext context = resolveHostContext(player, stack, slot);
            if (context != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Offers the stack to each usable terminal in turn: curios first, then inventory slots with
     * the selected one leading. It returns whatever is left, or ItemStack.f_41583_ once remaining
     * reports m_41619_. The caller's stack object is changed in place, since remaining starts as
     * the same reference.
     */
    public static ItemStack insertIntoNetworkFromPortableTerminals(Player player, ItemStack toInsert) {
        ensureInitialized();
        if (!available || toInsert.m_41619_()) {
            return toInsert;
        }

        ItemStack remaining = toInsert;

        for (CuriosInventoryBridge.CurioSlotRef slot : CuriosInventoryBridge.getMatchingSlots(
                player,
                AE2NetworkBridge::isUsableTerminalItem
        )) {
            // Checked before each terminal so the loop stops as soon as nothing is left, rather
            // than trying further terminals.
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
            ItemStack terminalStack = slot.getStack();
            int inserted = tryInsert(player, terminalStack, null, remaining);
            if (inserted <= 0) {
                continue;
            }
            // A terminal that accepted nothing is skipped above, so m_41774_ and the write-back
            // run only after a positive insert.
            remaining.m_41774_(inserted);
            // The terminal stack is stored back into its curio slot after an accepted insert.
            slot.setStack(terminalStack);
        }

        Inventory inventory = player.m_150109_();
        for (int slot : getSlotIterationOrder(inventory)) {
            if (remaining.m_41619_()) {
                return ItemStack.f_41583_;
            }
            ItemStack terminalStack = inventory.m_8020_(slot);
            int inserted = tryInsert(player, terminalStack, slot, remaining);
            if (inserted <= 0) {
                continue;
            }
            remaining.m_41774_(inserted);
        }

        // Reached when every terminal was tried and some items may remain, possibly the whole
        // stack if no terminal accepted anything.
        return remaining;
    }

    /**
     * Returns how many items of toInsert the network accepted, between 0 and the stack's count;
     * any failure to resolve a host or invoke the API yields 0.
     */
    private static int tryInsert(Player player, ItemStack terminalStack, Integer slot, ItemStack toInsert) {
        AE2HostContext context = resolveHostContext(player, terminalStack, slot);
        if (context == null) {
            return 0;
        }

        try {
            // The key is built from a copy, so building it does not touch the caller's stack.
            Object aeKey = aeItemKeyOfMethod.invoke(null, toInsert.m_41777_());
            Object inserted = poweredInsertMethod.invoke(
                    null,
                    context.host(),
                    context.inventory(),
                    aeKey,
                    (long) toInsert.m_41613_(),
                    context.actionSource(),
                    actionableModulate
            );
            // Any result that is not a Number, including null, counts as nothing inserted.
            if (!(inserted instanceof Number number)) {
                return 0;
            }

            // Clamps the reported amount to the stack size: offering 64 with a reported 70 returns
            // 64, and a reported -3 returns 0.
            long insertedCount = Math.max(0L, number.longValue());
            return (int) Math.min(insertedCount, toInsert.m_41613_());
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return 0;
        }
    }

    /**
     * Builds the host, inventory and action-source triple needed for an insert, or returns null at
     * the first step that fails. A terminal out of range is treated the same as no terminal.
     */
    private static AE2HostContext resolveHostContext(Player player, ItemStack terminalStack, Integer slot) {
        if (!isUsableTerminalItem(terminalStack)) {
            return null;
        }

        Object host = createMenuHost(player, terminalStack, slot);
        // The host must also implement the portable-terminal interface; hosts of other kinds are
        // not used.
        if (host == null || !portableTerminalClass.isInstance(host)) {
            return null;
        }

        AE2HostAccess access = getHostAccess(host);
        if (access == null) {
            return null;
        }

        try {
            Object inventory = access.getInventoryMethod().invoke(host);
            if (inventory == null) {
                return null;
            }

            // rangeCheck is optional per host class; when present, only a Boolean true lets the
            // terminal be used.
            if (access.rangeCheckMethod() != null) {
                Object inRange = access.rangeCheckMethod().invoke(host);
                if (!(inRange instanceof Boolean bool) || !bool) {
                    return null;
                }
            }

            Object actionSource;
            // Hosts that implement the action-host interface are passed into the action source;
            // others get a player-only source.
            if (actionHostClass.isInstance(host)) {
                actionSource = actionSourceOfPlayerWithHostMethod.invoke(null, player, host);
            } else {
                actionSource = actionSourceOfPlayerMethod.invoke(null, player);
            }
            if (actionSource == null) {
                return null;
            }

            return new AE2HostContext(host, inventory, actionSource);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Makes a menu host for the terminal stack. With an inventory slot it asks the item through
     * getMenuHost; otherwise, or if that call throws, it constructs a portable-cell or
     * wireless-terminal host itself with a null slot.
     */
    private static Object createMenuHost(Player player, ItemStack terminalStack, Integer slot) {
        Item item = terminalStack.m_41720_();
        if (!menuItemClass.isInstance(item)) {
            return null;
        }

        if (slot != null) {
            try {
                return getMenuHostMethod.invoke(item, player, slot, terminalStack, null);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // Fall back to constructing the host directly.
            }
        }

        // Items that are portable cells get the cell host, which also takes the item; any other
        // menu item gets the wireless terminal host.
        try {
            if (portableCellClass.isInstance(item)) {
                return portableCellHostCtor.newInstance(player, null, item, terminalStack, NO_OP_SUBMENU);
            }

            return wirelessTerminalHostCtor.newInstance(player, null, terminalStack, NO_OP_SUBMENU);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Picks the reflective accessors matching the host's runtime class, checking the wireless host
     * class before the portable cell host class; any other host class gives null.
     */
    private static AE2HostAccess getHostAccess(Object host) {
        if (host == null) {
            return null;
        }
        if (wirelessHostAccess != null && wirelessHostAccess.hostClass().isInstance(host)) {
            return wirelessHostAccess;
        }
        if (portableHostAccess != null && portableHostAccess.hostClass().isInstance(host)) {
            return portableHostAccess;
        }
        return null;
    }

    /**
     * Filters by item class: it must implement the menu-item interface and live in the
     * powered-tools package. Its class name must also contain Wireless, Portable or Cell.
     * menuItemClass is null when its lookup failed, which makes every stack unusable.
     */
    private static boolean isUsableTerminalItem(ItemStack stack) {
        if (stack.m_41619_() || menuItemClass == null) {
            return false;
        }

        Item item = stack.m_41720_();
        if (!menuItemClass.isInstance(item)) {
            return false;
        }

        // Matching is by substring, so a class in that package named, say, FooCellItem passes.
        String itemClassName = item.getClass().getName();
        if (!itemClassName.startsWith("appeng.items.tools.powered.")) {
            return false;
        }

        return itemClassName.contains("Wireless")
                || itemClassName.contains("Portable")
                || itemClassName.contains("Cell");
    }

    // Selected slot first, then all other slots in order.
    private static List<Integer> getSlotIterationOrder(Inventory inventory) {
        List<Integer> order = new ArrayList<>();
        int size = inventory.m_6643_();
        int selected = inventory.f_35977_;

        if (selected >= 0 && selected < size) {
            order.add(selected);
        }

        // With 36 slots and selected 3 the order is 3, 0, 1, 2, 4 up to 35. An out-of-range
        // selected index is never added, so the order is simply 0 to size - 1.
        for (int i = 0; i < size; i++) {
            if (i != selected) {
                order.add(i);
            }
        }
        return order;
    }

    /**
     * Everything one powered insert needs from a resolved terminal: the host doubles as the energy
     * source, inventory is the target storage, and actionSource identifies the player.
     */
    private record AE2HostContext(Object host, Object inventory, Object actionSource) {
    }

    /**
     * Per-host-class method handles: getInventory is required, while rangeCheckMethod is null when
     * the class has no public rangeCheck.
     */
    private record AE2HostAccess(Class<?> hostClass, Method getInventoryMethod, Method rangeCheckMethod) {
        /**
         * A missing rangeCheck is tolerated here, but a missing getInventory propagates and makes
         * the whole bridge unavailable.
         */
        private static AE2HostAccess from(Class<?> hostClass) throws ReflectiveOperationException {
            Method getInventoryMethod = hostClass.getMethod("getInventory");
            Method rangeCheckMethod;
            try {
                rangeCheckMethod = hostClass.getMethod("rangeCheck");
            } catch (NoSuchMethodException ignored) {
                rangeCheckMethod = null;
            }
            return new AE2HostAccess(hostClass, getInventoryMethod, rangeCheckMethod);
        }
    }

}
