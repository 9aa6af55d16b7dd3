// Stand-in for Forge 47 (not the real loader): stored energy.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    int getEnergyStored();

    /** Takes up to that much; returns what was (or, simulated, would be) taken. */
    int extractEnergy(int maxExtract, boolean simulate);
}
