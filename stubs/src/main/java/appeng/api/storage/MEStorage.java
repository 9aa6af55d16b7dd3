// Stand-in for Applied Energistics 2 (not the real mod): a storage of keyed amounts.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public interface MEStorage {
    /** Puts up to amount of what in; returns how much went in. */
    long insert(AEKey what, long amount, Actionable mode, IActionSource source);
}
