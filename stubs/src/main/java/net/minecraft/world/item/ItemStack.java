// Stand-in for Minecraft 1.20.1 (not the real game): a count of one item, with its NBT tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(Item.AIR, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == Item.AIR || count <= 0;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    /** copy, the tag copied too */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        // Unlike Minecraft, whose copy also carries over the pop time and Forge capability data,
        // this stub copies only the item, count and tag.
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Item.AIR : item;
    }

    /** hasTag */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return m_41619_() ? LazyOptional.empty() : item.getCapability(this, capability);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
