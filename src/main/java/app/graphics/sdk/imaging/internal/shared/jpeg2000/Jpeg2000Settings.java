package app.graphics.sdk.imaging.internal.shared.jpeg2000;

import app.forms.core.shapes.Palette;
import app.graphics.sdk.imaging.internal.codec.settings.EncoderSettings;

/**
 * Encoder settings taken from JPEG 2000 save options: 24-bit depth, the comments, the codec, the
 * colour space, the XMP packet and the alpha flag, as the encoder image builds them from the same
 * options.
 */
public class Jpeg2000Settings extends EncoderSettings {
    public Jpeg2000Settings(Palette options) {
        // The depth is fixed at 24 whatever the options hold. options must not be null, because
        // every step here reads from it.
        setBitDepth(24);
        setEntries(options.getEntries());
        setNumComponents(options.getSampleSize());
        setColorSpace(options.getColorSpace());
        setMetadata(options.getDcCoefficients());
        setHasAlpha(options.hasAlpha());
    }
}
