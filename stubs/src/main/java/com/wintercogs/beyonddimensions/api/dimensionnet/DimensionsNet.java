// Stand-in for Beyond Dimensions (not the real mod): a storage network players are linked to.
package com.wintercogs.beyonddimensions.api.dimensionnet;

import com.wintercogs.beyonddimensions.api.storage.UnifiedStorage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class DimensionsNet {
    /** The net each player is linked to; in place of a world's saved nets. */
    public static final Map<Player, DimensionsNet> NETS = new HashMap<>();

    private final UnifiedStorage storage;

    public DimensionsNet(int capacity) {
        storage = new UnifiedStorage(capacity);
    }

    /** The player's net, or null. */
    public static DimensionsNet getNetFromPlayer(Player player) {
        return NETS.get(player);
    }

    public UnifiedStorage getUnifiedStorage() {
        return storage;
    }
}
