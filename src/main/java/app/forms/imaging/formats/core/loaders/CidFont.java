package app.forms.imaging.formats.core.loaders;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.surfaces.PixelFrame;
import app.forms.util.data.common.lists.IntList;
import imaging.sdk.core.graphics.jfif.JpegImage;
import java.awt.image.BufferedImage;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * JPEG loader: checks the start-of-image marker and decodes the stream into a {@link JpegImage}
 * whose pixels come from the decoded frame.
 */
public final class CidFont implements Resolver {

    /** The stream the last load read from. */
    private PixelStreamWrapper source;

    /** The stream starts with the start-of-image marker FF D8. */
    static boolean isValidHeader(PixelStreamWrapper stream) {
        byte[] head = readHead(stream);
        return head != null && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8;
    }

    /** A marker (FF) follows the start of image. */
    static boolean isValidFlags(PixelStreamWrapper stream) {
        byte[] head = readHead(stream);
        return head != null && (head[2] & 0xFF) == 0xFF;
    }

    private static byte[] readHead(PixelStreamWrapper stream) {
        byte[] head = new byte[3];
        synchronized (stream.getLock()) {
            stream.seek(0L, 0);
            int n = stream.read(head, 0, 3);
            stream.seek(0L, 0);
            return n == 3 ? head : null;
        }
    }

    /** Decodes stream as resolve does and keeps it as the source findMarker can search. */
    public Image2 load(PixelStreamWrapper stream, PaintState state) {
        this.source = stream;
        return resolve(stream, state);
    }

    /** The stream the last load read from, or null before any load. */
    public PixelStreamWrapper getSource() {
        return this.source;
    }

    /**
     * The offsets of every marker FF marker in stream, in order (the offset of the FF byte). For
     * example 0xDA finds the start-of-scan segments. The stream is left at position 0.
     */
    public IntList findMarker(byte marker, PixelStreamWrapper stream) {
        IntList found = new IntList();
        if (stream == null) {
            return found;
        }
        synchronized (stream.getLock()) {
            stream.seek(0L, 0);
            byte[] data = new byte[(int) stream.getLength()];
            int n = stream.read(data, 0, data.length);
            stream.seek(0L, 0);
            for (int i = 0; i + 1 < n; i++) {
                if ((data[i] & 0xFF) == 0xFF && data[i + 1] == marker) {
                    found.add(i);
                }
            }
        }
        return found;
    }

    @Override
    public Image2 resolve(PixelStreamWrapper stream, PaintState state) {
        BufferedImage decoded;
        synchronized (stream.getLock()) {
            stream.seek(0L, 0);
            try {
                decoded = ImageIO.read(stream.asInputStream());
            } catch (IOException e) {
                throw new PdfFormatException("The JPEG data cannot be read: " + e.getMessage());
            }
        }
        if (decoded == null) {
            throw new PdfFormatException("The stream holds no decodable JPEG image.");
        }
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        int[] pixels = decoded.getRGB(0, 0, width, height, null, 0, width);
        // 0 = grayscale, 1 = YCbCr colour (JpegImage.create's colour types)
        int colorType = decoded.getColorModel().getNumColorComponents() == 1 ? 0 : 1;
        JpegImage image = JpegImage.create(width, height, colorType, new PixelFrame(pixels, width));
        if (state != null && state.getValue() != null) {
            image.setTag(state.getValue());
        }
        return image;
    }
}
