/*
 * Chooses a pixel handler for a bitmap from the numeric format code in its codec configuration.
 * Every branch passes the same bitmap and configuration to the chosen constructor and returns the
 * result as a DecoderFactory, so callers share one creation path whatever the format. Two branches
 * also inspect the bitmap itself: one by the image's color space, a group of three codes by the
 * raster's buffer data type. Any code not listed fails with an ArgumentException instead of
 * returning null.
 */
package app.drawing.core.render.output.base.imaging;

import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.graphics.image.core.color.CachedColorSpace;
import lib.graphics.imaging.codec.pixel.core.formats.FormatProvider;
import lib.graphics.imaging.codec.pixel.core.formats.EventHandler;
import lib.graphics.imaging.codec.pixel.core.formats.AuthParams;
import lib.graphics.imaging.codec.pixel.core.formats.BoolDecoder;
import app.forms.imaging.internal.engine.pixels.FormattableValue;
import app.forms.imaging.internal.engine.pixels.DitherEncoder;
import app.forms.imaging.internal.engine.pixels.PaletteEncoder;
import app.forms.imaging.internal.engine.pixels.DecoderFactory;
import app.forms.imaging.internal.engine.pixels.RgbToGrayConverter;
import app.forms.imaging.internal.engine.pixels.YcckLocker;
import app.forms.imaging.internal.engine.pixels.Nibble4Codec;
import app.forms.imaging.internal.engine.pixels.IndexedWriter;
import app.forms.imaging.internal.engine.pixels.RgbByteWriter;
import app.forms.imaging.internal.engine.pixels.GlyphNames;
import app.forms.imaging.internal.engine.pixels.BgrxLocker;
import app.forms.imaging.internal.engine.pixels.CmykByteWriter;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;

public class ObjectFactory {
    // Picks the implementation for the configured pixel format code.
    public DecoderFactory create(BufferedBitmap b, CodecConfig codecConfig) {
        // The switch is on the code alone; the bitmap is consulted only inside the two branches
        // that need it.
        switch (codecConfig.getFormatCode()) {
            case 8207: {
                // For this code the color space decides: a CachedColorSpace gets CmykByteWriter,
                // anything else YcckLocker.
                if (b.getBufferedImage().getColorModel().getColorSpace() instanceof CachedColorSpace) {
                    return new CmykByteWriter(b, codecConfig);
                }
                return new YcckLocker(b, codecConfig);
            }
            case 135173: {
                return new IndexedWriter(b, codecConfig);
            }
            case 135174: {
                return new FormatProvider(b, codecConfig);
            }
            case 137224: {
                return new RgbByteWriter(b, codecConfig);
            }
            // These three codes share one rule, so another code with the same behaviour is added
            // as one more case label here.
            case 139273:
            case 925707:
            case 2498570: {
                // Data type 0 selects BgrxLocker; every other buffer type falls to BoolDecoder.
                if (b.getBufferedImage().getRaster().getDataBuffer().getDataType() == 0) {
                    return new BgrxLocker(b, codecConfig);
                }
                return new BoolDecoder(b, codecConfig);
            }
            case 196865: {
                return new FormattableValue(b, codecConfig);
            }
            case 197634: {
                return new Nibble4Codec(b, codecConfig);
            }
            case 198659: {
                return new DitherEncoder(b, codecConfig);
            }
            case 397319: {
                return new EventHandler(b, codecConfig);
            }
            case 1052676: {
                return new RgbToGrayConverter(b, codecConfig);
            }
            case 1060876: {
                return new GlyphNames(b, codecConfig);
            }
            case 1851406: {
                return new AuthParams(b, codecConfig);
            }
            case 3424269: {
                return new PaletteEncoder(b, codecConfig);
            }
            // Reached for any code without a case, so supporting a new format means adding a case
            // above.
            default:throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Parameter is not valid");
        }

    }
}
