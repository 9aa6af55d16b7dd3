// Stand-in for Refined Storage (not the real mod): the mod's settings.
package com.refinedmods.refinedstorage;

import com.refinedmods.refinedstorage.config.ServerConfig;

public final class RS {
    public static final ServerConfig SERVER_CONFIG = new ServerConfig();

    private RS() {
    }
}
