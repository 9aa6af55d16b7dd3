// Stand-in for Minecraft 1.20.1 (not the real game): an entity that wears equipment.
package net.minecraft.world.entity;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(MinecraftServer server) {
        super(server);
    }

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);
}
