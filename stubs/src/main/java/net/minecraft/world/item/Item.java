// Stand-in for Minecraft 1.20.1 (not the real game): a kind of item, 64 to a stack.
package net.minecraft.world.item;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Item {
    public static final Item AIR = new Item("minecraft:air");

    private final String id;

    public Item(String id) {
        this.id = id;
    }

    public int getMaxStackSize() {
        // Always 64 here; the game's items vary, as 1 or 16.
        return 64;
    }

    /** Forge: the capabilities a stack of this item offers; none unless the item says so. */
    public <T> LazyOptional<T> getCapability(ItemStack stack, Capability<T> capability) {
        return LazyOptional.empty();
    }

    @Override
    public String toString() {
        return id;
    }
}
