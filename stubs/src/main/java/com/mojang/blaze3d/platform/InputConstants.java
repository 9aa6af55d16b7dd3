// Stand-in for Minecraft 1.20.1 (not the real game): keyboard keys, one object per code.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
    private InputConstants() {
    }

    /** getKey: a key code of -1 means the scan code names the key. */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM, SCANCODE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** getOrCreate */
        public synchronized Key m_84895_(int value) {
            return keys.computeIfAbsent(value, code -> new Key(this, code));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public String toString() {
            // Reads as KEYSYM:70, where the game gives the key's name.
            return type + ":" + value;
        }
    }
}
