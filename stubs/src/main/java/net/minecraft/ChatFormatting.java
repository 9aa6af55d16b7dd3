// Stand-in for Minecraft 1.20.1 (not the real game): the chat colours the mod names.
package net.minecraft;

/**
 * Only six of Minecraft's colours.
 */
public enum ChatFormatting {
    AQUA, GRAY, GOLD, GREEN, YELLOW, RED
}
