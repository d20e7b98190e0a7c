/*
 * Decodes by passing the stream, entry and conversions straight to decodeAll, and accepts any
 * input in validation.
 */
package app.forms.imaging.codec.core.decoder;

public class FormatProvider extends PixelStreamWrapper {

    public FormatProvider() {
    }

    @Override
    public boolean decode(DecodeStream decoder, EntryContext input, ColorConversion[] p) {
        return decodeAll(decoder, input, p);
    }

    @Override
    public boolean validate(EntryContext destPayload, DecodeStream stream) {
        // No check is made, so every payload passes validation.
        return true;
    }
}
