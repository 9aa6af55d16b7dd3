/*
 * Checks the rules under the player jobs: config files as they are read and saved, /fset input
 * checks, a store with nothing to store, and which screens are skipped. Most tests seed a config
 * file before launch, then compare exact output lines or read the saved file back. The last test
 * calls StoreMenuGuards directly and starts no game.
 */
package com.example.fsweep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.fsweep.logic.StoreMenuGuards;

import host.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules under the jobs: config files as the mod reads and writes them, /fset's checks, the
 * store request with nothing to store, and which screens and menus are left alone.
 */
class RulesTest {
    @TempDir
    Path gameDir;

    /**
     * The file is written before launch, so the mod reads it while the game loads.
     */
    private Function<String, List<String>> start(String file, String text) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config").resolve(file), text);
        return launch();
    }

    /** A new game, past the line it prints on start. */
    private Function<String, List<String>> launch() throws Exception {
        Function<String, List<String>> game = GameHost.launch(gameDir);
        // Consumes the start-up line so that later apply calls return only their own output.
        game.apply("");
        return game;
    }

    @Test
    void serverModesAreReadLenientlySentToTheClientAndWrittenBackNormalized() throws Exception {
        // The value mixes upper case, a full-width comma, a space separator, an unknown id and a
        // repeat of rs2. The checks below show all of it is tolerated: bogus is dropped, the
        // repeat collapses, and the file is saved back as rs2,ae2.
        Function<String, List<String>> game = start("fsweep-server.properties", "enabled_modes=RS2\uff0cbogus ae2 rs2\n");
        // The button shows RS2, the first enabled mode, which the client learns from the server's
        // list.
        assertEquals("[host] button now reads \"Store: RS2\"", game.apply("click").get(1));
        assertEquals("[chat] Enabled modes: RS2 -> AE2", game.apply("/fmode list").get(1));
        assertTrue(Files.readString(gameDir.resolve("config/fsweep-server.properties")).contains("enabled_modes=rs2,ae2"));
        assertEquals(List.of("[console failure] Unknown mode id"), game.apply("console /fmode enable bogus"));
        assertEquals(List.of("[console failure] Mode AE2 is already enabled"), game.apply("console /fmode enable ae2"));
    }

    @Test
    void legacyClientModeIsReadOnlyWhenTheNewFileLacksIt() throws Exception {
        // Only the legacy fsweep-client.properties exists at first, so its store_mode 3 (RS2) is
        // used. Once fsweep.properties has store_mode 5, a fresh launch shows that mode instead.
        assertTrue(start("fsweep-client.properties", "store_mode=3\n").apply("click").contains("[host] button now reads \"Store: RS2\""));
        Files.writeString(gameDir.resolve("config/fsweep.properties"), "store_mode=5\n");
        assertTrue(launch().apply("click").contains("[host] button now reads \"Store: Backpack\""));
    }

    @Test
    void fsetRefusesEmptyAndRepeatedOrders() throws Exception {
        Function<String, List<String>> game = launch();
        assertEquals(List.of("[chat failure] Give at least one target id"), game.apply("/fset set ,"));
        // Ids are matched regardless of case, so SB and sb count as a repeat, and the warning is
        // the first line printed.
        assertEquals("[chat] Repeated target ids were removed", game.apply("/fset set SB,sb").get(0));
        assertEquals(List.of("[chat failure] Unknown target id: chest"), game.apply("/fset swap sb chest"));
        // Swap needs two ids; with only one, the command does not parse.
        assertEquals(List.of("[chat failure] Unknown or incomplete command: fset swap sb"), game.apply("/fset swap sb"));
    }

    @Test
    void anEmptyChestHasNothingToStore() throws Exception {
        Function<String, List<String>> game = launch();
        game.apply("give sb 10");
        // A backpack is present but the chest is empty, so the message is Nothing to store rather
        // than a missing-target one.
        assertEquals(List.of("[action bar] [Default] Nothing to store"), game.apply("key"));
    }

    @Test
    void backpackTerminalAndProcessingScreensAreLeftAlone() {
        // Skipping can depend on the full class name: a GridScreen outside the Refined Storage
        // package is not skipped, while BackpackScreen and FurnaceScreen are skipped even under an
        // unrelated package.
        assertTrue(StoreMenuGuards.shouldSkipScreen("BackpackScreen", "x.BackpackScreen"));
        assertTrue(StoreMenuGuards.shouldSkipScreen("FurnaceScreen", "x.FurnaceScreen"));
        assertTrue(StoreMenuGuards.shouldSkipScreen("MEStorageScreen", "appeng.client.gui.me.MEStorageScreen"));
        assertTrue(StoreMenuGuards.shouldSkipScreen("GridScreen", "com.refinedmods.refinedstorage.screen.GridScreen"));
        assertTrue(StoreMenuGuards.shouldSkipScreen("StorageTerminalScreen", "com.tom.storagemod.screen.StorageTerminalScreen"));
        assertFalse(StoreMenuGuards.shouldSkipScreen("GridScreen", "x.GridScreen"));
        assertFalse(StoreMenuGuards.shouldSkipScreen("ContainerScreen", "net.minecraft.client.gui.screens.inventory.ContainerScreen"));
    }
}
