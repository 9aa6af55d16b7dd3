// Placeholder by the lead so the host compiles; helper-2 replaces it with the real one.
package host;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class Storages {
    public Storages(MinecraftServer server, ServerLevel overworld) {
    }

    public ItemStack create(String name, int capacity, ServerPlayer player) {
        return null;
    }

    public void wearAsCurio(ServerPlayer player, ItemStack stack) {
    }

    public List<String> describe(ServerPlayer player) {
        return List.of();
    }
}
