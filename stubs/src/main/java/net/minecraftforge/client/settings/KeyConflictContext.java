// Stand-in for Forge 47 (not the real loader): when a key binding is in force.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    /** While a screen is open. */
    GUI;

    public boolean isActive() {
        return Minecraft.m_91087_().f_91080_ != null;
    }
}
