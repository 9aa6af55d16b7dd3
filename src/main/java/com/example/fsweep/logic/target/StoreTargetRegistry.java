package com.example.fsweep.logic.target;

import com.example.fsweep.logic.target.impl.AE2NetworkTarget;
import com.example.fsweep.logic.target.impl.BeyondDimensionsNetworkTarget;
import com.example.fsweep.logic.target.impl.FxntBackpackTarget;
import com.example.fsweep.logic.target.impl.RS2NetworkTarget;
import com.example.fsweep.logic.target.impl.SophisticatedBackpackTarget;
import com.example.fsweep.logic.target.impl.TomsStorageTarget;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one instance of every store target, keyed by id in registration order. The targets only
 * reach their compat bridges when called, so creating them here loads no other mod's classes.
 */
public final class StoreTargetRegistry {
    private static final Map<String, StoreTarget> TARGETS = new LinkedHashMap<>();

    static {
        // Registration order is DEFAULT's target order, and getTargetIds returns it as is.
        register(new BeyondDimensionsNetworkTarget());
        register(new RS2NetworkTarget());
        register(new AE2NetworkTarget());
        register(new TomsStorageTarget());
        register(new SophisticatedBackpackTarget());
        register(new FxntBackpackTarget());
    }

    /**
     * This must stay below the static block so the map is filled when it is copied. Placed above
     * it, the list would be empty.
     */
    private static final List<String> TARGET_IDS = List.copyOf(TARGETS.keySet());

    private StoreTargetRegistry() {
    }

    private static void register(StoreTarget target) {
        // A repeated id replaces the earlier target but keeps the first one's position in the
        // order.
        TARGETS.put(target.id(), target);
    }

    /**
     * Returns null for an id with no registered target.
     */
    public static StoreTarget getTarget(String id) {
        return TARGETS.get(id);
    }

    /**
     * Every registered id in registration order, as an unmodifiable list.
     */
    public static List<String> getTargetIds() {
        return TARGET_IDS;
    }
}
