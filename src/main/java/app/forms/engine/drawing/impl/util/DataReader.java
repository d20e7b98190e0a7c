/*
 * Reads fixed-size values one after another from a single BinaryReader built over the given
 * stream, so the call order decides which bytes each value takes. The 16-bit, 32-bit and wider
 * reads pass through ByteSwap, while readByte, readBytes and readCharArray hand bytes on
 * unchanged.
 */
package app.forms.engine.drawing.impl.util;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.base.fonts.ByteSwap;

/**
 * Wraps a BinaryReader and swaps each raw (little-endian) read to big-endian through ByteSwap; every read advances
 * the shared underlying stream.
 */
public class DataReader {
    private BinaryReader reader;

    public DataReader(AbstractStream stream) {
        this.reader = new BinaryReader(stream);
    }

    public byte[] readBytes(int count) {
        return this.reader.readBytes(count);
    }

    public AbstractStream getSource() {
        return this.reader.getBaseStream();
    }

    public int readVarInt() {
        return ByteSwap.reverseInt(this.reader.readInt32());
    }

    public char[] readCharArray(int length) {
        char[] chars = new char[length];

        for(int i = 0; i < length; ++i) {
            // Masking with 255 stops negative bytes from widening to high char values; e.g. byte
            // -1 gives char 255, not 65535.
            chars[i] = (char)(this.reader.readRawByte() & 255);
        }

        return chars;
    }

    public long readLong() {
        return ByteSwap.reverseLong(this.reader.readUInt32());
    }

    public byte readByte() {
        return this.reader.readRawByte();
    }

    public int readInt() {
        return ByteSwap.reverseUnsignedShort(this.reader.readUInt16());
    }

    public short readShort() {
        return ByteSwap.reverseShort(this.reader.readInt16());
    }
}
