/*
 * Converts a Texture between a packed BMP file image and its separate parts: an ExtendedRecord
 * info header, an optional palette or mask block, and the pixel bytes. populateMetrics splits a
 * texture whose layout stream holds the whole file, loading it through Image2 to fill the record
 * and palette, then copying every byte after them as pixels. serializeFont goes the other way,
 * returning the layout's bytes when a layout is set and otherwise writing a 14-byte file header
 * followed by the three parts. In both directions the record's extra field, which holds the header
 * size, and the palette length decide where pixel data begins.
 */
package app.lib.core.imaging.graphics.internal.bitmap;

import app.forms.core.records.ExtendedRecord;
import app.forms.core.records.Texture;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.engine.core.impl.bitmap.BmpFileHeader;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.sdk.core.imaging.header.CipherEngine;
import app.sdk.core.imaging.header.TableDescriptor;
import app.forms.imaging.drawing.Image2;

public final class FontTableWriter {
    // Packs each int little-endian into four bytes; the high byte is written as 0 when requested
    private static byte[] intsToBytes(final int[] values, final boolean bytes) {
        // Four bytes per int, so 3 ints give 12 bytes; 0x11223344 becomes 44 33 22 11, or 44 33 22
        // 00 when bytes is true.
        final byte[] result = new byte[values.length << 2];
        int i = 0;
        for (final int value : values) {
            result[i++] = (byte)value;
            result[i++] = (byte)(value >> 8);
            result[i++] = (byte)(value >> 16);
            result[i++] = (byte)(bytes ? 0 : (value >>> 24));
        }
        return result;
    }
    
    /**
     * Any depth other than 1, 4, 8, 16 or 24 falls back to 32, so 0 or 2 both return 32.
     */
    public static short toColorDepth(final int colorDepth) {
        switch (colorDepth) {
            case 1: {
                return 1;
            }
            case 4: {
                return 4;
            }
            case 8: {
                return 8;
            }
            case 16: {
                return 16;
            }
            case 24: {
                return 24;
            }
            default: {
                return 32;
            }
        }
    }
    
    public static byte[] serializeFont(final Texture texture) {
        // A texture that still has its layout stream is returned as those bytes unchanged, and its
        // source, palette and pixels are ignored.
        if (texture.getLayout() != null) {
            return texture.getLayout().toByteArray();
        }
        int length = 0;
        if (texture.getPalette() != null) {
            length = texture.getPalette().length;
        }
        // 14-byte file header, then the info header, the palette and the pixel data
        final byte[] buffer = new byte[14 + texture.getSource().getExtra() + length + texture.getPixels().length];
        final AbstractStream stream = new ByteArraySource(buffer);
        try {
            final BinaryWriter writer = new BinaryWriter(stream);
            try {
                final BmpFileHeader header = new BmpFileHeader();
                header.setFileSize(buffer.length);
                // For the same example the pixel data starts at 14 + 40 + 1024 = 1078, directly
                // after the palette.
                header.setDataOffset(14 + texture.getSource().getExtra() + length);
                header.writeTo(writer);
                texture.getSource().writeTo(writer);
                if (length > 0) {
                    writer.writeBytes(texture.getPalette());
                }
                writer.writeBytes(texture.getPixels());
            }
            finally {
                // The writer is disposed before the stream it wraps. The buffer stays usable after
                // both are disposed because it is returned directly.
                writer.dispose();
            }
        }
        finally {
            stream.dispose();
        }
        return buffer;
    }
    
    public static void populateMetrics(final Texture texture) {
        // Requires a non-null layout, since it is seeked and read with no null check.
        AbstractStream input = texture.getLayout();
        // Rewinds to the start so that Image2 reads the file from its first byte, whatever
        // position earlier reads left behind.
        input.seek(0L, 0);
        int dx = 0;
        final CipherEngine image = (CipherEngine)Image2.loadFromSource(input);
        try {
            final ExtendedRecord source = new ExtendedRecord();
            final TableDescriptor descriptor = image.getTable();
            // Masking to 0xFFFF reads the bit count as an unsigned 16-bit value before it is
            // mapped to a supported depth.
            source.setReserved(toColorDepth(descriptor.getBitCount() & 0xFFFF));
            source.setSizeA((int)descriptor.getOffset());
            source.setWidthA((int)descriptor.getLength());
            source.setSizeB((int)(long)descriptor.getCount());
            source.setWidthC(image.getHeight());
            source.setWidthB(image.getWidth());
            source.setCodeA(descriptor.getTableFlags());
            source.setVersion((short)1);
            source.setCodeB((int)descriptor.getBase());
            source.setCodeC((int)descriptor.getChecksum());
            source.setExtra((int)descriptor.getHeaderSize());
            texture.setSource(source);
            // compression types 3 and 6 carry color masks instead of a color table
            if (image.getCompression() == 3L || image.getCompression() == 6L) {
                Logger2.check(image.getTable().getEntries() != null);
                texture.setPalette(intsToBytes(image.getTable().getEntries(), false));
                // dx counts the palette bytes so the pixel offset below can skip them; it stays 0
                // when neither branch runs.
                dx += texture.getPalette().length;
            }
            else if (image.getSettings() != null) {
                // Offsets are packed with their high byte forced to 0, unlike the mask entries
                // above, which keep all four bytes.
                texture.setPalette(intsToBytes(image.getSettings().getOffsets(), true));
                dx += texture.getPalette().length;
            }
        }
        finally {
            if (image != null) {
                image.dispose();
            }
        }
        // Pixels start after the file header, info header and palette; for example 14 + 40 + 12
        // bytes of masks gives offset 66.
        input.seek(14 + texture.getSource().getExtra() + dx, 0);
        // Everything from that offset to the end of the stream is taken as pixel data, so any
        // trailing bytes are copied too.
        final int tc = (int)(input.getLength() - input.getPosition());
        final byte[] array = new byte[tc];
        input.read(array, 0, tc);
        texture.setPixels(array);
    }
}
