// Stand-in for Refined Storage (not the real mod): what a player may do on a network.
package com.refinedmods.refinedstorage.api.network.security;

public enum Permission {
    INSERT,
    MODIFY
}
