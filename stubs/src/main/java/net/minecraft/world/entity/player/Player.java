// Stand-in for Minecraft 1.20.1 (not the real game): a player, its inventory and open menu.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final CompoundTag persistentData = new CompoundTag();
    /** containerMenu: the menu open now, the player's InventoryMenu when none. */
    public AbstractContainerMenu f_36096_ = new InventoryMenu();

    protected Player(MinecraftServer server) {
        super(server);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** displayClientMessage; only a client's player has a screen to show it on. */
    public void m_5661_(Component message, boolean overlay) {
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        // Gives the chest armor for any slot; the game reads the slot asked for.
        return inventory.f_35975_.get(2);
    }
}
