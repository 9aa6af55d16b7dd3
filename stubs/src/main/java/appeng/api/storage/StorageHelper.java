// Stand-in for Applied Energistics 2 (not the real mod): storage operations charged to an energy source.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public final class StorageHelper {
    private StorageHelper() {
    }

    /** Inserts as much as fits; returns that amount. */
    public static long poweredInsert(IEnergySource energy, MEStorage storage, AEKey what, long amount,
            IActionSource source, Actionable mode) {
        // The energy argument is ignored here, while AE2 draws power for the insert.
        return storage.insert(what, amount, mode, source);
    }
}
