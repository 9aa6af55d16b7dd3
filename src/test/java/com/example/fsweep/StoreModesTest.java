/*
 * Runs each store mode against a chest and the storages the player is given, checking what moved
 * and what the action bar said. Each test starts a fresh game and sets it up with give, curio and
 * chest commands. It then right-clicks the Store button until the wanted mode shows and triggers
 * the store with the key or a click. Finally it compares the action-bar message and the show
 * listing of chest, inventory and storages.
 */
package com.example.fsweep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameHost;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Each store mode moving a chest's items into the storages of the stand-in mods, through the
 * stand-in game: the store key or button sends the request over the mod's channel.
 */
class StoreModesTest {
    @TempDir
    Path gameDir;

    /**
     * Applies the setup actions in order and discards their output, including the start-up line.
     */
    private Function<String, List<String>> start(String... actions) throws ReflectiveOperationException {
        Function<String, List<String>> game = GameHost.launch(gameDir);
        for (String action : actions) {
            game.apply(action);
        }
        return game;
    }

    /** Right-clicks the Store button until it shows that mode. */
    private static void switchTo(Function<String, List<String>> game, String mode) {
        // With all seven modes enabled, seven right-clicks reach any mode from any start; a mode
        // never shown fails the test instead of looping forever.
        for (int i = 0; i < 7; i++) {
            if (game.apply("rightclick").contains("[overlay] Store mode: " + mode)) {
                return;
            }
        }
        throw new AssertionError("no mode " + mode);
    }

    private static void assertShows(List<String> shown, String... lines) {
        for (String line : lines) {
            assertTrue(shown.contains(line), () -> "expected " + line + " in " + shown);
        }
    }

    /**
     * Columns: the mode label on the overlay, the storage to give, the trigger, the action-bar
     * prefix, and where show reports that storage. The ae2_cell row checks that AE2 mode also
     * stores into a cell, not only a terminal.
     */
    @ParameterizedTest(name = "{0} into {1}")
    @CsvSource(delimiter = '|', value = {
            "Default                 | network  | key   | [Network]         | network (linked)",
            "Custom                  | fxnt     | click | [Create Backpack] | fxnt (inventory slot 0)",
            "AE2                     | ae2      | key   | [AE2]             | ae2 (inventory slot 0)",
            "AE2                     | ae2_cell | click | [AE2]             | ae2_cell (inventory slot 0)",
            "RS2                     | rs2      | click | [RS2]             | rs2 (inventory slot 0)",
            "Tom's Storage           | toms     | key   | [Tom's]           | toms (inventory slot 0)",
            "Sophisticated Backpacks | sb       | click | [Backpack]        | sb (inventory slot 0)",
            "Create Backpack         | fxnt     | key   | [Create Backpack] | fxnt (inventory slot 0)"})
    void modeStoresTheChestIntoItsStorageAndLeavesWhatDidNotFit(String mode, String storage, String trigger,
            String prefix, String where) throws Exception {
        // The storage gets room for 70 and the chest holds two stacks of 64. So all 64 stone and 6
        // dirt go in, and 58 dirt stays in chest slot 1. The /fset set line puts that storage
        // first for the Custom row.
        Function<String, List<String>> game = start("/fset set " + storage, "give " + storage + " 70",
                "chest minecraft:stone 64", "chest minecraft:dirt 64");
        // Default is the starting mode, so that row needs no switching.
        if (!mode.equals("Default")) {
            switchTo(game, mode);
        }
        assertShows(game.apply(trigger), "[action bar] " + prefix + " Stored 70 items (2 stacks)");
        assertShows(game.apply("show"), "[chest] 1: 58 minecraft:dirt",
                "[storage] " + where + ": 64 minecraft:stone, 6 minecraft:dirt");
    }

    @Test
    void defaultAndCustomFillTheirTargetsInTheirOrder() throws Exception {
        // Capacities: network 10, rs2 100, sb 30, with one 64-stone stack in the chest.
        Function<String, List<String>> game = start("give network 10", "give rs2 100", "give sb 30",
                "chest minecraft:stone 64");
        // Default fills network's 10 first, then puts the other 54 stone into rs2, the next target
        // in the default order that has room.
        assertEquals(List.of("[action bar] [Network] Stored 64 items (1 stacks)"), game.apply("key"));

        game.apply("/fset set sb rs2");
        switchTo(game, "Custom");
        game.apply("chest minecraft:dirt 64");
        // Custom with sb then rs2 puts 30 dirt into the backpack and the other 34 into rs2, which
        // already holds 54 stone from the first store.
        assertEquals(List.of("[action bar] [Backpack] Stored 64 items (1 stacks)"), game.apply("key"));
        assertEquals(List.of("[chest] empty", "[inventory] 0: 1 refinedstorage:wireless_grid, 1: 1 sophisticatedbackpacks:backpack",
                "[storage] rs2 (inventory slot 0): 54 minecraft:stone, 34 minecraft:dirt",
                "[storage] sb (inventory slot 1): 30 minecraft:dirt",
                "[storage] network (linked): 10 minecraft:stone"), game.apply("show"));
    }

    @Test
    void terminalsAndBackpacksWornAsCuriosAreFilledFirst() throws Exception {
        // AE2 and fxnt are each given twice: once in the inventory with room for 100, and once as
        // a curio with room for 10.
        Function<String, List<String>> game = start("give ae2 100", "curio ae2 10", "give fxnt 100", "curio fxnt 10",
                "chest minecraft:stone 64");
        switchTo(game, "AE2");
        assertEquals(List.of("[action bar] [AE2] Stored 64 items (1 stacks)"), game.apply("key"));
        game.apply("chest minecraft:sand 64");
        switchTo(game, "Create Backpack");
        assertEquals(List.of("[action bar] [Create Backpack] Stored 64 items (1 stacks)"), game.apply("key"));
        // The curio copy fills first with 10 and the inventory copy takes the other 54, for both
        // the AE2 and the Create backpack storage.
        assertShows(game.apply("show"), "[storage] ae2 (curio slot 0): 10 minecraft:stone",
                "[storage] ae2 (inventory slot 0): 54 minecraft:stone",
                "[storage] fxnt (curio slot 1): 10 minecraft:sand",
                "[storage] fxnt (inventory slot 1): 54 minecraft:sand");
    }

    @Test
    void missingUnlinkedAndFullStoragesGiveTheModsMessages() throws Exception {
        // Every store below fails, and each setup step changes the message: no terminal, then an
        // unlinked terminal, then a full network.
        Function<String, List<String>> game = start("chest minecraft:stone 64");
        switchTo(game, "AE2");
        assertEquals(List.of("[action bar] [AE2] No AE2 portable terminal found"), game.apply("key"));
        game.apply("give ae2 0");
        assertEquals(List.of("[action bar] [AE2] Your AE2 terminal is not linked to a usable network"), game.apply("key"));
        game.apply("give ae2_cell 0");
        assertEquals(List.of("[action bar] [AE2] The AE2 network is full"), game.apply("key"));

        switchTo(game, "RS2");
        game.apply("give rs2 0");
        assertEquals(List.of("[action bar] [RS2] Your RS2 terminal is not linked to a usable network"), game.apply("key"));
        switchTo(game, "Tom's Storage");
        game.apply("give toms 0");
        assertEquals(List.of("[action bar] [Tom's] Your Tom's Storage terminal is not linked to a usable network"),
                game.apply("key"));
        switchTo(game, "Sophisticated Backpacks");
        game.apply("give sb 0");
        assertEquals(List.of("[action bar] [Backpack] Your backpacks are full"), game.apply("key"));
        switchTo(game, "Create Backpack");
        assertEquals(List.of("[action bar] [Create Backpack] No Create backpack found"), game.apply("key"));
        // None of the failed stores moved anything, so the chest still holds its 64 stone.
        assertShows(game.apply("show"), "[chest] 0: 64 minecraft:stone");
    }
}
