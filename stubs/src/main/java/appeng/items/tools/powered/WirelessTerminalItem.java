// Stand-in for Applied Energistics 2 (not the real mod): a wireless terminal, linked to a network by the
// number on its stack's "grid" tag.
package appeng.items.tools.powered;

import appeng.api.implementations.menuobjects.IMenuItem;
import appeng.helpers.WirelessTerminalMenuHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WirelessTerminalItem extends Item implements IMenuItem {
    /** The networks' storages (host.ItemStore tags), numbered from 1; in place of a world's grids. */
    public static final List<CompoundTag> GRIDS = new ArrayList<>();

    public WirelessTerminalItem(String id) {
        super(id);
    }

    /** The storage of the network the stack links to, or null. */
    public static CompoundTag linkedGrid(ItemStack stack) {
        int grid = stack.m_41782_() ? stack.m_41783_().m_128451_("grid") : 0;
        return grid > 0 && grid <= GRIDS.size() ? GRIDS.get(grid - 1) : null;
    }

    @Override
    public WirelessTerminalMenuHost getMenuHost(Player player, int inventorySlot, ItemStack stack, BlockPos pos) {
        return new WirelessTerminalMenuHost(player, inventorySlot, stack, (p, subMenu) -> {
        });
    }
}
