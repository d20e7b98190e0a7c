/*
 * Gives a bitmap's pixels to a caller as a byte buffer and takes them back. lock checks the
 * rectangle, reads it row by row from the BufferedImage as ARGB ints and packs each pixel into the
 * requested format, premultiplying for PARGB. It then records the rectangle and flags. unlock
 * needs a lock taken first and, when flag 2 was given, unpacks the buffer back into the same
 * rectangle through writeBack. The locked field allows only one lock at a time on this object.
 */
package app.forms.system.drawing.imaging.locking;

import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

import java.awt.image.BufferedImage;

/**
 * LockBits and UnlockBits of a bitmap: copies a rectangle of its pixels into a byte buffer in the
 * requested pixel format (rows of stride bytes, each pixel B, G, R[, A]) and, for a lock that
 * allows writing (flag 2), copies the buffer back on unlock. One region can be locked at a time.
 */
public final class RegionLock {
    /**
     * The only formats bytesPerPixel accepts; any other format throws NotSupportedException before
     * anything is copied.
     */
    private static final int FORMAT_24BPP_RGB = 0x21808;
    private static final int FORMAT_32BPP_RGB = 0x22009;
    private static final int FORMAT_32BPP_ARGB = 0x26200A;
    private static final int FORMAT_32BPP_PARGB = 0xE200B;

    private final BufferedBitmap owner;
    private boolean locked;
    private IntRectangle rect;
    private int flags;

    public RegionLock(BufferedBitmap owner) {
        this.owner = owner;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Locks the rectangle and returns its pixels. flags: 1 read, 2 write, 3 both. The recorder
     * argument is accepted for callers that record drawing; pixels are copied the same way.
     */
    public PixelBuffer lock(IntRectangle rect, int flags, int format, boolean appendToRecorder) {
        if (locked) {
            throw new InvalidStateException("Bitmap region is already locked");
        }
        BufferedImage image = owner.getBufferedImage();
        // The rectangle must be non-empty and lie wholly inside the image; zero width or height is
        // refused too.
        if (rect.getX() < 0 || rect.getY() < 0 || rect.getWidth() <= 0 || rect.getHeight() <= 0
                || rect.getX() + rect.getWidth() > image.getWidth() || rect.getY() + rect.getHeight() > image.getHeight()) {
            throw new ArgumentException("The locked rectangle must lie inside the bitmap", "rect");
        }
        int bytesPerPixel = bytesPerPixel(format);
        int width = rect.getWidth();
        int height = rect.getHeight();
        // Row length comes from PixelBuffer.scanlineSize, so a row may be longer than width times
        // bytes per pixel and every row starts at y * stride.
        int stride = PixelBuffer.scanlineSize(width, bytesPerPixel * 8);
        byte[] bytes = new byte[stride * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            // Reads one row at a time as ARGB ints into the reused row array.
            image.getRGB(rect.getX(), rect.getY() + y, width, 1, row, 0, width);
            int pos = y * stride;
            for (int x = 0; x < width; x++) {
                int argb = row[x];
                int a = argb >>> 24;
                int r = argb >> 16 & 255;
                int g = argb >> 8 & 255;
                int b = argb & 255;
                // Premultiplies with integer division. Example: r 200, a 128 gives 200 * 128 / 255
                // = 100.
                if (format == FORMAT_32BPP_PARGB) {
                    r = r * a / 255;
                    g = g * a / 255;
                    b = b * a / 255;
                }
                bytes[pos++] = (byte) b;
                bytes[pos++] = (byte) g;
                bytes[pos++] = (byte) r;
                if (bytesPerPixel == 4) {
                    // The 32bpp RGB format always writes 255 in the fourth byte; the ARGB formats
                    // write the real alpha.
                    bytes[pos++] = (byte) (format == FORMAT_32BPP_RGB ? 255 : a);
                }
            }
        }
        // The state is set only after the copy succeeds, so a failed lock leaves the region
        // unlocked.
        this.rect = rect;
        this.flags = flags;
        this.locked = true;
        return new PixelBuffer(width, height, format, stride, 0, bytes);
    }

    /** Ends the lock; a lock taken with the write flag copies the buffer's pixels back first. */
    public void unlock(PixelBuffer data) {
        if (!locked) {
            throw new InvalidStateException("Bitmap region is not locked");
        }
        try {
            // Only bit 2 of the flags is tested, so a read-only lock (flag 1) or a null buffer
            // just ends the lock.
            if ((flags & 2) != 0 && data != null) {
                writeBack(data);
            }
        } finally {
            // Runs in finally, so the lock ends even when writeBack throws.
            locked = false;
            rect = null;
        }
    }

    private void writeBack(PixelBuffer data) {
        int format = data.getPixelFormat();
        int bytesPerPixel = bytesPerPixel(format);
        byte[] bytes = (byte[]) data.getData().getValue().getData();
        BufferedImage image = owner.getBufferedImage();
        // Clips to the smaller of the locked rectangle and the buffer, so a smaller buffer updates
        // only its own part.
        int width = Math.min(rect.getWidth(), data.getWidth());
        int height = Math.min(rect.getHeight(), data.getHeight());
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            int pos = y * data.getStride();
            for (int x = 0; x < width; x++) {
                int b = bytes[pos++] & 255;
                int g = bytes[pos++] & 255;
                int r = bytes[pos++] & 255;
                // 24bpp and 32bpp RGB pixels come back opaque, alpha 255, whatever the buffer
                // holds.
                int a = bytesPerPixel == 4 && format != FORMAT_32BPP_RGB ? bytes[pos] & 255 : 255;
                if (bytesPerPixel == 4) {
                    pos++;
                }
                // Undoes premultiplication, capped at 255. Example: stored 100 with a 128 gives
                // 100 * 255 / 128 = 199. Alpha 0 keeps the stored components and alpha 255 needs
                // no division.
                if (format == FORMAT_32BPP_PARGB && a != 0 && a != 255) {
                    r = Math.min(255, r * 255 / a);
                    g = Math.min(255, g * 255 / a);
                    b = Math.min(255, b * 255 / a);
                }
                row[x] = a << 24 | r << 16 | g << 8 | b;
            }
            // Writes the whole row at the rectangle's left edge, at the same offset it was read
            // from.
            image.setRGB(rect.getX(), rect.getY() + y, width, 1, row, 0, width);
        }
    }

    private static int bytesPerPixel(int format) {
        switch (format) {
            case FORMAT_24BPP_RGB:
                return 3;
            case FORMAT_32BPP_RGB:
            case FORMAT_32BPP_ARGB:
            case FORMAT_32BPP_PARGB:
                return 4;
            default:
                throw new NotSupportedException("Locking bits is not supported for pixel format "
                        + Integer.toHexString(format) + " (" + AbstractImageEncoder.getBitsPerPixel(format) + " bpp)");
        }
    }
}
