/*
 * Reads, queries and writes a cmap subtable built around a 256-entry byte array indexed by
 * character code. readTable must run first, because it allocates the array that newCache,
 * getCodeLength and writeSubtable all index. It discards one unsigned short, reads the language
 * and the 256 bytes, then lets the parent class continue reading. writeSubtable rebuilds the same
 * layout behind a zero leading field and hands the bytes and their length back in slot 0 of the
 * caller's arrays.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.util.base.Coercions;

/**
 * cmap subtable that maps 256 character codes to one-byte values.
 */
public class Latin1ClassTable extends CodePageMapper {
    Latin1ClassTable(int unicodeEncoding, int unicodePlatform, CmapTableSet parent) {
        super(unicodeEncoding, unicodePlatform, parent);
    }

    private int language;
    /**
     * Null until readTable runs; entry n holds the one-byte value for code n.
     */
    private byte[] classes;

    @Override
    public ResizableList<Long> newCache() {
        ResizableList<Long> result = new ResizableList<>();
        for (int i = 0; i < classes.length; i++) {
            // Only codes whose byte is non-zero go into the result, added as longs in ascending
            // code order.
            if (NumberValue.notEquals(new NumberValue(Coercions.toIntSafe(classes[i], 6)), NumberValue.ZERO)) {
                result.add(Coercions.toLong(i, 9));
            }
        }
        return result;
    }


    @Override
    public int getCodeLength(char c) {
        // Codes above 255 fall outside the array and map to 0 instead of throwing.
        if (c < 0 || c > ((1 << 8) - 1)) {
            return 0;
        }
        // Masking reads the byte as unsigned, so a stored -1 comes back as 255.
        return classes[c] & ((1 << 8) - 1);
    }

    @Override
    final void readTable(FontDataInput input) {

        input.readUnsignedShort();
        language = input.readUnsignedShort();

        classes = new byte[256];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = input.readByte();
        }
        // The parent reads only after the 256 bytes, so it sees the stream positioned past them.
        super.readTable(input);
    }

    @Override
    public void writeSubtable(byte[][] tables, long[] altLengths) {

        ByteBuffer2 stream = new ByteBuffer2();
        try {
            BinaryWriter writer = new BinaryWriter(stream, false);
            try {
                writer.writeUint16(0);
                // 262 is the whole written size: three 2-byte fields plus the 256 class bytes.
                writer.writeUint16(258 + 4);
                writer.writeUint16(language);
                writer.writeAll(classes);
            } finally {
                writer.dispose();
            }

            // Slot 0 of both arrays receives the result: the byte count first, then a copy of the
            // buffer read back from position 0.
            altLengths[0] = Coercions.toLong(stream.getLength(), 11);
            tables[0] = new byte[(int) Coercions.toLong(altLengths[0], 10)];
            stream.seek(0L, 0);
            stream.readInto(tables[0], 0, tables[0].length);
        } finally {
            stream.dispose();
        }
    }
}
