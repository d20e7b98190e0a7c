/*
 * Parses a palette from the reader at construction: a flag byte, a signed little-endian count of
 * three-byte colour entries packed into opaque ARGB ints, and, when the top flag bit is set, a
 * 24-bit count of 16-bit values read through a forked reader that is closed afterwards. The
 * getters hand back the stored arrays themselves.
 */
package app.forms.core.internal.system.PublicKeyEncryptedException;

import app.forms.util.data.common.lists.IntList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles.BinaryReader;
import app.forms.core.exceptions.ConfigException;

/**
 * Reads a colour palette and, when flagged, an alpha table.
 */
public class PaletteReader {
    private int flags;
    private int[] palette;
    private int[] alphaTable;

    public PaletteReader(BinaryReader payload) {
        this.read(payload);
    }

    private void read(BinaryReader payload) {
        flags = payload.readRawByte() & 255;
        // Only bit 7 is allowed; any of the low seven bits set rejects the data.
        if ((flags & 127) != 0) {
            throw new ConfigException("Bad palette version");
        } else {
            // A zero or negative count skips the loop and leaves an empty palette.
            short entryCount = payload.readLittleEndianShort();
            IntList colors = new IntList();

            int entryCountCheck;
            for(entryCountCheck = 0; entryCountCheck < entryCount; ++entryCountCheck) {
                int red = payload.readByte() & 255;
                int green = payload.readByte() << 8 & '\uffff';
                int blue = payload.readByte() << 16;
                // The first byte is the low byte, so bytes 0x10, 0x20, 0x30 give 0xFF302010.
                colors.add(-16777216 | blue | green | red);
            }

            this.palette = colors.toArray();
            if ((this.flags & 128) > 0) {
                entryCountCheck = payload.readUInt24();
                BinaryReader alphaStream = payload.fork();

                try {
                    IntList alphaValues = new IntList();

                    for(int i = 0; i < entryCountCheck; ++i) {
                        alphaValues.add(alphaStream.readLittleEndianShort());
                    }

                    this.alphaTable = alphaValues.toArray();
                } finally {
                    alphaStream.close();
                }
            }
        }
    }

    public int[] getColors() {
        return this.palette;
    }

    public int getColor(int index) {
        return this.palette[index];
    }

    /**
     * Returns the 16-bit table, which stays null when bit 7 of the flags was clear.
     */
    public int[] getIndices() {
        return this.alphaTable;
    }
}
