/*
 * Unit tests of the pure mode and target rules, with no game launched: id and config-id round
 * trips and their fallbacks, cleaning and cycling of the visible mode list, and the registry order
 * matching DEFAULT's target list.
 */
package com.example.fsweep.logic;

import static com.example.fsweep.logic.StoreActionMode.AE2;
import static com.example.fsweep.logic.StoreActionMode.CUSTOM;
import static com.example.fsweep.logic.StoreActionMode.DEFAULT;
import static com.example.fsweep.logic.StoreActionMode.RS2;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.fsweep.logic.target.StoreTargetRegistry;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class StoreModeRulesTest {
    @Test
    void idsAndConfigIdsMapBackToTheirMode() {
        for (StoreActionMode mode : StoreActionMode.values()) {
            // Both lookups must map every mode back to itself, so two modes sharing an id or a
            // config id would fail here.
            assertEquals(mode, StoreActionMode.fromId(mode.id()));
            assertEquals(mode, StoreActionMode.fromConfigId(mode.configId()));
        }
        assertEquals(0, DEFAULT.id());
        // The unknown id 99 falls back to DEFAULT, while an unknown config id gives null.
        assertEquals(DEFAULT, StoreActionMode.fromId(99));
        assertNull(StoreActionMode.fromConfigId("nope"));
    }

    @Test
    void visibleModesDropNullsAndRepeatsAndFallBackWhenEmpty() {
        // RS2, null, AE2, RS2 becomes RS2, AE2: the null is dropped, the second RS2 is ignored,
        // and first-seen order is kept.
        assertEquals(List.of(RS2, AE2), StoreModeResolver.normalizeVisibleModes(Arrays.asList(RS2, null, AE2, RS2)));
        assertEquals(StoreModeResolver.allModes(), StoreModeResolver.normalizeVisibleModes(List.of()));
    }

    @Test
    void modeFallsBackToFirstVisible() {
        List<StoreActionMode> visible = List.of(RS2, AE2);
        assertEquals(AE2, StoreModeResolver.normalizeMode(AE2, visible));
        assertEquals(RS2, StoreModeResolver.normalizeMode(CUSTOM, visible));
    }

    @Test
    void nextModeWrapsAndRestartsFromFirst() {
        List<StoreActionMode> visible = List.of(RS2, AE2, DEFAULT);
        assertEquals(AE2, StoreModeResolver.nextVisibleMode(RS2, visible));
        // DEFAULT is at index 2, and (2 + 1) % 3 = 0 wraps to RS2. CUSTOM is not listed, so
        // indexOf gives -1 and the cycle restarts at RS2.
        assertEquals(RS2, StoreModeResolver.nextVisibleMode(DEFAULT, visible));
        assertEquals(RS2, StoreModeResolver.nextVisibleMode(CUSTOM, visible));
    }

    @Test
    void registryHoldsTargetsInDefaultOrder() {
        List<String> ids = List.of("network", "rs2", "ae2", "toms", "sb", "fxnt");
        // Registration order and DEFAULT's target list must stay the same list, since DEFAULT
        // tries its targets in that order.
        assertEquals(ids, StoreTargetRegistry.getTargetIds());
        assertEquals(ids, StoreActionMode.fixedDefaultTargetIds());
        assertEquals("toms", StoreTargetRegistry.getTarget("toms").id());
        assertNull(StoreTargetRegistry.getTarget("nope"));
    }
}
