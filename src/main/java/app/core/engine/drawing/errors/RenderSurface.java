/*
 * Tells whether a stream holds a TIFF whose first directory lists the DNGVersion tag, holding the
 * stream's lock throughout and rewinding to offset 0 in the finally block.
 */
package app.core.engine.drawing.errors;

import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Header check of raw camera files: a TIFF file whose first directory holds the DNGVersion tag.
 */
public final class RenderSurface {
    private RenderSurface() {
    }

    public static boolean isBitmapHeader(PixelStreamWrapper stream) {
        synchronized (stream.getLock()) {
            try {
                byte[] head = new byte[8];
                stream.seek(0L, 0);
                if (stream.read(head, 0, 8) != 8) return false;
                // II means little-endian and MM big-endian; any other first two bytes reject the
                // file.
                boolean little = head[0] == 'I' && head[1] == 'I';
                if (!little && !(head[0] == 'M' && head[1] == 'M')) return false;
                if (value(head, 2, 2, little) != 42) return false;
                // Bytes 4 to 7 give the first directory's offset from the start of the file.
                long offset = value(head, 4, 4, little);
                byte[] count = new byte[2];
                stream.seek(offset, 0);
                if (stream.read(count, 0, 2) != 2) return false;
                int n = (int) value(count, 0, 2, little);
                // Each directory entry is 12 bytes with its tag in the first two, so a count of 3
                // reads 36 bytes.
                byte[] entries = new byte[12 * n];
                if (stream.read(entries, 0, entries.length) != entries.length) return false;
                for (int i = 0; i < n; i++) {
                    // 50706 = DNGVersion
                    if (value(entries, 12 * i, 2, little) == 50706) return true;
                }
                return false;
            } finally {
                stream.seek(0L, 0);
            }
        }
    }

    private static long value(byte[] b, int p, int size, boolean little) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            // Little-endian takes bytes from the highest index down, so bytes 2A 00 read
            // little-endian give 42.
            int k = little ? p + size - 1 - i : p + i;
            v = (v << 8) | (b[k] & 0xFF);
        }
        return v;
    }
}
