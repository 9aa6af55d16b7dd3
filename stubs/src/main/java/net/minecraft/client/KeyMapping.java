// Stand-in for Minecraft 1.20.1 with Forge (not the real game): a named key binding.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Key key;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.context = context;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /** Forge: the same key, and its conflict context active. */
    public boolean isActiveAndMatches(InputConstants.Key keyCode) {
        // No key-modifier check, unlike Forge's.
        return key.equals(keyCode) && context.isActive();
    }
}
