package app.forms.engine.graphics.decoding;

import app.forms.core.internal.platform.system.io.AbstractStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;

/**
 * DCTDecode and JPXDecode reader: decodes the image bytes of a stream (through the image readers
 * registered with ImageIO) and hands out the decoded samples one byte
 * at a time, row by row, one byte per pixel for a gray image and three (R, G, B) otherwise.
 */
public final class ByteDecoder {
    private final AbstractStream source;
    private byte[] samples;
    private int position;

    public ByteDecoder(AbstractStream source) {
        this.source = source;
    }

    /**
     * Attaches the decoder to its source: the JPEG data is read and decoded now, so a broken
     * image fails here, before any sample is handed out.
     */
    public void addListener() {
        // Decoding happens once. Later calls keep the same samples and read position.
        if (samples == null) samples = decode();
    }

    /**
     * Returns the next decoded sample byte (0..255), or -1 after the last one.
     */
    public int read() {
        // Decodes on first use if addListener was never called.
        addListener();
        // The mask maps the signed byte to 0..255, so -1 can only mean the end of the data.
        return position < samples.length ? samples[position++] & 0xFF : -1;
    }

    private byte[] decode() {
        BufferedImage image;
        try {
            image = ImageIO.read(source.asInputStream());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the image data", e);
        }
        // ImageIO.read returns null when no registered reader recognizes the data.
        if (image == null) throw new IllegalStateException("the data is not an image that a registered reader can decode");
        int width = image.getWidth();
        int height = image.getHeight();
        Raster raster = image.getRaster();
        if (raster.getNumBands() == 1) {
            byte[] out = new byte[width * height];
            int[] row = new int[width];
            for (int y = 0; y < height; y++) {
                // Reads band 0 of one row at a time, so the row buffer stays width ints long.
                raster.getSamples(0, y, width, 1, 0, row);
                // The cast keeps the low 8 bits of each sample.
                for (int x = 0; x < width; x++) out[y * width + x] = (byte) row[x];
            }
            return out;
        }
        // Any image with more than one band goes through getRGB, which converts to default RGB
        // ARGB. Alpha is dropped.
        byte[] out = new byte[width * height * 3];
        int[] argb = new int[width];
        int i = 0;
        for (int y = 0; y < height; y++) {
            image.getRGB(0, y, width, 1, argb, 0, width);
            for (int x = 0; x < width; x++) {
                // For example, ARGB 0xFF336699 yields the bytes 0x33, 0x66 and 0x99.
                out[i++] = (byte) (argb[x] >> 16);
                out[i++] = (byte) (argb[x] >> 8);
                out[i++] = (byte) argb[x];
            }
        }
        return out;
    }
}
