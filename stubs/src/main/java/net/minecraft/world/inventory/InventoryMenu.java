// Stand-in for Minecraft 1.20.1 (not the real game): the menu of a player's own inventory, open
// when no other is.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
