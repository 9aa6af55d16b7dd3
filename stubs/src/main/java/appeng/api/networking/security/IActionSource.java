// Stand-in for Applied Energistics 2 (not the real mod): who is acting on a storage.
package appeng.api.networking.security;

import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    static IActionSource ofPlayer(Player player) {
        return ofPlayer(player, null);
    }

    static IActionSource ofPlayer(Player player, IActionHost host) {
        // Both arguments are ignored here, while AE2's source keeps the player and host.
        return new IActionSource() {
        };
    }
}
