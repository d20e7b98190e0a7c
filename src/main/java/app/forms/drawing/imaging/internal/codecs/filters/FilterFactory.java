/*
 * Picks a Decodable implementation from the exact numeric format code in the CodecConfig, passing
 * the same bitmap, config and pixel buffer to every constructor. For some codes the choice also
 * looks at the bitmap's BufferedImage: either whether its raster's DataBuffer holds bytes, or
 * whether its color space is a YccColorSpace. Unlisted codes raise ArgumentException. The factory
 * has no fields, so each call only builds and returns a new object.
 */
package app.forms.drawing.imaging.internal.codecs.filters;

import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import lib.graphics.imaging.codec.pixel.core.formats.BeginPathRecord;
import app.forms.imaging.internal.engine.pixels.GrayscaleToRgbConverter;
import app.forms.imaging.internal.engine.pixels.Argb32Decoder;
import app.forms.imaging.internal.engine.pixels.Decodable;
import app.forms.imaging.internal.engine.pixels.YcckDecoder;
import app.forms.imaging.internal.engine.pixels.CmykImageReader;
import app.forms.imaging.internal.engine.pixels.Packed4BitReader;
import app.forms.imaging.internal.engine.pixels.PaletteIndexReader;
import app.forms.imaging.internal.engine.pixels.ArgbLocker;
import app.forms.imaging.internal.engine.pixels.Rgba64Locker;
import app.forms.imaging.internal.engine.pixels.Rgb48Locker;
import app.forms.imaging.internal.engine.pixels.ColorMapLocker;
import app.forms.imaging.internal.engine.pixels.Rgb24Decoder;
import app.forms.imaging.internal.engine.pixels.PaletteDecoder;
import app.forms.imaging.internal.engine.pixels.MonochromeRasterDecoder;
import app.forms.drawing.imaging.internal.codecs.lockers.Argb1555Locker;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.graphics.image.core.color.YccColorSpace;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

import java.awt.image.DataBuffer;

public class FilterFactory {
    /**
     * Codes whose branch inspects the BufferedImage dereference bitmap here, so for them bitmap
     * must not be null. Other codes hand bitmap straight to a constructor.
     */
    public Decodable create(BufferedBitmap bitmap, CodecConfig config, PixelBuffer source) {
        // Codes match by equality only, with no masking of bits, so a code differing in any bit
        // from a case label falls to the default.
        switch (config.getFormatCode()) {
            case 196865:
                return new MonochromeRasterDecoder(bitmap, config,  source);
            case 397319:
                return new Argb1555Locker(bitmap, config, source);
            case 197634:
                return new Packed4BitReader(bitmap, config, source);
            case 2498570:
                // Byte-backed rasters get Argb32Decoder, and every other DataBuffer type falls to
                // ArgbLocker.
                if (bitmap.getBufferedImage().getRaster().getDataBuffer().getDataType() ==
                        DataBuffer.TYPE_BYTE) {
                    return new Argb32Decoder(bitmap, config, source);
                } else {
                    return new ArgbLocker(bitmap, config, source);
                }
            // These two labels share one branch and apply the same byte-versus-other raster test
            // as the case above, choosing between the same two classes.
            case 139273:
            case 925707:
                if (bitmap.getBufferedImage().getRaster().getDataBuffer().getDataType() ==
                        DataBuffer.TYPE_BYTE) {
                    return new Argb32Decoder(bitmap, config, source);
                } else {
                    return new ArgbLocker(bitmap, config, source);
                }
            case 1851406:
                return new Rgba64Locker(bitmap, config, source);
            case 1060876:
                return new Rgb48Locker(bitmap, config, source);
            case 8207:
                // The choice rests on the color model's color space rather than the raster.
                // Instances of YccColorSpace get YcckDecoder, and any other color space gets
                // CmykImageReader.
                if (bitmap.getBufferedImage().getColorModel().getColorSpace() instanceof YccColorSpace){
                    return new YcckDecoder(bitmap, config, source);
                } else {
                    return new CmykImageReader(bitmap, config, source);
                }
            case 135174:
                return new PaletteIndexReader(bitmap, config, source);
            case 135173:
                return new ColorMapLocker(bitmap, config, source);
            case 198659:
                return new PaletteDecoder(bitmap, config, source);
            case 137224:
                return new Rgb24Decoder(bitmap, config, source);
            case 3424269:
                return new BeginPathRecord(bitmap, config, source);
            case 1052676:
                return new GrayscaleToRgbConverter(bitmap, config, source);
            // Any code not listed ends here in an exception, never a null return, so callers get
            // either a new Decodable or ArgumentException.
            default:
                throw new ArgumentException("Parameter is not valid");
        }
    }
}
