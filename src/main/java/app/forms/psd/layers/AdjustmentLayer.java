/*
 * Base for adjustment layers: each instance owns a TileFilter renderer that hands a region's
 * pixels to the subclass's processPixels and copies the result back into the render buffer.
 * packPixel and unpackPixel convert between a pixel's channel bytes and a packed int according to
 * the header's color mode. CMYK goes through RGB and Lab goes through XYZ. Modes 0, 2 and 7 throw
 * LoadException in both directions. Both conversions read the header on every call, so it must be
 * set before either is used.
 */
package app.forms.psd.layers;

import app.forms.core.exceptions.LoadException;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import lib.internal.imaging.core.fileformats.psd.layers.DecimalConverter;
import lib.internal.imaging.core.fileformats.psd.layers.ImageDecoder;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import app.imaging.engine.image.raster.base.pixels.Pair;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdResource;

public abstract class AdjustmentLayer
        extends LayerGroup {
    /**
     * Renderer created once in the constructor and bound to this layer; getResource returns that
     * same instance each time.
     */
    private GlyphRenderer resource;

    /**
     * Sets header and segment before building the decoder and the renderer, both of which receive
     * this layer itself. The constructor is private, so subclasses reach it only through the
     * three-argument constructor.
     */
    private AdjustmentLayer(final PsdHeader header, final Segmented segment) {
        this.setHeader(header);
        this.setSegmented(segment);
        this.setDataSource(new ImageDecoder(this, segment, header));
        this.resource = new TileFilter(this);
    }

    AdjustmentLayer(final PsdHeader header, final Segmented segment, final PsdResource[] children) {
        // The segment argument is passed on to the chained constructor.
        this(header, segment);
        // Children are set only after the chained constructor has built the decoder and renderer.
        this.setChildren(children);
    }

    public final GlyphRenderer getResource() {
        return this.resource;
    }

    /**
     * Subclasses adjust the pixels of a region. TileFilter uses only the array in the pair's first
     * slot and ignores the rectangle. Returning the input array itself means nothing is copied.
     */
    public abstract Pair<int[], Rect2> processPixels(final Rect2 area, final int[] pixels, final Point2 topLeft, final Point2 bottomRight);

    /**
     * Packs one pixel's channel bytes into an int, reading as many leading bytes as the mode
     * needs: one for modes 1 and 8, three for 3 and 9, four for 4.
     */
    public final int packPixel(final byte[] buffer, final byte alpha) {
        switch (this.getHeader().getColorMode()) {
            case 0:
            case 2:
            case 7: {
                throw new LoadException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            }
            // The single byte is repeated as red, green and blue. The alpha argument is not used
            // here or for modes 8 and 9, since rgbToInt takes no alpha.
            case 1: {
                final byte value = buffer[0];
                return DecimalConverter.rgbToInt(value, value, value);
            }
            case 3: {
                return DecimalConverter.packArgb(buffer[0], buffer[1], buffer[2], alpha);
            }
            // CMYK bytes are converted to RGB through one-element output arrays, then packed with
            // the given alpha.
            case 4: {
                final byte[] red = new byte[1];
                final byte[] green = new byte[1];
                final byte[] blue = new byte[1];
                DecimalConverter.cmykBytesToRgb(buffer[0], buffer[1], buffer[2], buffer[3], red, green, blue);
                return DecimalConverter.packArgb(red[0], green[0], blue[0], alpha);
            }
            case 8: {
                final byte value = buffer[0];
                return DecimalConverter.rgbToInt(value, value, value);
            }
            case 9: {
                // The three bytes are read as unsigned 0 to 255 values and taken through XYZ to
                // RGB.
                final int lightness = buffer[0] & 0xFF;
                final int aAxis = buffer[1] & 0xFF;
                final int bAxis = buffer[2] & 0xFF;
                final double[] xOut = new double[1];
                final double[] yOut = new double[1];
                final double[] zOut = new double[1];
                DecimalConverter.labToXyz(lightness, aAxis, bAxis, xOut, yOut, zOut);
                final double x = xOut[0];
                final double y = yOut[0];
                final double z = zOut[0];
                final byte[] red = new byte[1];
                final byte[] green = new byte[1];
                final byte[] blue = new byte[1];
                DecimalConverter.xyzToRgb(x, y, z, red, green, blue);
                return DecimalConverter.rgbToInt(red[0], green[0], blue[0]);
            }
            default: {
                // Any other mode yields 0 rather than throwing.
                return 0;
            }
        }
    }

    /**
     * Reverse of packPixel: writes the channel bytes for color into buffers[0], which must hold as
     * many bytes as the mode writes (three for 3 and 9, four for 4). A mode not listed writes
     * nothing.
     */
    public final void unpackPixel(final int color, final byte[][] buffers) {
        switch (this.getHeader().getColorMode()) {
            case 0:
            case 2:
            case 7: {
                throw new LoadException("Bitmap, Indexed and MultiChannel Color Modes are not supported");
            }
            case 1: {
                // all three components are written into the single channel
                final byte[] gray = buffers[0];
                DecimalConverter.unpackRgb(color, gray, gray, gray);
                break;
            }
            case 3: {
                // Only red, green and blue are written and the top byte of color is dropped, e.g.
                // 0x80FF8000 gives FF, 80, 00.
                buffers[0][0] = (byte) (color >> 16);
                buffers[0][1] = (byte) (color >> 8);
                buffers[0][2] = (byte) color;
                break;
            }
            case 4: {
                final byte[] redOut = new byte[1];
                final byte[] greenOut = new byte[1];
                final byte[] blueOut = new byte[1];
                DecimalConverter.unpackRgb(color, redOut, greenOut, blueOut);
                final byte red = redOut[0];
                final byte green = greenOut[0];
                final byte blue = blueOut[0];
                final byte[] cyan = new byte[1];
                final byte[] magenta = new byte[1];
                final byte[] yellow = new byte[1];
                final byte[] black = new byte[1];
                // The packed color goes to RGB first, then to four CMYK bytes stored at indexes 0
                // to 3.
                DecimalConverter.rgbToCmykBytes(red, green, blue, cyan, magenta, yellow, black);
                final byte[] target = buffers[0];
                target[0] = cyan[0];
                target[1] = magenta[0];
                target[2] = yellow[0];
                target[3] = black[0];
                break;
            }
            case 8: {
                final byte[] gray = buffers[0];
                DecimalConverter.unpackRgb(color, gray, gray, gray);
                break;
            }
            case 9: {
                final byte[] redOut = new byte[1];
                final byte[] greenOut = new byte[1];
                final byte[] blueOut = new byte[1];
                DecimalConverter.unpackRgb(color, redOut, greenOut, blueOut);
                final byte red = redOut[0];
                final byte green = greenOut[0];
                final byte blue = blueOut[0];
                final double[] xOut = new double[1];
                final double[] yOut = new double[1];
                final double[] zOut = new double[1];
                // Channels are passed as unsigned values so that bytes above 127 are not read as
                // negative.
                DecimalConverter.rgbToXyzIlluminant(red & 0xFF, green & 0xFF, blue & 0xFF, xOut, yOut, zOut, 0);
                final double x = xOut[0];
                final double y = yOut[0];
                final double z = zOut[0];
                final byte[] first = new byte[1];
                final byte[] second = new byte[1];
                final byte[] third = new byte[1];
                DecimalConverter.xyzToLabBytes(x, y, z, first, second, third);
                buffers[0][0] = first[0];
                buffers[0][1] = second[0];
                buffers[0][2] = third[0];
                break;
            }
        }
    }

    /**
     * The renderer of an adjustment layer in a render chain: runs processPixels over the region
     * and puts the adjusted pixels back into the chain's buffer.
     */
    static final class TileFilter implements GlyphRenderer {
        private final AdjustmentLayer layer;

        TileFilter(final AdjustmentLayer layer) {
            this.layer = layer;
        }

        @Override
        public void renderGlyphs(final Rect2 bounds, final int[] pixels, final Point2 start, final Point2 end) {
            final Pair<int[], Rect2> result = this.layer.processPixels(bounds, pixels, start, end);
            // A null pair or a null first element leaves the chain's buffer as it was.
            final int[] adjusted = result == null ? null : (int[]) result.getFirst();
            // When processPixels returned the buffer itself, the pixels are already in place.
            // Otherwise only the shorter length is copied, so a 50-entry adjusted array replaces
            // the first 50 of a 100-pixel buffer and leaves the rest.
            if (adjusted != null && adjusted != pixels) {
                System.arraycopy(adjusted, 0, pixels, 0, Math.min(adjusted.length, pixels.length));
            }
        }
    }
}
