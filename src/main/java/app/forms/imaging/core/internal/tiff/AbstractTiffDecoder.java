package app.forms.imaging.core.internal.tiff;

import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

/**
 * Declares the decoding functions that are required from a codec/bit-depth decoding implementation
 */
public abstract class AbstractTiffDecoder extends ImageDecoderBase {
    /**
     * Initializes the decoding engine with the image sampling parameters for the buffered data.
     */
    protected AbstractTiffDecoder(TiffDirectory dataOptions, int width, int height) {
        // The directory and dimensions are passed through unchanged, so any buffer setup done by
        // the base constructor is shared with every subclass.
        super(dataOptions, width, height);
    }

    /**
     * Decodes integer data from the specified component region.
     */
    public abstract void decodeInts(int[] buffer, Rect2 region, FlushableByteWriter output);

    /**
     * Decodes a byte block from the specified component region.
     */
    public abstract void decodeBytes(byte[] buffer, Rect2 region, FlushableByteWriter output,
                                     RenderSettings settings);
}
