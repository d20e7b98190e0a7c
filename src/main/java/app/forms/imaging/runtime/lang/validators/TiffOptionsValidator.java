package app.forms.imaging.runtime.lang.validators;

import app.forms.core.shapes.TiffDirectory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

/**
 * Checks that the settings of a TIFF directory form an image the writer can store. Each kind of
 * image (baseline, JPEG gray/RGB/YCbCr, extended) checks its own rules in checkFormat; a broken
 * rule throws ArgumentException naming it.
 */
public abstract class TiffOptionsValidator {
    protected final TiffDirectory options;

    protected TiffOptionsValidator(TiffDirectory options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
    }

    /**
     * Checks the settings. With checkLayout the image size and the strip tables are checked too,
     * as they stand once the image data is laid out.
     */
    public void validate(boolean checkLayout) {
        // An empty array passes this loop untouched, but checkFormat expects at least one entry.
        int[] bits = this.options.getBitsPerSample();
        for (int b : bits) {
            // Masking reads each value as an unsigned 16-bit number. For example, 0x10008 counts
            // as 8 and passes.
            if ((b & 65535) < 1 || (b & 65535) > 32) {
                throw new ArgumentException("Invalid BitsPerSample value " + (b & 65535) + ".");
            }
        }
        if (this.options.getPlanarConfiguration() != 1 && this.options.getPlanarConfiguration() != 2) {
            throw new ArgumentException("PlanarConfiguration must be 1 (contiguous) or 2 (separate).");
        }
        // Format rules run after the shared checks, so every entry in bits is already between 1
        // and 32.
        this.checkFormat(bits);
        // Layout is optional because the strip tables are only filled in once the image data is
        // laid out.
        if (checkLayout) {
            if (this.options.getImageWidth() <= 0 || this.options.getImageLength() <= 0) {
                throw new ArgumentException("ImageWidth and ImageLength must be positive.");
            }
            long[] offsets = this.options.getStripOffsets();
            long[] counts = this.options.getStripByteCounts();
            // Only the lengths are compared. The offset and count values themselves are not
            // checked.
            if (offsets == null || counts == null || offsets.length != counts.length) {
                throw new ArgumentException("StripOffsets and StripByteCounts must have the same length.");
            }
        }
    }

    /** The rules of this kind of image; bits is the BitsPerSample value (at least one entry). */
    protected abstract void checkFormat(int[] bits);

    /** Fails unless the compression is one of the allowed values. */
    protected final void requireCompression(int... allowed) {
        int compression = this.options.getCompression();
        for (int a : allowed) {
            // The first match returns. An empty allowed list refuses every compression.
            if (compression == a) return;
        }
        throw new ArgumentException("Compression " + compression + " is not allowed here.");
    }

    /** Fails unless there are at least samples samples, each of the given size. */
    protected final void requireSamples(int[] bits, int samples, int size) {
        if (bits.length < samples) {
            throw new ArgumentException("At least " + samples + " samples per pixel are required.");
        }
        // Only the first samples entries must match size. Extra samples are held only to the 1..32
        // range from validate.
        for (int i = 0; i < samples; i++) {
            if ((bits[i] & 65535) != size) {
                throw new ArgumentException("BitsPerSample must be " + size + " for each color sample.");
            }
        }
    }
}
