/*
 * Inserts item stacks into a player's dimension network storage through reflection alone.
 * ensureInitialized tries two candidate names for each needed class and keeps the first that
 * loads. It locates the net lookup, the unified storage getter, the key constructor and the
 * storage's insert by name and parameter count. Callers are meant to go from getNetFromPlayer to
 * getUnifiedStorage and then call insertAndGetRemaining with that storage. Each step returns null
 * or the full count when the API could not be resolved.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class BeyondDimensionsBridge {
    /**
     * Candidate names tried in array order; the first class that loads is used.
     */
    private static final String[] DIMENSIONS_NET_CLASSES = {
            "com.wintercogs.beyonddimensions.api.dimensionnet.DimensionsNet",
            "com.wintercogs.beyonddimensions.Api.DataBase.DimensionsNet"
    };

    private static final String[] ITEM_STACK_KEY_CLASSES = {
            "com.wintercogs.beyonddimensions.api.storage.key.impl.ItemStackKey",
            "com.wintercogs.beyonddimensions.Api.DataBase.Stack.ItemStackKey"
    };

    private static boolean initialized = false;
    private static boolean available = false;

    private static Method getNetFromPlayerMethod;
    private static Method getUnifiedStorageMethod;
    private static Constructor<?> itemStackKeyCtor;
    private static Method insertMethod;
    private static Method amountAccessor;

    private BeyondDimensionsBridge() {
    }

    /**
     * Runs the lookup once; any missing piece returns early with available false, and later calls
     * do not retry.
     */
    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            Class<?> dimensionsNetClass = findFirstLoadableClass(DIMENSIONS_NET_CLASSES);
            Class<?> itemStackKeyClass = findFirstLoadableClass(ITEM_STACK_KEY_CLASSES);

            if (dimensionsNetClass == null || itemStackKeyClass == null) {
                available = false;
                return;
            }

            getNetFromPlayerMethod = findMethod(dimensionsNetClass, "getNetFromPlayer", 1);
            getUnifiedStorageMethod = findMethod(dimensionsNetClass, "getUnifiedStorage", 0);
            itemStackKeyCtor = itemStackKeyClass.getConstructor(ItemStack.class);

            if (getNetFromPlayerMethod == null || getUnifiedStorageMethod == null || itemStackKeyCtor == null) {
                available = false;
                return;
            }

            // The insert method is searched on the declared return type of getUnifiedStorage, not
            // on the runtime class of any storage object.
            Class<?> unifiedStorageClass = getUnifiedStorageMethod.getReturnType();
            insertMethod = findMethod(unifiedStorageClass, "insert", 3);
            if (insertMethod == null) {
                available = false;
                return;
            }

            // The accessor is looked up on insert's declared return type and is read in
            // insertAndGetRemaining as the amount left over.
            amountAccessor = findAmountAccessor(insertMethod.getReturnType());
            available = getNetFromPlayerMethod != null
                    && getUnifiedStorageMethod != null
                    && itemStackKeyCtor != null
                    && insertMethod != null
                    && amountAccessor != null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Looks up the player's network through a static call, hence the null receiver; returns null
     * if the API is unavailable or the call throws a reflective exception.
     */
    public static Object getNetFromPlayer(Player player) {
        ensureInitialized();
        if (!available) {
            return null;
        }

        try {
            return getNetFromPlayerMethod.invoke(null, player);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Invokes the getter on the given net instance; a null net or an unavailable API yields null.
     */
    public static Object getUnifiedStorage(Object dimensionsNet) {
        ensureInitialized();
        if (!available || dimensionsNet == null) {
            return null;
        }

        try {
            return getUnifiedStorageMethod.invoke(dimensionsNet);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Returns how many items were not inserted, kept between 0 and the stack's count. The full
     * count is returned when the API is unavailable, the storage is null, the stack reports
     * m_41619_ or insert returns null or a non-number. A reflective failure returns -1, which is
     * outside that range.
     */
    public static int insertAndGetRemaining(Object storage, ItemStack stack) {
        ensureInitialized();
        if (!available || storage == null || stack.m_41619_()) {
            return stack.m_41613_();
        }

        int originalCount = stack.m_41613_();
        try {
            Object key = itemStackKeyCtor.newInstance(stack.m_41777_());
            // The third argument is passed as false on every call; the count is widened to long to
            // match insert's signature.
            Object result = insertMethod.invoke(storage, key, (long) originalCount, false);
            if (result == null) {
                return originalCount;
            }

            Object amountValue = amountAccessor.invoke(result);
            if (!(amountValue instanceof Number amount)) {
                return originalCount;
            }

            // Clamped to the offered count: offering 64 with a reported 10 returns 10, a reported
            // -5 returns 0 and a reported 80 returns 64.
            long remaining = amount.longValue();
            if (remaining < 0L) {
                remaining = 0L;
            }
            if (remaining > originalCount) {
                remaining = originalCount;
            }
            return (int) remaining;
        } catch (ReflectiveOperationException ignored) {
            return -1;
        }
    }

    /**
     * Matches only by name and parameter count among public methods, returning the first match, so
     * overloads with the same arity are not told apart.
     */
    private static Method findMethod(Class<?> owner, String name, int parameterCount) {
        for (Method method : owner.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != parameterCount) {
                continue;
            }
            method.setAccessible(true);
            return method;
        }
        return null;
    }

    /**
     * Tries amount() first, then getAmount(); null if neither exists, which leaves the bridge
     * unavailable.
     */
    private static Method findAmountAccessor(Class<?> keyAmountClass) {
        try {
            Method amountMethod = keyAmountClass.getMethod("amount");
            amountMethod.setAccessible(true);
            return amountMethod;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            Method amountMethod = keyAmountClass.getMethod("getAmount");
            amountMethod.setAccessible(true);
            return amountMethod;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Returns null when none of the names loads.
     */
    private static Class<?> findFirstLoadableClass(String[] classNames) {
        for (String className : classNames) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }
}
