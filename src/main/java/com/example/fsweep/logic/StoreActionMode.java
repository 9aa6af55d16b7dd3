package com.example.fsweep.logic;

import java.util.List;

/**
 * The store modes a player cycles through. The numeric id goes over the network and into the
 * client config, and the config id into the server config, so neither may change once released.
 */
public enum StoreActionMode {
    /**
     * This order is the order DEFAULT tries its targets in. It must equal StoreTargetRegistry's
     * registration order, which StoreModeRulesTest checks.
     */
    DEFAULT(0, "default", "message.fsweep.prefix.default", List.of("network", "rs2", "ae2", "toms", "sb", "fxnt")),
    // CUSTOM's order is read per player from CustomOrderManager, so it lists no targets here.
    CUSTOM(1, "custom", "message.fsweep.prefix.custom", List.of()),
    AE2(2, "ae2", "message.fsweep.prefix.ae2", List.of("ae2")),
    RS2(3, "rs2", "message.fsweep.prefix.rs2", List.of("rs2")),
    TOMS_STORAGE(4, "toms_storage", "message.fsweep.prefix.toms", List.of("toms")),
    SOPHISTICATED_BACKPACK(5, "sophisticated_backpack", "message.fsweep.prefix.sb", List.of("sb")),
    CREATE_BACKPACK(6, "create_backpack", "message.fsweep.prefix.fxnt", List.of("fxnt"));

    private final int id;
    private final String configId;
    private final String prefixKey;
    private final List<String> targetIds;

    StoreActionMode(int id, String configId, String prefixKey, List<String> targetIds) {
        this.id = id;
        this.configId = configId;
        this.prefixKey = prefixKey;
        this.targetIds = targetIds;
    }

    public int id() {
        return id;
    }

    public String configId() {
        return configId;
    }

    public List<String> targetIds() {
        return targetIds;
    }

    public String prefixKey() {
        return prefixKey;
    }

    /**
     * All three keys come from configId: AE2 reads mode.fsweep.ae2, mode.fsweep.ae2.button and
     * mode.fsweep.ae2.tooltip. Renaming a config id renames its keys as well.
     */
    public String modeNameKey() {
        return "mode.fsweep." + configId;
    }

    public String buttonKey() {
        return "mode.fsweep." + configId + ".button";
    }

    public String tooltipKey() {
        return "mode.fsweep." + configId + ".tooltip";
    }

    /**
     * The order DEFAULT tries its targets in, which is also the order listed by /fset list.
     */
    public static List<String> fixedDefaultTargetIds() {
        // This is DEFAULT's own List.of list, so callers cannot modify it.
        return DEFAULT.targetIds;
    }

    /**
     * An unknown id, for example from a newer client or an edited config, falls back to DEFAULT.
     */
    public static StoreActionMode fromId(int id) {
        for (StoreActionMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return DEFAULT;
    }

    /**
     * Matches the config id exactly; an unknown id gives null so callers can report or skip it.
     */
    public static StoreActionMode fromConfigId(String configId) {
        // The match is case-sensitive, so "RS2" gives null. A null configId also gives null rather
        // than throwing.
        for (StoreActionMode mode : values()) {
            if (mode.configId.equals(configId)) {
                return mode;
            }
        }
        return null;
    }
}
