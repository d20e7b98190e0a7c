/*
 * Text-output record that can be built from a string, read from a buffer with parse, and
 * serialised again with computeSize and write. The constructors encode the string into data with
 * the given charset. parse fills location, flags, optional bounds, the raw bytes and any
 * per-character values, but not text. Callers size the target array with computeSize before write,
 * which returns the position after the record.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.formats.core.flags.ProtocolFlags;
import app.forms.media.imaging.core.errors.ImagingException;
import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class TextRecord extends BaseRecord {
    public TextRecord() {
    }

    /**
     * This form leaves flags at 0, so no rectangle is written.
     */
    public TextRecord(String text, Charset charset, Point location) {
        ByteBuffer buffer = charset.encode(text);
        byte[] d = new byte[buffer.remaining()];
        buffer.get(d);
        this.data = d;
        this.location = location;
        this.text = text;
    }

    public TextRecord(String text, Charset charset, Rectangle bounds) {
        this(text, charset, bounds, null);
    }

    /**
     * Sets BIT_2 so the rectangle is serialised. Per-character values are kept, as a copy, only
     * when their count equals the string's char count, and are dropped otherwise.
     */
    public TextRecord(String text, Charset charset, Rectangle bounds, int[] indices) {
        ByteBuffer buffer = charset.encode(text);
        byte[] d = new byte[buffer.remaining()];
        buffer.get(d);
        this.data = d;
        this.location = bounds.getLocation();
        this.bounds = bounds;
        this.flags = ProtocolFlags.BIT_2;
        this.text = text;
        if (indices != null && text.toCharArray().length == indices.length) {
            this.indices = indices.clone();
        }
    }

    // Layout: y, x, length, options, optional rectangle, padded string, optional per-character values.
    public final int parse(byte[] data, int offset, int size) throws ImagingException {
        // Coordinates are stored y first, so x is read from offset + 2.
        this.location = new Point(ByteCodec.readShort(data, offset + 2), ByteCodec.readShort(data, offset));
        int spos = offset + 4;
        short len = ByteCodec.readShort(data, spos);
        spos += 2;
        this.flags = ByteCodec.readShort(data, spos);
        spos += 2;
        // Either flag bit means an 8-byte rectangle follows the option word.
        if ((this.flags & (ProtocolFlags.BIT_2 | ProtocolFlags.BIT_4)) != 0) {
            this.bounds = ByteCodec.readRectShort(data, spos);
            spos += 8;
        }
        // copyRange throws when len is negative or runs past the buffer.
        this.data = BaseRecord.copyRange(data, spos, len);
        // The string is padded to even length: len 5 advances 6 bytes, len 4 advances 4.
        spos += ((len + 1) / 2) << 1;
        // Any space left is read as 16-bit per-character values, capped at len entries and at what
        // fits. With len 3 and 10 bytes left, 3 values are read.
        if (spos < size - 1) {
            this.indices = new int[Math.min(len, (size - spos) / 2)];
            for (int i = 0; i < this.indices.length; i++) {
                this.indices[i] = ByteCodec.readShort(data, spos);
                spos += 2;
            }
        }
        // Returns the number of bytes consumed from offset.
        return spos - offset;
    }

    /**
     * The size is 8 bytes of fixed fields, plus the string padded to even length, plus 8 when a
     * rectangle flag is set, plus 2 per per-character value. For example, 5 data bytes, BIT_2 and
     * 5 values give 8 + 6 + 8 + 10 = 32.
     */
    public final int computeSize() {
        int sz = ByteCodec.alignEven(this.data.length);
        sz += 8;
        if ((this.flags & (ProtocolFlags.BIT_2 | ProtocolFlags.BIT_4)) != 0) {
            sz += 8;
        }
        if (this.indices != null) {
            return sz + (this.indices.length << 1);
        }
        return sz;
    }

    /**
     * Writes the parse layout at pos, y before x, truncating each value to 16 bits. arr must hold
     * computeSize() bytes from pos, and the pad byte after an odd-length string keeps whatever arr
     * held.
     */
    public final int write(byte[] arr, int pos) {
        ByteCodec.putShort(arr, pos, (short) this.location.y);
        pos += 2;
        ByteCodec.putShort(arr, pos, (short) this.location.x);
        pos += 2;
        ByteCodec.putShort(arr, pos, (short) this.data.length);
        pos += 2;
        ByteCodec.putShort(arr, pos, (short) this.flags);
        pos += 2;
        if ((this.flags & (ProtocolFlags.BIT_2 | ProtocolFlags.BIT_4)) != 0) {
            ByteCodec.putRectXY(arr, pos, this.bounds);
            pos += 8;
        }
        System.arraycopy(this.data, 0, arr, pos, this.data.length);
        pos += ByteCodec.alignEven(this.data.length);
        if (this.indices != null) {
            for (int i = 0; i < this.indices.length; i++) {
                ByteCodec.putShort(arr, pos, (short) this.indices[i]);
                pos += 2;
            }
        }
        return pos;
    }
}
