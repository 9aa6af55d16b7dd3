// Helper of the game host (not part of any real mod): makes, wears and describes the storages of
// the storage-mod stand-ins.
package host;

import appeng.items.tools.powered.PortableCellItem;
import appeng.items.tools.powered.WirelessTerminalItem;
import com.refinedmods.refinedstorage.item.NetworkItem;
import com.refinedmods.refinedstorage.item.WirelessGridItem;
import com.tom.storagemod.item.AdvWirelessTerminalItem;
import com.tom.storagemod.tile.StorageTerminalBlockEntity;
import com.wintercogs.beyonddimensions.api.dimensionnet.DimensionsNet;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class Storages {
    private final ServerLevel overworld;
    private final Map<String, Item> items = Map.of(
            "ae2", new WirelessTerminalItem("ae2:wireless_terminal"),
            "ae2_cell", new PortableCellItem("ae2:portable_item_cell"),
            "rs2", new WirelessGridItem("refinedstorage:wireless_grid", WirelessGridItem.Type.NORMAL),
            "toms", new AdvWirelessTerminalItem("toms_storage:adv_wireless_terminal"),
            "sb", new BackpackItem("sophisticatedbackpacks:backpack"),
            "fxnt", new net.fxnt.fxntstorage.backpack.BackpackItem("fxntstorage:backpack"));
    private int terminalsPlaced;

    /** The host's overworld, where a toms storage terminal is placed. */
    public Storages(ServerLevel overworld) {
        this.overworld = overworld;
    }

    /**
     * Makes one storage holding at most capacity items and returns its stack; "network" links the
     * player to a new net instead and returns the empty stack. Capacity 0: a terminal that reaches
     * no network, or a full backpack or cell. Null for an unknown name.
     */
    public ItemStack create(String name, int capacity, ServerPlayer player) {
        if (name.equals("network")) {
            DimensionsNet.NETS.put(player, new DimensionsNet(capacity));
            return ItemStack.f_41583_;
        }
        if (!items.containsKey(name)) {
            return null;
        }
        ItemStack stack = new ItemStack(items.get(name), 1);
        CompoundTag tag = stack.getOrCreateTag();
        switch (name) {
            case "ae2" -> {
                if (capacity > 0) {
                    WirelessTerminalItem.GRIDS.add(ItemStore.init(new CompoundTag(), capacity));
                    tag.putInt("grid", WirelessTerminalItem.GRIDS.size());
                }
            }
            case "rs2" -> {
                tag.putInt("Energy", 1000);
                if (capacity > 0) {
                    NetworkItem.NETWORKS.add(ItemStore.init(new CompoundTag(), capacity));
                    tag.putInt("NetworkId", NetworkItem.NETWORKS.size());
                }
            }
            case "toms" -> {
                if (capacity > 0) {
                    BlockPos pos = new BlockPos(terminalsPlaced++, 64, 0);
                    overworld.setBlockEntity(pos, new StorageTerminalBlockEntity(capacity));
                    tag.putInt("BindX", pos.x());
                    tag.putInt("BindY", pos.y());
                    tag.putInt("BindZ", pos.z());
                    tag.putString("BindDim", "minecraft:overworld");
                }
            }
            default -> ItemStore.init(tag, capacity);
        }
        return stack;
    }

    /** Wears the stack in the player's first free curio slot; false when none is free. */
    public boolean wearAsCurio(ServerPlayer player, ItemStack stack) {
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).orElse(null);
        for (SlotResult free : curios.findCurios(ItemStack::m_41619_)) {
            curios.setEquippedCurio(free.slotContext().identifier(), free.slotContext().index(), stack);
            return true;
        }
        return false;
    }

    /** One line per storage the player carries, wears or is linked to: its name and what it holds. */
    public List<String> describe(ServerPlayer player) {
        List<String> lines = new ArrayList<>();
        for (SlotResult worn : CuriosApi.getCuriosInventory(player).orElse(null).findCurios(stack -> !stack.m_41619_())) {
            describe(lines, worn.stack(), "curio slot " + worn.slotContext().index());
        }
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            describe(lines, inventory.m_8020_(slot), "inventory slot " + slot);
        }
        DimensionsNet net = DimensionsNet.getNetFromPlayer(player);
        if (net != null) {
            lines.add("network (linked): " + ItemStore.describe(net.getUnifiedStorage().items));
        }
        return lines;
    }

    private void describe(List<String> lines, ItemStack stack, String where) {
        for (Map.Entry<String, Item> kind : items.entrySet()) {
            if (!stack.m_41619_() && stack.m_41720_() == kind.getValue()) {
                CompoundTag store = switch (kind.getKey()) {
                    case "ae2" -> WirelessTerminalItem.linkedGrid(stack);
                    case "rs2" -> NetworkItem.linkedNetwork(stack);
                    case "toms" -> tomsStorage(stack.m_41783_());
                    default -> stack.m_41783_();
                };
                lines.add(kind.getKey() + " (" + where + "): " + (store == null ? "no network" : ItemStore.describe(store)));
            }
        }
    }

    private CompoundTag tomsStorage(CompoundTag bind) {
        BlockPos pos = new BlockPos(bind.m_128451_("BindX"), bind.m_128451_("BindY"), bind.m_128451_("BindZ"));
        return bind.m_128441_("BindX") && overworld.m_7702_(pos) instanceof StorageTerminalBlockEntity terminal
                ? terminal.storage : null;
    }
}
