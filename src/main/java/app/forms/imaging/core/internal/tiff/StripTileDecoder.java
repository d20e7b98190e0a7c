/*
 * Base for decoders that read strip or tile data. Construction fails unless the two arrays checked
 * here are present and equal in length. Subclasses implement decodeStrip, and checkMemoryLimit
 * lets them reject a buffer size before allocating it.
 */
package app.forms.imaging.core.internal.tiff;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import imaging.sdk.core.framework.internal.shared.processing.Utils;
import app.forms.runtime.core.system.ArgumentException;
import app.core.lib.engine.exceptions.PdfIndexedException;
import app.forms.core.binary.BinaryReader;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;

/**
 * Defines a base TIFF pixel decoder
 */
public abstract class StripTileDecoder extends ImageDecoderBase {
    /**
     * Initializes the decoding engine with the sampling parameters.
     */
    protected StripTileDecoder(TiffDirectory dataOptions, int width, int height) {
        super(dataOptions, width, height);

        // Both arrays, reported as the strip/tile offsets and byte counts, must exist and pair up
        // one to one. A missing array or a length mismatch throws ArgumentException, so no decoder
        // is built for such a directory.
        if (scanlineBuffer != null && alphaBuffer != null) {
            if (scanlineBuffer.length != alphaBuffer.length) {
                throw new ArgumentException("Cannot read image data. " +
                        "The strip/tile offset counts and strip/tile byte counts array lengths are not equal.");
            }
        } else {
            throw new ArgumentException(
                    "Cannot read image data. " + "The strip/tile offset counts or strip/tile byte counts were undefined.");
        }
    }

    /**
     * Decodes strip data from the specified region.
     */
    public abstract void decodeStrip(BinaryReader stripReader, Rect2 options, GlyphRenderer output);

    /**
     * Checks the memory limit for a buffer that is being allocated
     */
    public void checkMemoryLimit(long bytesNeeded) {
        long allocLimit = getOptions().getMaxSize(),
                totalBlocks = Utils.blockCount(bytesNeeded, allocLimit);

        // When Utils.blockCount returns more than one for bytesNeeded against the getMaxSize
        // limit, PdfIndexedException is thrown carrying that count; otherwise the method returns
        // without allocating.
        if (totalBlocks > 1) {
            throw new PdfIndexedException(
                    StringUtils2.format("The required amount of memory {0} exceeds memory allocation limit {1} for TIFF reader",
                            bytesNeeded, getOptions().getMaxSize()), totalBlocks);
        }
    }
}
