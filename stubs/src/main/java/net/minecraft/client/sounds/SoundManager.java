// Stand-in for Minecraft 1.20.1 (not the real game): there is no sound device here, so a sound
// played is heard by no one.
package net.minecraft.client.sounds;

public class SoundManager {
    public void play(String sound) {
    }
}
