package app.forms.imaging.formats.core.loaders;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Resolver;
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
        JpegImage image = JpegImage.create(width, height, colorType, new DecodedFrame(pixels, width));
        if (state != null && state.getValue() != null) {
            image.setTag(state.getValue());
        }
        return image;
    }

    /** Row-major ARGB pixels of a decoded frame, one int per pixel. */
    static final class DecodedFrame implements FrameSource {
        private final int[] pixels;
        private final int width;

        DecodedFrame(int[] pixels, int width) {
            this.pixels = pixels;
            this.width = width;
        }

        private int[] copyRegion(Rect2 region) {
            int w = region.getWidth();
            int h = region.getHeight();
            int[] out = new int[w * h];
            for (int row = 0; row < h; row++) {
                System.arraycopy(pixels, (region.getTop() + row) * width + region.getX(), out, row * w, w);
            }
            return out;
        }

        @Override
        public void drawRegion(Rect2 region, GlyphRenderer renderer) {
            renderer.renderGlyphs(region.copy(), copyRegion(region),
                    new Point2(region.getX(), region.getTop()), new Point2(region.getRight(), region.getBottom()));
        }

        @Override
        public RenderSettings getFill() {
            return null;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public void render(Rect2 region, RenderSettings settings, PixelConverter converter) {
            int[] values = copyRegion(region);
            // four bytes a pixel, high byte first (A, R, G, B)
            byte[] bytes = new byte[values.length << 2];
            int o = 0;
            for (int pixel : values) {
                bytes[o++] = (byte) (pixel >> 24);
                bytes[o++] = (byte) (pixel >> 16);
                bytes[o++] = (byte) (pixel >> 8);
                bytes[o++] = (byte) pixel;
            }
            converter.convertPixels(region, bytes, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        }
    }
}
