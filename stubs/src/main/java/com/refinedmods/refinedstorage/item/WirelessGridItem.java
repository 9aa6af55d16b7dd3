// Stand-in for Refined Storage (not the real mod): a wireless grid; a normal one runs on energy kept
// on its stack's "Energy" tag.
package com.refinedmods.refinedstorage.item;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;

public class WirelessGridItem extends NetworkItem {
    public enum Type {
        NORMAL,
        CREATIVE
    }

    private final Type type;

    public WirelessGridItem(String id, Type type) {
        super(id);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(ItemStack stack, Capability<T> capability) {
        if (capability != ForgeCapabilities.ENERGY || type == Type.CREATIVE) {
            return LazyOptional.empty();
        }
        // Forge's IEnergyStorage can also receive energy and report a maximum; this one only reads
        // the Energy tag and takes from it.
        IEnergyStorage energy = new IEnergyStorage() {
            @Override
            public int getEnergyStored() {
                return stack.getOrCreateTag().m_128451_("Energy");
            }

            @Override
            public int extractEnergy(int maxExtract, boolean simulate) {
                int taken = Math.min(maxExtract, getEnergyStored());
                if (!simulate) {
                    stack.getOrCreateTag().putInt("Energy", getEnergyStored() - taken);
                }
                return taken;
            }
        };
        return LazyOptional.of(() -> (T) energy);
    }
}
