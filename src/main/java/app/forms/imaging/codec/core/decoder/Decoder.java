package app.forms.imaging.codec.core.decoder;

/**
 * A JPEG 2000 decoder (bare codestream or JP2 file). It owns the codestream context it works on;
 * callers pass that context back to each step, in this order: readHeader, optionally cropTo,
 * decodePixels, finish, writeOutput.
 */
public abstract class Decoder {
    /**
     * Made once per decoder and never replaced, so every step sees the state left by the step
     * before it.
     */
    private final EntryContext entry = new EntryContext();

    /** The codestream context: parser state, stream state with its decode parameters, images. */
    public EntryContext getEntry() {
        return entry;
    }

    /**
     * Reads the headers up to the first tile and fills image[0] with the image geometry and its
     * empty components; returns false when the stream is not a valid header.
     */
    public abstract boolean readHeader(DecodeStream stream, EntryContext context, ColorConversion[] image);

    /** Limits the decode to the area from (left, top) to (right, bottom) of the image. */
    public abstract void cropTo(EntryContext context, ColorConversion image, int left, int top, int right, int bottom);

    /** Decodes every tile into the components of image[0]; returns false on a decoding error. */
    public abstract boolean decodePixels(EntryContext context, DecodeStream stream, ColorConversion[] image);

    /** Releases the per-tile state kept while decoding. */
    public abstract void finish();

    /** Reads what follows the last tile (up to the end-of-codestream marker). */
    public abstract boolean writeOutput(EntryContext context, DecodeStream stream);
}
