// Stand-in for Applied Energistics 2 (not the real mod): the menu host of a portable cell, whose storage is
// kept on the cell's own stack.
package appeng.items.contents;

import appeng.api.implementations.menuobjects.IPortableTerminal;
import appeng.api.networking.energy.IEnergySource;
import appeng.api.stacks.AEItemKey;
import appeng.api.storage.MEStorage;
import appeng.items.tools.powered.AbstractPortableCell;
import host.ItemStore;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PortableCellMenuHost implements IPortableTerminal, IEnergySource {
    private final ItemStack stack;

    public PortableCellMenuHost(Player player, Integer slot, AbstractPortableCell cell, ItemStack stack,
            BiConsumer<Player, Object> returnToMainMenu) {
        this.stack = stack;
    }

    @Override
    public MEStorage getInventory() {
        // The mode is ignored, so a simulated insert still stores, unlike AE2.
        return (what, amount, mode, source) -> ItemStore.insert(stack.getOrCreateTag(), ((AEItemKey) what).stack(), amount, false);
    }
}
