package app.forms.imaging.surfaces;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.graphics.codec.SampleReader.ChannelBuffer;
import app.forms.imaging.graphics.codec.SampleReader.ColorPlane;
import app.forms.imaging.internal.common.tiles.ImageTile;
import app.forms.runtime.platform.io.AbstractStream;
import imaging.core.internal.raw.directory.DirectoryContext;
import imaging.sdk.core.graphics.jfif.JpegImage;
import java.io.IOException;

/**
 * Image of a raw camera (DNG) file: the raw samples are demosaiced, white balanced with the
 * camera's as-shot neutral, scaled between the black and white levels and gamma encoded.
 * Saving writes the picture as JPEG (raw files are not written).
 */
public final class PlaneImage extends ImageEffect {
    private int width;
    private int height;

    /** Reads the file's raw layout into planes[0], its tags into contexts[0], its samples into buffers[0]. */
    public static void readPlanes(PixelStreamWrapper stream, ColorPlane[] planes, DirectoryContext[] contexts,
                                  ChannelBuffer[] buffers) {
        byte[] file;
        try {
            // Rewinding first makes readAllBytes take the whole file, wherever the stream was
            // left.
            stream.seek(0L, 0);
            file = stream.asInputStream().readAllBytes();
        } catch (IOException e) {
            // Only the message of the I/O error is carried into the format error.
            throw new PdfFormatException("The raw file cannot be read: " + e.getMessage());
        }
        ColorPlane plane = planes[0];
        // Only index 0 of each array is used. The arrays serve as output slots for the caller.
        plane.readLayout(file, contexts[0].getEntryInfo());
        buffers[0].setSamples(plane.decode(), plane.getWidth(), plane.getHeight(), plane.getSamplesPerPixel());
    }

    /** Turns the plane's samples into the pixels of this image. */
    public void renderTile(ColorPlane plane, DirectoryContext context, ChannelBuffer buffer, ImageTile tile) {
        int w = buffer.getWidth();
        int h = buffer.getHeight();
        double black = plane.getBlackLevel();
        // At least 1, so the division below never meets zero or a negative range when white is at
        // or below black. With black 1000 and white 5000, a sample of 3000 scales to 0.5.
        double range = Math.max(1.0, plane.getWhiteLevel() - black);
        double[] gain = {1.0, 1.0, 1.0};
        double[] neutral = plane.getNeutral();
        // All three components must be positive, or the gains stay at 1 and no division by zero
        // happens. A neutral of {0.5, 1.0, 0.8} gives gains {2.0, 1.0, 1.25}.
        if (neutral != null && neutral[0] > 0 && neutral[1] > 0 && neutral[2] > 0) {
            // as-shot neutral: the camera's value of white; green keeps its scale
            gain = new double[] {neutral[1] / neutral[0], 1.0, neutral[1] / neutral[2]};
        }
        int[] argb = new int[w * h];
        double[] rgb = new double[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Three or more channels are taken as full colour. Fewer means a colour filter
                // mosaic read from channel 0.
                if (buffer.getChannels() >= 3) {
                    for (int c = 0; c < 3; c++) rgb[c] = buffer.get(x, y, c);
                } else {
                    interpolate(plane, buffer, x, y, rgb);
                }
                int p = 0xFF000000;
                for (int c = 0; c < 3; c++) {
                    // The value is clamped to 0..1 before the curve, so samples out of range
                    // become black or full intensity.
                    double v = Math.min(1.0, Math.max(0.0, (rgb[c] - black) / range * gain[c]));
                    // sRGB transfer curve
                    v = v <= 0.0031308 ? 12.92 * v : 1.055 * Math.pow(v, 1 / 2.4) - 0.055;
                    // c 0, 1 and 2 put red in bits 16..23, green in 8..15 and blue in 0..7. Alpha
                    // stays at 0xFF.
                    p |= ((int) Math.round(v * 255)) << (16 - 8 * c);
                }
                argb[y * w + x] = p;
            }
        }
        // The size is recorded before the frame is set, so getWidth and getHeight match the new
        // pixels.
        processData(w, h);
        setDataAccess(new PixelFrame(argb, w));
    }

    // Bilinear demosaic: each colour is the mean of that colour's samples in the 3x3 around x, y.
    private static void interpolate(ColorPlane plane, ChannelBuffer buffer, int x, int y, double[] rgb) {
        double[] sum = new double[3];
        int[] n = new int[3];
        for (int dy = -1; dy <= 1; dy++) {
            int yy = y + dy;
            if (yy < 0 || yy >= buffer.getHeight()) continue;
            for (int dx = -1; dx <= 1; dx++) {
                int xx = x + dx;
                if (xx < 0 || xx >= buffer.getWidth()) continue;
                int c = plane.getCfaColor(xx, yy);
                // Sites whose filter colour is outside 0..2 are left out of every mean.
                if (c < 0 || c > 2) continue;
                sum[c] += buffer.get(xx, yy, 0);
                n[c]++;
            }
        }
        // A colour with no site in the window becomes 0, which is then clamped to black.
        for (int c = 0; c < 3; c++) rgb[c] = n[c] > 0 ? sum[c] / n[c] : 0;
    }

    @Override
    protected void processData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Bits a pixel (8-bit RGB). */
    @Override
    public int getFrameCount() {
        return 24;
    }

    @Override
    protected void encodeInto(AbstractStream stream) {
        // This always writes the whole image with default JPEG parameters.
        JpegImage.writeJpeg(this, stream, null, null, null, new JpegEncodeParams(), new Rect2(0, 0, width, height));
    }
}
