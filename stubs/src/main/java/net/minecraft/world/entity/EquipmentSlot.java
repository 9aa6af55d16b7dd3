// Stand-in for Minecraft 1.20.1 (not the real game): the equipment slots the mod reads.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    CHEST
}
