// Stand-in for Applied Energistics 2 (not the real mod): an item that opens a menu from where it is held.
package appeng.api.implementations.menuobjects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IMenuItem {
    /** The menu host of the stack in that inventory slot. */
    IPortableTerminal getMenuHost(Player player, int inventorySlot, ItemStack stack, BlockPos pos);
}
