package app.forms.imaging.codec.core.decoder;

/**
 * A decoding procedure over a codestream: validate checks that a context and stream can be
 * decoded, decode runs the procedure into image[0]. decodeAll is the whole decode of a bare
 * codestream (header, every tile, the end of the codestream), done by ValidatorAdapter.
 */
public abstract class PixelStreamWrapper {
    public abstract boolean decode(DecodeStream stream, EntryContext context, ColorConversion[] image);

    public abstract boolean validate(EntryContext context, DecodeStream stream);

    /**
     * Reads the header, decodes every tile into image[0] and reads up to the end of the
     * codestream; false when any step fails.
     */
    protected boolean decodeAll(DecodeStream stream, EntryContext context, ColorConversion[] image) {
        // A new decoder for each call, so no tile state carries over from an earlier decode.
        ValidatorAdapter decoder = new ValidatorAdapter();
        try {
            // && stops at the first failing step. finish still runs in the finally block, also
            // when a step throws.
            return decoder.readHeader(stream, context, image)
                    && decoder.decodePixels(context, stream, image)
                    && decoder.writeOutput(context, stream);
        } finally {
            decoder.finish();
        }
    }
}
