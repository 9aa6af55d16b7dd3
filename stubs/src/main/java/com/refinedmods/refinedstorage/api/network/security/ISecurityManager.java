// Stand-in for Refined Storage (not the real mod): who may do what on a network.
package com.refinedmods.refinedstorage.api.network.security;

import net.minecraft.world.entity.player.Player;

public interface ISecurityManager {
    boolean hasPermission(Permission permission, Player player);
}
