package app.forms.imaging.formats.core.loaders;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.surfaces.PixelFrame;
import imaging.sdk.core.graphics.jfif.JpegImage;
import java.awt.image.BufferedImage;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * JPEG loader: checks the start-of-image marker and decodes the stream into a {@link JpegImage}
 * whose pixels come from the decoded frame.
 */
final class CidFont implements Resolver {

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
