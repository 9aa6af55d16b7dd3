// Stand-in for Applied Energistics 2 (not the real mod): the menu host of a wireless terminal, on the network
// its stack links to.
package appeng.helpers;

import appeng.api.implementations.menuobjects.IPortableTerminal;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.networking.security.IActionHost;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.items.tools.powered.WirelessTerminalItem;
import host.ItemStore;

import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class WirelessTerminalMenuHost implements IPortableTerminal, IEnergySource, IActionHost {
    private final CompoundTag grid;

    public WirelessTerminalMenuHost(Player player, Integer slot, ItemStack stack, BiConsumer<Player, Object> returnToMainMenu) {
        this.grid = WirelessTerminalItem.linkedGrid(stack);
    }

    @Override
    public MEStorage getInventory() {
        return grid == null ? null
                : (what, amount, mode, source) -> ItemStore.insert(grid, ((AEItemKey) what).stack(), amount, false);
    }

    /** False when the terminal is linked to no network. */
    public boolean rangeCheck() {
        // This only checks the link, while AE2 also needs a wireless access point in range.
        return grid != null;
    }
}
