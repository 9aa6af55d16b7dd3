// Stand-in for Refined Storage (not the real mod): an item linked to a network by the number on its
// stack's "NetworkId" tag.
package com.refinedmods.refinedstorage.item;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.security.ISecurityManager;
import com.refinedmods.refinedstorage.api.util.Action;
import host.ItemStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class NetworkItem extends Item {
    /** The networks' storages (host.ItemStore tags), numbered from 1; in place of a world's networks. */
    public static final List<CompoundTag> NETWORKS = new ArrayList<>();

    protected NetworkItem(String id) {
        super(id);
    }

    /** The storage of the network the stack links to, or null. */
    public static CompoundTag linkedNetwork(ItemStack stack) {
        int id = stack.m_41782_() ? stack.m_41783_().m_128451_("NetworkId") : 0;
        return id > 0 && id <= NETWORKS.size() ? NETWORKS.get(id - 1) : null;
    }

    /** Hands the linked network to onNetwork, or a message to onError when there is none. */
    public void applyNetwork(MinecraftServer server, ItemStack stack, Consumer<INetwork> onNetwork, Consumer<Component> onError) {
        CompoundTag storage = linkedNetwork(stack);
        if (storage == null) {
            onError.accept(Component.m_237113_("Not linked to a network"));
            return;
        }
        onNetwork.accept(new INetwork() {
            @Override
            public ItemStack insertItem(ItemStack toInsert, int size, Action action) {
                return ItemStore.insertRest(storage, toInsert, size, false);
            }

            @Override
            public ISecurityManager getSecurityManager() {
                // No security cards: everyone may do everything.
                return (permission, player) -> true;
            }
        });
    }
}
