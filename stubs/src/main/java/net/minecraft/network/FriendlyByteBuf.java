// Stand-in for Minecraft 1.20.1 (not the real game): a growable byte buffer with varints.
package net.minecraft.network;

import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[16];
    private int writerIndex;
    private int readerIndex;

    /** writeVarInt: 7 bits a byte, low bits first, the high bit set while more bytes follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt: at most 5 bytes. */
    public int m_130242_() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            if (readerIndex >= writerIndex) {
                throw new IndexOutOfBoundsException("no more bytes to read");
            }
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            b = data[readerIndex++];
            result |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return result;
    }

    private void writeByte(int value) {
        if (writerIndex == data.length) {
            data = Arrays.copyOf(data, data.length * 2);
        }
        data[writerIndex++] = (byte) value;
    }
}
