/*
 * Creates the mod's one Forge SimpleChannel and registers its two message types when common setup
 * fires. register only attaches a listener to the mod event bus, so it must run before that event.
 * The channel itself is built when the class loads.
 */
package com.example.fsweep.network;

import com.example.fsweep.SBStoreAddon;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server each accept only the exact string "1", so a peer with any other protocol
     * version is refused on this channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(SBStoreAddon.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private ModNetworking() {
    }

    public static void register(IEventBus modBus) {
        modBus.addListener(ModNetworking::onCommonSetup);
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // Ids are given out in registration order, so StoreAllPayload gets 0 and
        // EnabledModesPayload gets 1. Both sides must register in the same order for the ids to
        // match.
        int messageId = 0;
        CHANNEL.messageBuilder(StoreAllPayload.class, messageId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(StoreAllPayload::encode)
                .decoder(StoreAllPayload::decode)
                .consumerMainThread(StoreAllPayload::handle)
                .add();
        CHANNEL.messageBuilder(EnabledModesPayload.class, messageId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(EnabledModesPayload::encode)
                .decoder(EnabledModesPayload::decode)
                .consumerMainThread(EnabledModesPayload::handle)
                .add();
    }
}
