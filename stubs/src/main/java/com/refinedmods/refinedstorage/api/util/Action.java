// Stand-in for Refined Storage (not the real mod): whether an operation is carried out.
package com.refinedmods.refinedstorage.api.util;

public enum Action {
    /**
     * Refined Storage also has SIMULATE.
     */
    PERFORM
}
