// Stand-in for Refined Storage (not the real mod): the server settings the wireless grid reads.
package com.refinedmods.refinedstorage.config;

public class ServerConfig {
    private final WirelessGrid wirelessGrid = new WirelessGrid();

    public WirelessGrid getWirelessGrid() {
        return wirelessGrid;
    }

    public static class WirelessGrid {
        /**
         * Fixed; the mod reads its config.
         */
        public boolean getUseEnergy() {
            return true;
        }

        /** Energy one insert through the grid takes. */
        public int getInsertUsage() {
            return 2;
        }
    }
}
