// Stand-in for Minecraft 1.20.1 (not the real game): the type that names a registry's key.
package net.minecraft.core;

public interface Registry<T> {
}
