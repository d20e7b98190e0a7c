/*
 * Reads the whole stream once and walks its boxes. This records the colour state or ICC profile
 * and copies the codestream into the inherited data field. After that, the base decoder reads the
 * header, and the colour information is put on the first image.
 */
package app.imaging.core.codecs.formats.raster.jp2;

import app.forms.imaging.codec.core.decoder.ColorConversion;
import app.forms.imaging.codec.core.decoder.DecodeStream;
import app.forms.imaging.codec.core.decoder.EntryContext;
import app.forms.imaging.codec.core.decoder.ValidatorAdapter;

/**
 * Decoder of a JP2 file: walks its boxes for the colour specification (an enumerated colour space
 * or an embedded ICC profile) and the contiguous codestream box, then decodes that codestream.
 */
public class ArithmeticDecoder extends ValidatorAdapter {
    private static final int JP2H = 0x6A703268;
    private static final int COLR = 0x636F6C72;
    private static final int JP2C = 0x6A703263;

    private int colorState;
    private byte[] icc;

    @Override
    public boolean readHeader(DecodeStream stream, EntryContext context, ColorConversion[] image) {
        // The file is only walked while data is unset, so later calls reuse the codestream that
        // was already copied.
        if (data == null) {
            byte[] file = readAll(stream);
            if (!walk(file, 0, file.length)) {
                return false;
            }
        }
        // Colour information is only applied once the base decoder has accepted the header.
        if (!super.readHeader(stream, context, image)) {
            return false;
        }
        image[0].setState(colorState);
        if (icc != null) {
            image[0].setData(icc);
            // Masking with 0xFFFFFFFFL widens the ICC length to a non-negative long.
            image[0].setColorSpace(icc.length & 0xFFFFFFFFL);
        }
        return true;
    }

    /** Reads the boxes in [from, to); true once the codestream box is found. */
    private boolean walk(byte[] f, int from, int to) {
        int p = from;
        while (p + 8 <= to) {
            long len = u32(f, p);
            int type = (int) u32(f, p + 4);
            int head = 8;
            // A length of 1 means the true 64-bit length follows in the next 8 bytes, so the
            // header grows to 16.
            if (len == 1 && p + 16 <= to) {
                len = (u32(f, p + 8) << 32) | u32(f, p + 12);
                head = 16;
            } else if (len == 0) {
                // A length of 0 makes the box run to the end of the range.
                len = to - p;
            }
            // A length shorter than its header, or one that runs past the range, is clamped to the
            // range end. For example, with p 0, len 4 and to 20, the box becomes 20 bytes long.
            if (len < head || p + len > to) {
                len = to - p;
            }
            int body = p + head;
            int end = (int) (p + len);
            if (type == JP2H) {
                // JP2H is a container, so its body is walked for its own boxes.
                walk(f, body, end);
            } else if (type == COLR && end - body >= 3) {
                int method = f[body] & 0xFF;
                if (method == 1 && end - body >= 7) {
                    // Method 1 holds the enumerated colour space in the four bytes after the first
                    // three body bytes.
                    colorState = colorState((int) u32(f, body + 3));
                } else if (method == 2) {
                    // Method 2 holds the ICC profile, which runs from the fourth body byte to the
                    // end of the box.
                    icc = java.util.Arrays.copyOfRange(f, body + 3, end);
                }
            } else if (type == JP2C) {
                data = java.util.Arrays.copyOfRange(f, body, end);
                return true;
            }
            // The next box starts where this one ends. For example, a 20-byte box at p 0 moves p
            // to 20.
            p = end;
        }
        return false;
    }

    /** Colour space number of an enumerated JP2 colour space: sRGB 1, grey 2, sYCC 3, e-YCC 4, CMYK 5. */
    private static int colorState(int enumerated) {
        switch (enumerated) {
            case 16:
                return 1;
            case 17:
                return 2;
            case 18:
                return 3;
            case 24:
                return 4;
            case 12:
                return 5;
            default:
                return -1;
        }
    }

    private static long u32(byte[] f, int p) {
        // Reads four bytes big-endian as an unsigned value. For example, the bytes 00 00 00 14
        // give 20.
        return ((f[p] & 0xFFL) << 24) | ((f[p + 1] & 0xFFL) << 16) | ((f[p + 2] & 0xFFL) << 8) | (f[p + 3] & 0xFFL);
    }
}
