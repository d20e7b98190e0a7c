/*
 * Reads and writes a fixed-layout font record: a FontRecord header of five ints, eight flag bytes
 * and a 32-character family name, then a 64-character path and a 32-character name. readFrom picks
 * the tail by buffer size, either a numeric trailer or a third string that it discards, and fills
 * the fields that writeTo later emits. writeTo needs header, path, name and reserved to be set
 * first, as readFrom does. Strings are stored as 2-byte characters, cut at the first NUL on read
 * and padded with zero bytes on write.
 */
package app.base.lib.graphics.metafile.wmf.objects;

import app.forms.graphics.format.common.util.ByteCodec;

import java.util.Arrays;

public final class RecordCodec {
    FontRecord header;

    private String path;
    private String name;
    private int index;
    private int count;
    private int type;
    private int flags;
    private byte[] reserved;
    private int kind;

    /**
     * Decodes length 2-byte characters starting at offset, consuming 2*length bytes, and keeps
     * only those before the first NUL; with no NUL, all length characters are kept.
     */
    private static String readChars(byte[] bytes, int offset, int length) {
        char[] chars = new char[length];

        int i;
        for (i = 0; i < length; ++i) {
            chars[i] = ByteCodec.readChar(bytes, offset);
            offset += 2;
        }

        // the string ends at the first NUL character
        for (i = 0; i < length && chars[i] != 0; ++i) {
            ;
        }

        if (i < length) {
            char[] trimmed = new char[i];

            for (int j = 0; j < i; ++j) {
                trimmed[j] = chars[j];
            }

            chars = trimmed;
        }

        return new String(chars);
    }

    /**
     * Matches what writeTo emits: 28 header bytes, 64 family, 128 path, 64 name, 24 of ints and 10
     * reserved, 28+64+128+64+24+10 = 318.
     */
    public final int getRecordLength() {
        return 318;
    }

    /**
     * Returns the bytes consumed: 320 with the numeric trailer (284 + 36), or 348 when the third
     * string is read instead.
     */
    public final int readFrom(byte[] bytes, int offset) {
        int n = offset;
        this.header = new FontRecord();

        this.header.height = ByteCodec.readInt(bytes, n);
        n += 4;

        this.header.spacing = ByteCodec.readInt(bytes, n);
        n += 4;

        this.header.baseline = ByteCodec.readInt(bytes, n);
        n += 4;

        this.header.advance = ByteCodec.readInt(bytes, n);
        n += 4;

        this.header.weight = ByteCodec.readInt(bytes, n);
        n += 4;

        this.header.italicFlag = bytes[n++];
        this.header.underlineFlag = bytes[n++];
        this.header.outlineFlag = bytes[n++];
        this.header.shadowFlag = bytes[n++];
        this.header.embossFlag = bytes[n++];
        this.header.padding = bytes[n++];
        this.header.decorFlag = bytes[n++];
        this.header.extraFlag = bytes[n++];

        // Decodes the 32-character family name the same way readChars does, occupying 64 bytes.
        int pos = n;

        char[] family = new char[32];

        int len;
        for (len = 0; len < 32; ++len) {
            family[len] = ByteCodec.readChar(bytes, pos);
            pos += 2;
        }

        for (len = 0; len < 32 && family[len] != 0; ++len) {
            ;
        }

        if (len < 32) {
            char[] trimmed = new char[len];

            for (int j = 0; j < len; ++j) {
                trimmed[j] = family[j];
            }

            family = trimmed;
        }

        this.header.familyName = new String(family);
        n = pos;

        // Allocated in both branches so that writeTo can always copy 10 bytes; after the
        // string-tail branch, the array keeps its zero default.
        this.reserved = new byte[10];

        // buffers of up to 320 bytes carry the numeric trailer, longer ones a third string
        if (bytes.length - offset <= 320) {
            // The path holds 64 characters, so it spans 128 bytes.
            this.path = readChars(bytes, n, 32 + 32);
            n += 128;

            this.name = readChars(bytes, n, 32);
            n += 64;

            this.index = ByteCodec.readInt(bytes, n);
            n += 4;

            this.count = ByteCodec.readInt(bytes, n);
            n += 4;

            this.kind = ByteCodec.readInt(bytes, n);
            // Skips 4 extra bytes after kind; writeTo fills that slot with a zero int.
            n += 8;

            this.type = ByteCodec.readInt(bytes, n);
            n += 4;

            this.flags = ByteCodec.readInt(bytes, n);
            n += 4;

            for (len = 0; len < 10; ++len) {
                this.reserved[len] = bytes[n++];
            }

            // Skips 2 bytes after the reserved block to end at 320 bytes; writeTo does not emit
            // them.
            n += 2;
        } else {
            this.path = readChars(bytes, n, 32 + 32);
            n += 128;

            this.name = readChars(bytes, n, 32);
            n += 64;

            // The third string is decoded but not stored; only its 64 bytes are consumed.
            readChars(bytes, n, 32);
            n += 64;
        }

        return n - offset;
    }

    /**
     * Returns the position after the record (pos + 318), not a length; header, path, name and
     * reserved must be non-null.
     */
    public final int writeTo(byte[] bytes, int pos) {
        FontRecord font = this.header;
        ByteCodec.putInt(bytes, pos, font.height);
        pos += 4;

        ByteCodec.putInt(bytes, pos, font.spacing);
        pos += 4;

        ByteCodec.putInt(bytes, pos, font.baseline);
        pos += 4;

        ByteCodec.putInt(bytes, pos, font.advance);
        pos += 4;

        ByteCodec.putInt(bytes, pos, font.weight);
        pos += 4;

        bytes[pos++] = font.italicFlag;
        bytes[pos++] = font.underlineFlag;
        bytes[pos++] = font.outlineFlag;
        bytes[pos++] = font.shadowFlag;
        bytes[pos++] = font.embossFlag;
        bytes[pos++] = font.padding;
        bytes[pos++] = font.decorFlag;
        bytes[pos++] = font.extraFlag;

        int length;
        writeFamily:
        {
            // Family names longer than 32 characters are truncated, and shorter ones are padded
            // with zero bytes to fill 64 bytes.
            if (font.familyName.length() < 32) {
                length = font.familyName.length();
            } else {
                length = 32;
            }

            int i = 0;

            while (true) {
                if (i >= length) {
                    break writeFamily;
                }

                ByteCodec.putChar(bytes, pos, font.familyName.charAt(i));
                pos += 2;

                ++i;
            }
        }

        if (length < 32) {
            // Example: a 5-character name writes 10 bytes, then pads (32-5)<<1 = 54 zero bytes.
            Arrays.fill(bytes, pos, pos + ((32 - length) << 1), (byte) 0);
            pos += (32 - length) << 1;
        }

        // The path uses the same truncate-and-pad scheme at 64 characters, or 128 bytes.
        if (this.path.length() < 32 + 32) {
            length = this.path.length();
        } else {
            length = 32 + 32;
        }

        int j = 0;

        while (true) {
            if (j >= length) {
                break;
            }

            ByteCodec.putChar(bytes, pos, this.path.charAt(j));
            pos += 2;

            ++j;
        }

        if (length < 32 + 32) {
            Arrays.fill(bytes, pos, pos + ((64 - length) << 1), (byte) 0);
            pos += (64 - length) << 1;
        }

        if (this.name.length() < 32) {
            length = this.name.length();
        } else {
            length = 32;
        }

        int k = 0;

        while (true) {
            if (k >= length) {
                break;
            }

            ByteCodec.putChar(bytes, pos, this.name.charAt(k));
            pos += 2;

            ++k;
        }

        if (length < 32) {
            Arrays.fill(bytes, pos, pos + ((32 - length) << 1), (byte) 0);
            pos += (32 - length) << 1;
        }

        ByteCodec.putInt(bytes, pos, this.index);
        pos += 4;

        ByteCodec.putInt(bytes, pos, this.count);
        pos += 4;

        ByteCodec.putInt(bytes, pos, this.kind);
        pos += 4;

        // Placeholder int that readFrom skips over after kind.
        ByteCodec.putInt(bytes, pos, 0);
        pos += 4;

        ByteCodec.putInt(bytes, pos, this.type);
        pos += 4;

        ByteCodec.putInt(bytes, pos, this.flags);
        pos += 4;

        System.arraycopy(this.reserved, 0, bytes, pos, 10);
        pos += 10;

        return pos;
    }
}
