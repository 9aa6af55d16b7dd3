// Stand-in for Applied Energistics 2 (not the real mod): a portable cell, a storage carried as an item.
package appeng.items.tools.powered;

import appeng.api.implementations.menuobjects.IMenuItem;
import appeng.items.contents.PortableCellMenuHost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractPortableCell extends Item implements IMenuItem {
    protected AbstractPortableCell(String id) {
        super(id);
    }

    @Override
    public PortableCellMenuHost getMenuHost(Player player, int inventorySlot, ItemStack stack, BlockPos pos) {
        return new PortableCellMenuHost(player, inventorySlot, this, stack, (p, subMenu) -> {
        });
    }
}
