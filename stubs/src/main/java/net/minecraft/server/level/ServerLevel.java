// Stand-in for Minecraft 1.20.1 (not the real game): a world on the server.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
