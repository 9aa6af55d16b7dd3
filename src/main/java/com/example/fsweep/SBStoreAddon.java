/*
 * Wires the mod together at load time: the constructor takes the mod event bus, registers the
 * network packets, hooks command registration and the player-login mode sync onto the Forge bus,
 * and runs ClientHandler's registration only on the client side.
 */
package com.example.fsweep;

import com.example.fsweep.client.ClientHandler;
import com.example.fsweep.command.FSweepCommand;
import com.example.fsweep.network.ModNetworking;
import com.example.fsweep.network.ModeSyncEvents;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SBStoreAddon.MOD_ID)
public class SBStoreAddon {

    public static final String MOD_ID = "fsweep";

    public SBStoreAddon() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // 注册所有网络包（两端都注册）
        ModNetworking.register(modBus);

        // 注册服务端命令
        MinecraftForge.EVENT_BUS.addListener(FSweepCommand::onRegisterCommands);

        // 注册模式同步（服务端：玩家登录时向客户端发送）
        MinecraftForge.EVENT_BUS.addListener(ModeSyncEvents::onPlayerLoggedIn);

        // 客户端独有的事件监听（按键、按钮）
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.register(modBus));
    }
}
