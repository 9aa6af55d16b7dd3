// Stand-in for Forge 47 (not the real loader): the capabilities Forge defines that the mod asks for.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.energy.IEnergyStorage;

public final class ForgeCapabilities {
    public static final Capability<IEnergyStorage> ENERGY = new Capability<>("IEnergyStorage");

    private ForgeCapabilities() {
    }
}
