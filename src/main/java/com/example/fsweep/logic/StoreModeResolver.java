package com.example.fsweep.logic;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks modes out of a visible list; the client cycle and the server config share these rules.
 */
public final class StoreModeResolver {
    /**
     * Built once, so allModes and the empty-list fallback both return this same unmodifiable list.
     */
    private static final List<StoreActionMode> ALL_MODES = List.of(StoreActionMode.values());

    private StoreModeResolver() {
    }

    /**
     * Every mode in declaration order, as an unmodifiable list.
     */
    public static List<StoreActionMode> allModes() {
        return ALL_MODES;
    }

    /**
     * Drops nulls and repeats but keeps first-seen order, so a newly enabled mode joins the end of
     * the cycle; a list left empty falls back to every mode.
     */
    public static List<StoreActionMode> normalizeVisibleModes(List<StoreActionMode> modes) {
        Set<StoreActionMode> result = new LinkedHashSet<>();
        // The modes list itself must not be null; only its entries may be.
        for (StoreActionMode mode : modes) {
            if (mode != null) {
                result.add(mode);
            }
        }
        if (result.isEmpty()) {
            return ALL_MODES;
        }
        return List.copyOf(result);
    }

    /**
     * A mode that is not visible is replaced by the first visible one.
     */
    public static StoreActionMode normalizeMode(StoreActionMode mode, List<StoreActionMode> visibleModes) {
        if (visibleModes.contains(mode)) {
            return mode;
        }
        // visibleModes must not be empty, or get(0) throws. A list from normalizeVisibleModes is
        // never empty.
        return visibleModes.get(0);
    }

    /**
     * The visible mode after this one, wrapping from the last back to the first; a mode that is not
     * visible starts the cycle over at the first.
     */
    public static StoreActionMode nextVisibleMode(StoreActionMode mode, List<StoreActionMode> visibleModes) {
        int index = visibleModes.indexOf(mode);
        if (index < 0) {
            return visibleModes.get(0);
        }
        // With three modes, index 2 gives (2 + 1) % 3 = 0, which is the first mode.
        return visibleModes.get((index + 1) % visibleModes.size());
    }
}
