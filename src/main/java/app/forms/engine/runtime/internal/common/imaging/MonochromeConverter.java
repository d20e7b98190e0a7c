/*
 * Turns a bitmap into one bit per pixel by comparing the sum of three colour bytes of each 4-byte
 * pixel against 500. loadImage redraws the source into pixel format 2498570 when its format
 * differs, locks it, and copies the bytes into a PixelBuffer. packBits then emits a bit per pixel
 * and starts each row at a given byte stride. toBitmap places those bits in a new bitmap of format
 * 196865, and toBytes returns them packed to whole bytes per row. toBitmap sets invertThreshold to
 * true and nothing resets it, so toBytes on the same instance depends on earlier calls.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.engine.drawing.impl.util.BitWriter2;
import app.forms.compat.runtime.system.interop.MacroblockInfo;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.IntRectangle;


public class MonochromeConverter {
    /**
     * Selects which side of the threshold triggers writer.accumulate(): below 500 when false,
     * above 500 when true.
     */
    private boolean invertThreshold;
    private byte[] packBits(final PixelBuffer buffer, final int strideBytes) {
        // Each pixel row gets strideBytes bytes, so the output matches the layout the caller
        // passes in.
        final byte[] output = new byte[strideBytes * buffer.getHeight()];
        final BitWriter2 writer = new BitWriter2(output);
        final int pixelStride = buffer.getStride();
        for (int row = 0; row < buffer.getHeight(); row++) {
            int pixelIndex = row * pixelStride;
            // Seeking at the start of each row skips padding, so every row begins on its own byte
            // offset.
            writer.seek(row * strideBytes);
            final byte[] pixels = buffer.getPixels();
            for (int column = 0; column < buffer.getWidth(); column++) {
                // the sum of the three colour channels is compared against a fixed threshold
                final int brightness = (pixels[pixelIndex + 1] & 255) + (pixels[pixelIndex + 2] & 255) + (pixels[pixelIndex + 3] & 255);
                // The sum ranges from 0 to 765. For example, 200 + 200 + 150 = 550 passes only the
                // inverted test, and exactly 500 passes neither test.
                if (this.invertThreshold ? (brightness > 500) : (brightness < 500)) {
                    writer.accumulate();
                }
                writer.writeBit();
                // Each pixel spans 4 bytes; the test reads bytes 1 to 3 and skips byte 0.
                pixelIndex += 4;
            }
        }
        writer.flush();
        return output;
    }
    private static PixelBuffer loadImage(final BufferedBitmap source) {
        BufferedBitmap workingSource = null;
        try {
            // A source already in format 2498570 is used as is. Any other source is drawn into a
            // new bitmap of that format at the same resolution.
            if (source.getPixelFormat() != 2498570) {
                workingSource = new BufferedBitmap(source.getWidth(), source.getHeight(), 2498570);
                workingSource.setResolution(source.getDpiX(), source.getDpiY());
                final RenderContext g = ImageInfoReader.toColorModel(workingSource);
                try {
                    g.drawImageXY(source, 0, 0);
                }
                finally {
                    if (g != null) {
                        g.dispose();
                    }
                }
            }
            else {
                workingSource = source;
            }
            // Bytes are copied out while the region is locked, so the PixelBuffer stays usable
            // after the unlock and after a temporary bitmap is disposed.
            app.forms.imaging.drawing.core.image.PixelBuffer Buffer = workingSource.lockRegion(new IntRectangle(0, 0, workingSource.getWidth(), workingSource.getHeight()), 1, 2498570);
            try {
                return new PixelBuffer(Buffer);
            }
            finally {
                workingSource.unlockRegion(Buffer);
            }
        }
        finally {
            // Only a temporary redraw is disposed; the caller's source stays open.
            if (workingSource != source && workingSource != null) {
                workingSource.dispose();
            }
        }
    }
    public BufferedBitmap toBitmap(final BufferedBitmap source) {
        this.invertThreshold = true;
        final PixelBuffer buffer = loadImage(source);
        final BufferedBitmap output = new BufferedBitmap(source.getWidth(), source.getHeight(), 196865);
        try {
            output.setResolution(source.getDpiX(), source.getDpiY());
            app.forms.imaging.drawing.core.image.PixelBuffer OutBuffer = output.lockRegion(new IntRectangle(0, 0, output.getWidth(), output.getHeight()), 2, 196865);
            try {
                // The output bitmap's own stride sets the row width, so the packed rows line up
                // with its padded layout.
                final byte[] pixels = this.packBits(buffer, OutBuffer.getStride());
                MacroblockInfo.writeBytes(pixels, 0, OutBuffer.getData(), pixels.length);
            }
            finally {
                output.unlockRegion(OutBuffer);
            }
            return output;
        }
        catch (final Throwable exception) {
            output.dispose();
            throw exception;
        }
    }
    public byte[] toBytes(final BufferedBitmap source) {
        final PixelBuffer buffer = loadImage(source);
        // The row width is width / 8 rounded up: 10 pixels give 1 + 1 = 2 bytes, and 16 pixels
        // give 2.
        return this.packBits(buffer, buffer.getWidth() / 8 + ((buffer.getWidth() % 8 > 0) ? 1 : 0));
    }
}
