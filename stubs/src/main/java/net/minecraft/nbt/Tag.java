// Stand-in for Minecraft 1.20.1 (not the real game): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    /** 3 int, 8 string, 9 list, 10 compound. */
    byte getId();

    Tag copy();
}
