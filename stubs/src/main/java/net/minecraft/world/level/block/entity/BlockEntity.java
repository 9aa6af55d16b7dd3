// Stand-in for Minecraft 1.20.1 (not the real game): the base of a block's stored state.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
