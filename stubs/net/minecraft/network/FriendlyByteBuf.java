// Stands in for Minecraft's FriendlyByteBuf: packet fields written to and read from a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public int readInt() {
        return source.readInt();
    }

    /** Writes a var-int: seven bits a byte, low bits first, the top bit set while more follow. */
    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void m_130087_(byte[] bytes) {
        source.writeBytes(bytes);
    }

    public byte[] m_130101_(int length) {
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    /** A string as its UTF-8 length and bytes. */
    public void m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        m_130087_(bytes);
    }

    public String m_130277_() {
        return new String(m_130101_(m_130242_()), StandardCharsets.UTF_8);
    }

    public void m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }
}
