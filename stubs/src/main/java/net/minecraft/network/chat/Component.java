// Stand-in for Minecraft 1.20.1 (not the real game): chat text, rendered through the lang files.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the player reads it. */
    String getString();

    /** copy */
    MutableComponent m_6881_();

    /** translatable(key) */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
