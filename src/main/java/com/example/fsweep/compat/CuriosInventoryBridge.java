/*
 * Reaches the Curios inventory API by reflection, so this code runs whether or not those classes
 * are on the classpath. ensureInitialized resolves the classes and methods once and records
 * whether the lookup succeeded. Every public entry point calls it first and returns an empty or
 * false result if that lookup failed. getMatchingSlots asks the player's curios handler for
 * matching stacks, drops cosmetic or unaddressable slots, and wraps each hit in a CurioSlotRef
 * that keeps the handler so a later setStack writes back into the same slot. Reflective failures
 * are swallowed throughout and become empty lists, fallback values or no-ops.
 */
package com.example.fsweep.compat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

public final class CuriosInventoryBridge {
    private static final String CURIOS_API_CLASS_NAME = "top.theillusivec4.curios.api.CuriosApi";
    private static final String CURIOS_ITEM_HANDLER_CLASS_NAME = "top.theillusivec4.curios.api.type.capability.ICuriosItemHandler";
    private static final String SLOT_RESULT_CLASS_NAME = "top.theillusivec4.curios.api.SlotResult";
    private static final String SLOT_CONTEXT_CLASS_NAME = "top.theillusivec4.curios.api.SlotContext";

    /**
     * Together with available, this caches the lookup result; available is true only when the
     * whole try block completes without an exception.
     */
    private static boolean initialized;
    private static boolean available;

    private static Method getCuriosInventoryMethod;
    private static Method findCuriosMethod;
    private static Method setEquippedCurioMethod;

    private static Method slotResultContextMethod;
    private static Method slotResultStackMethod;

    private static Method slotContextIdentifierMethod;
    private static Method slotContextIndexMethod;
    private static Method slotContextCosmeticMethod;

    private CuriosInventoryBridge() {
    }

    private static void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Set before the lookups run, so a failure below is never retried: later calls return at
        // once with available still false.
        initialized = true;

        try {
            Class<?> curiosApiClass = Class.forName(CURIOS_API_CLASS_NAME);
            Class<?> curiosItemHandlerClass = Class.forName(CURIOS_ITEM_HANDLER_CLASS_NAME);
            Class<?> slotResultClass = Class.forName(SLOT_RESULT_CLASS_NAME);
            Class<?> slotContextClass = Class.forName(SLOT_CONTEXT_CLASS_NAME);

            getCuriosInventoryMethod = curiosApiClass.getMethod("getCuriosInventory", LivingEntity.class);
            findCuriosMethod = curiosItemHandlerClass.getMethod("findCurios", Predicate.class);
            setEquippedCurioMethod = curiosItemHandlerClass.getMethod("setEquippedCurio", String.class, int.class, ItemStack.class);

            slotResultContextMethod = slotResultClass.getMethod("slotContext");
            slotResultStackMethod = slotResultClass.getMethod("stack");

            // The identifier and index accessors may exist under either of two names;
            // resolveMethod takes the first one present and throws if neither exists, which lands
            // in the catch below.
            slotContextIdentifierMethod = resolveMethod(slotContextClass, "identifier", "getIdentifier");
            slotContextIndexMethod = resolveMethod(slotContextClass, "index", "getIndex");
            slotContextCosmeticMethod = resolveMethod(slotContextClass, "cosmetic");

            available = getCuriosInventoryMethod != null
                    && findCuriosMethod != null
                    && setEquippedCurioMethod != null
                    && slotResultContextMethod != null
                    && slotResultStackMethod != null
                    && slotContextIdentifierMethod != null
                    && slotContextIndexMethod != null
                    && slotContextCosmeticMethod != null;
        } catch (ReflectiveOperationException ignored) {
            available = false;
        }
    }

    public static boolean isApiAvailable() {
        ensureInitialized();
        return available;
    }

    /**
     * Returns an empty list if the API is missing, either argument is null, the handler is absent,
     * nothing matches, or any call throws mid-loop, in which case slots already collected are
     * discarded as well.
     */
    public static List<CurioSlotRef> getMatchingSlots(Player player, Predicate<ItemStack> predicate) {
        ensureInitialized();
        if (!available || player == null || predicate == null) {
            return List.of();
        }

        try {
            // The first argument is null because the method is invoked statically; the result is
            // an optional-like wrapper that unwrapCuriosHandler opens.
            Object optional = getCuriosInventoryMethod.invoke(null, player);
            Object curiosItemHandler = unwrapCuriosHandler(optional);
            if (curiosItemHandler == null) {
                return List.of();
            }

            Object resultsValue = findCuriosMethod.invoke(curiosItemHandler, predicate);
            // Anything other than a non-empty List, including null, yields no slots.
            if (!(resultsValue instanceof List<?> results) || results.isEmpty()) {
                return List.of();
            }

            List<CurioSlotRef> slotRefs = new ArrayList<>();
            for (Object slotResult : results) {
                Object slotContext = slotResultContextMethod.invoke(slotResult);
                if (slotContext == null || isCosmetic(slotContext)) {
                    continue;
                }
                ItemStack stack = readStack(slotResult);
                // The predicate is tested again on the stack read back here; if the read fails,
                // readStack gives ItemStack.f_41583_, and that slot is kept only if the predicate
                // accepts that value.
                if (!predicate.test(stack)) {
                    continue;
                }

                String identifier = readIdentifier(slotContext);
                int index = readIndex(slotContext);
                // A slot without a non-blank identifier and a non-negative index could not be
                // addressed by setEquippedCurio later, so it is left out.
                if (identifier == null || identifier.isBlank() || index < 0) {
                    continue;
                }

                // Every ref from one call shares the same handler object.
                slotRefs.add(new CurioSlotRef(identifier, index, curiosItemHandler, stack));
            }
            return slotRefs;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return List.of();
        }
    }

    private static ItemStack readStack(Object slotResult) {
        try {
            Object stack = slotResultStackMethod.invoke(slotResult);
            return stack instanceof ItemStack itemStack ? itemStack : ItemStack.f_41583_;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return ItemStack.f_41583_;
        }
    }

    /**
     * Failures are silently ignored, so a caller has no sign that the write did not happen.
     */
    private static void setStack(Object curiosItemHandler, String identifier, int slotIndex, ItemStack stack) {
        try {
            setEquippedCurioMethod.invoke(curiosItemHandler, identifier, slotIndex, stack);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    private static String readIdentifier(Object slotContext) {
        try {
            Object identifier = slotContextIdentifierMethod.invoke(slotContext);
            return identifier instanceof String id ? id : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    private static int readIndex(Object slotContext) {
        try {
            Object index = slotContextIndexMethod.invoke(slotContext);
            // Any Number is accepted and narrowed with intValue; a non-number or a failed call
            // gives -1, which getMatchingSlots rejects.
            return index instanceof Number number ? number.intValue() : -1;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return -1;
        }
    }

    private static boolean isCosmetic(Object slotContext) {
        try {
            Object cosmetic = slotContextCosmeticMethod.invoke(slotContext);
            // Only a Boolean true counts; null, another type or a failed call give false, so that
            // slot is treated as non-cosmetic and kept.
            return cosmetic instanceof Boolean flag && flag;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    // Returns the first no-arg public method found among the given names.
    private static Method resolveMethod(Class<?> type, String... names) throws NoSuchMethodException {
        for (String name : names) {
            try {
                return type.getMethod(name);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Reached only when none of the names matched; the exception message is the type's name.
        throw new NoSuchMethodException(type.getName());
    }

    // The inventory lookup may hand back either a LazyOptional or an Optional.
    private static Object unwrapCuriosHandler(Object optionalObj) {
        if (optionalObj instanceof LazyOptional<?> lazyOptional) {
            // An empty LazyOptional or Optional, or any other object including null, gives null,
            // which getMatchingSlots treats as no handler.
            return lazyOptional.resolve().orElse(null);
        }

        if (optionalObj instanceof Optional<?> optional) {
            return optional.orElse(null);
        }

        return null;
    }

    /**
     * Handle to one curio slot: identifier and slotIndex address it within the handler, and
     * cachedStack holds the stack seen at lookup or the last one set through this ref, never
     * re-read from the handler.
     */
    public static final class CurioSlotRef {
        private final String identifier;
        private final int slotIndex;
        private final Object curiosItemHandler;
        private ItemStack cachedStack;

        private CurioSlotRef(String identifier, int slotIndex, Object curiosItemHandler, ItemStack cachedStack) {
            this.identifier = identifier;
            this.slotIndex = slotIndex;
            this.curiosItemHandler = curiosItemHandler;
            this.cachedStack = cachedStack;
        }

        public String identifier() {
            return identifier;
        }

        public int slotIndex() {
            return slotIndex;
        }

        public ItemStack getStack() {
            return cachedStack == null ? ItemStack.f_41583_ : cachedStack;
        }

        public void setStack(ItemStack stack) {
            // The cache is updated before the write-back, so getStack returns the new stack even
            // if the reflective write fails.
            cachedStack = stack;
            CuriosInventoryBridge.setStack(curiosItemHandler, identifier, slotIndex, stack);
        }
    }
}
