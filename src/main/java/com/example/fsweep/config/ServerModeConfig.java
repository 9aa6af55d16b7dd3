/*
 * Keeps the server-wide list of enabled StoreActionMode values in static state, loading it lazily
 * from fsweep-server.properties in the loader's config directory on first access and writing it
 * back after loading and after every change. Every public method is synchronized, so reads and
 * updates of the shared list and the loaded flag happen under the class lock. Each stored list
 * first passes through StoreModeResolver.normalizeVisibleModes, and the file holds the modes as
 * one comma-separated list of config ids.
 */
package com.example.fsweep.config;

import com.example.fsweep.logic.StoreActionMode;
import com.example.fsweep.logic.StoreModeResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

public final class ServerModeConfig {
    private static final String CONFIG_FILE_NAME = "fsweep-server.properties";
    private static final String ENABLED_MODES_KEY = "enabled_modes";

    private static boolean loaded;
    /**
     * Holds the full default list until the file is read, and stays that way if the file cannot be
     * read.
     */
    private static List<StoreActionMode> enabledModes = StoreModeResolver.allModes();

    private ServerModeConfig() {
    }

    public static synchronized List<StoreActionMode> getEnabledModes() {
        loadIfNeeded();
        return enabledModes;
    }

    /**
     * Marks the config loaded so a later read does not replace this list with the file's contents.
     */
    public static synchronized void setEnabledModes(List<StoreActionMode> modes) {
        enabledModes = StoreModeResolver.normalizeVisibleModes(modes);
        loaded = true;
        save();
    }

    public static synchronized boolean enableMode(StoreActionMode mode) {
        loadIfNeeded();
        // Returns false, with nothing saved, when the mode is null or already enabled.
        if (mode == null || enabledModes.contains(mode)) {
            return false;
        }

        List<StoreActionMode> updated = new ArrayList<>(enabledModes);
        updated.add(mode);
        setEnabledModes(updated);
        return true;
    }

    public static synchronized boolean disableMode(StoreActionMode mode) {
        loadIfNeeded();
        // Refuses to remove the last enabled mode, so at least one mode stays enabled.
        if (mode == null || !enabledModes.contains(mode) || enabledModes.size() <= 1) {
            return false;
        }

        List<StoreActionMode> updated = new ArrayList<>(enabledModes);
        updated.remove(mode);
        setEnabledModes(updated);
        return true;
    }

    public static synchronized void reset() {
        setEnabledModes(StoreModeResolver.allModes());
    }

    private static void loadIfNeeded() {
        if (loaded) {
            return;
        }

        // Set before reading, so a failed read is not retried on later calls.
        loaded = true;
        Properties properties = new Properties();
        Path path = getConfigPath();
        if (Files.isRegularFile(path)) {
            try (InputStream in = Files.newInputStream(path)) {
                // Read as UTF-8, so that a full-width comma typed into the file reaches parseModes.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // An unreadable file is kept as it is, not overwritten with the defaults.
                return;
            }
        }

        // A missing file or missing key yields the full default list, and save then writes it out,
        // creating the file on first run.
        enabledModes = parseModes(properties.getProperty(ENABLED_MODES_KEY));
        save();
    }

    /**
     * Splits on commas and whitespace runs, lowercases each part and keeps known ids in first-seen
     * order; for example "a, B a" becomes the modes for a and b once each, and ids that
     * fromConfigId does not recognise are dropped.
     */
    private static List<StoreActionMode> parseModes(String raw) {
        if (raw == null || raw.isBlank()) {
            return StoreModeResolver.allModes();
        }

        Set<StoreActionMode> parsed = new LinkedHashSet<>();
        // Full-width commas are accepted as separators too.
        for (String part : raw.replace('\uff0c', ',').split("[,\\s]+")) {
            String modeId = part.trim().toLowerCase(Locale.ROOT);
            // A leading separator produces an empty first part, skipped here.
            if (modeId.isEmpty()) {
                continue;
            }

            StoreActionMode mode = StoreActionMode.fromConfigId(modeId);
            if (mode != null) {
                parsed.add(mode);
            }
        }

        return StoreModeResolver.normalizeVisibleModes(List.copyOf(parsed));
    }

    /**
     * Creates the config directory if needed and overwrites the whole file; write errors are
     * ignored and the in-memory list stays as set.
     */
    private static void save() {
        Properties properties = new Properties();
        properties.setProperty(ENABLED_MODES_KEY, buildModeList(enabledModes));

        Path path = getConfigPath();
        try {
            Path parent = path.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }

            try (OutputStream out = Files.newOutputStream(path)) {
                properties.store(out, "fsweep server mode settings");
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Normalizes again before writing, so the file matches what normalizeVisibleModes allows; two
     * modes become their config ids joined as "x,y".
     */
    private static String buildModeList(List<StoreActionMode> modes) {
        List<String> ids = new ArrayList<>();
        for (StoreActionMode mode : StoreModeResolver.normalizeVisibleModes(modes)) {
            ids.add(mode.configId());
        }
        return String.join(",", ids);
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
    }
}
