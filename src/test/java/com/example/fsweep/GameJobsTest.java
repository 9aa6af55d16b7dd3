/*
 * Drives the mod end to end through GameHost: each test launches a game in its own temp directory
 * and feeds it text commands, then checks the printed lines, which carry chat, console, overlay,
 * action-bar and host prefixes. A launch returns a function from one command to the lines it
 * printed. State such as the custom order and the enabled modes lasts across calls on the same
 * function, so the order of apply calls within a test matters. Config files written under gameDir
 * are read back to check what the mod saved.
 */
package com.example.fsweep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs a player does with the mod, each through the stand-in game as it loads and joins the
 * mod.
 */
class GameJobsTest {
    /**
     * Each test gets its own game directory, so config saved by one test, such as the chosen store
     * mode, never reaches another.
     */
    @TempDir
    Path gameDir;

    private Function<String, List<String>> start() throws ReflectiveOperationException {
        return GameHost.launch(gameDir);
    }

    /**
     * Checks containment rather than equality, so extra lines such as the start-up line do not
     * fail the test; the failure message lists everything that was shown.
     */
    private static void assertShows(List<String> shown, String... lines) {
        for (String line : lines) {
            assertTrue(shown.contains(line), () -> "expected " + line + " in " + shown);
        }
    }

    @Test
    void modLoadsAndRegistersItsParts() throws Exception {
        // An empty command on a fresh game prints only the start-up line, so the whole list can be
        // compared exactly.
        assertEquals(List.of("[host] loaded fsweep: keys [key.fsweep.store_all], commands [/fset, /fmode], "
                + "2 network messages, 1 button(s) on the chest screen"), start().apply(""));
    }

    @Test
    void fsetListsSetsSwapsAndResetsTheCustomOrder() throws Exception {
        Function<String, List<String>> game = start();
        assertShows(game.apply("/fset list"), "[chat] 1. network (Beyond Dimensions network)", "[chat] 6. fxnt (Create backpack)");
        // Only sb and toms are named, so the other four follow them in the default order, as the
        // second expected line reports.
        assertShows(game.apply("/fset set sb toms"),
                "[chat] Custom order set: Sophisticated Backpacks -> Tom's Storage -> Beyond Dimensions network"
                        + " -> Refined Storage 2 -> Applied Energistics 2 -> Create backpack",
                "[chat] Targets you left out were added at the end in the default order");
        // Swap exchanges the two ids' positions and leaves the rest of the order as set: fxnt
        // moves to first and sb to last.
        assertShows(game.apply("/fset swap sb fxnt"), "[chat] Custom order now: Create backpack -> Tom's Storage"
                + " -> Beyond Dimensions network -> Refined Storage 2 -> Applied Energistics 2 -> Sophisticated Backpacks");
        assertShows(game.apply("/fset list"), "[chat] 1. fxnt (Create backpack)");
        assertEquals(List.of("[chat failure] Unknown target id: chest"), game.apply("/fset set sb chest"));
        assertShows(game.apply("/fset reset"), "[chat] Custom order reset: Beyond Dimensions network -> Refined Storage 2"
                + " -> Applied Energistics 2 -> Tom's Storage -> Sophisticated Backpacks -> Create backpack");
        assertEquals(List.of("[console failure] Only a player can use this command"), game.apply("console /fset list"));
    }

    @Test
    void fmodeChangesTheModesEveryClientCyclesThrough() throws Exception {
        Function<String, List<String>> game = start();
        // A player gets no /fmode disable at all, so only the console can change which modes are
        // enabled.
        assertShows(game.apply("/fmode disable custom"), "[chat failure] Unknown or incomplete command: fmode disable custom");
        assertShows(game.apply("console /fmode disable custom"), "[console] Disabled mode Custom",
                "[console] Enabled modes: Default -> AE2 -> RS2 -> Tom's Storage -> Sophisticated Backpacks -> Create Backpack");
        // The game starts in Default; with Custom disabled, the next right-click skips it and
        // lands on AE2.
        assertShows(game.apply("rightclick"), "[overlay] Store mode: AE2");
        game.apply("console /fmode enable custom");
        // Re-enabling custom appends it to the end of the list instead of returning it to its
        // declaration slot.
        assertShows(game.apply("/fmode list"), "[chat] Mode ids: default, ae2, rs2, toms_storage, sophisticated_backpack,"
                + " create_backpack, custom");
        for (String mode : List.of("default", "ae2", "rs2", "toms_storage", "sophisticated_backpack", "custom")) {
            game.apply("console /fmode disable " + mode);
        }
        // After the loop disables the other six, create_backpack is the last enabled mode, so
        // disabling it is refused.
        assertShows(game.apply("console /fmode disable create_backpack"),
                "[console failure] Mode Create Backpack is not enabled or is the last enabled mode");
        // With one mode left, cycling returns to that same mode and the button shows its short
        // label.
        assertShows(game.apply("rightclick"), "[host] button now reads \"Store: Create Pack\"");
        assertShows(game.apply("console /fmode reset"), "[console] All modes enabled again");
        assertShows(game.apply("rightclick"), "[overlay] Store mode: Default");
        // Reset writes every mode back in declaration order, with custom second again.
        assertTrue(Files.readString(gameDir.resolve("config/fsweep-server.properties"))
                .contains("enabled_modes=default,custom,ae2,rs2,toms_storage,sophisticated_backpack,create_backpack"));
    }

    @Test
    void rightClickCyclesTheModesAndTheChoiceIsKept() throws Exception {
        Function<String, List<String>> game = start();
        assertShows(game.apply("rightclick"), "[overlay] Store mode: Custom", "[host] button now reads \"Store: Custom\"");
        assertShows(game.apply("rightclick"), "[overlay] Store mode: AE2");
        // store_mode holds the numeric id, 2 for AE2; the second start() launches a new game in
        // the same directory and reads it back.
        assertTrue(Files.readString(gameDir.resolve("config/fsweep.properties")).contains("store_mode=2"));
        assertShows(start().apply("click"), "[host] button now reads \"Store: AE2\"");
    }

    @Test
    void keyAndClickAskTheServerToStore() throws Exception {
        Function<String, List<String>> game = start();
        game.apply("chest minecraft:stone 64");
        // Exact equality shows the key gives exactly one response; the next check shows the failed
        // store left the chest untouched.
        assertEquals(List.of("[action bar] [Default] No target in the default order is available"), game.apply("key"));
        assertShows(game.apply("click"), "[action bar] [Default] No target in the default order is available");
        assertShows(game.apply("show"), "[chest] 0: 64 minecraft:stone");
    }
}
