/*
 * Reads eight-byte pixels of 16-bit blue, green, red and alpha samples, each low byte first, and
 * reduces them to one 8-bit ARGB int. Each colour is packed with the raw alpha bytes and passed to
 * ImageFilters.extractByte. If that throws IllegalStateException, the colour is scaled with
 * scaleToByte and divided by the packSample alpha instead.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.lib.graphics.imaging.core.formats.codec.ImageFilters;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

public class Rgba64Locker extends AbstractIndexedLocker {

    public Rgba64Locker(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
        super(bitmap, config, buffer);
    }

    @Override
    protected final int readSample(ByteStream stream) {
        int blueLow = stream.readByte() & 255;
        int blueHigh = stream.readByte() & 255;
        int greenLow = stream.readByte() & 255;
        int greenHigh = stream.readByte() & 255;
        int redLow = stream.readByte() & 255;
        int redHigh = stream.readByte() & 255;
        int alphaLow = stream.readByte() & 255;
        int alphaHigh = stream.readByte() & 255;
        int alpha = packSample(alphaLow, alphaHigh);
        // alphaHigh goes in bits 24–31 and alphaLow in bits 16–23, above the colour's 16 bits, so
        // each packed value carries colour and alpha together.
        int alphaBits = alphaHigh << 24 | alphaLow << 16;
        int redHighBits = redHigh << 8;
        long redPacked = alphaBits | redHighBits | redLow;
        int extractedAlpha;
        int red;
        try {
            // redLow is reused to hold extractByte's result: bits 8–15 become extractedAlpha and
            // the low byte becomes red.
            redLow = ImageFilters.extractByte(redPacked);
            extractedAlpha = redLow >> 8 & 255;
            red = redLow & 255;
        } catch (IllegalStateException e) {
            // fall back to scaling the 16-bit value and undoing the alpha premultiplication
            red = ImageFilters.scaleToByte(redLow | redHighBits) & 255;
            if(alpha != 0) {
                // e.g. red 64 with alpha 128 gives 64*255/128 = 127. An alpha of 0 skips the
                // division.
                red = red * 255 / alpha;
            }
            extractedAlpha = alpha;
        }
        int greenHighBits = greenHigh << 8;
        long greenPacked = alphaBits | greenHighBits | greenLow;
        int green;
        try {
            green = ImageFilters.extractByte(greenPacked) & 255;
        } catch (IllegalStateException e) {
            green = ImageFilters.scaleToByte(greenLow | greenHighBits) & 255;
            if(alpha != 0) {
                green = green * 255 / alpha;
            }
            extractedAlpha = alpha;
        }
        int blueHighBits = blueHigh << 8;
        long bluePacked = alphaBits | blueHighBits | blueLow;
        int blue;
        try {
            blue = ImageFilters.extractByte(bluePacked) & 255;
            // The extracted alpha replaces the packSample alpha only when blue's extraction
            // succeeds. If blue falls back, the packSample alpha stays.
            alpha = extractedAlpha;
        } catch (IllegalStateException e) {
            blue = ImageFilters.scaleToByte(blueHighBits | blueLow) & 255;
            if(alpha != 0) {
                blue = blue * 255 / alpha;
            }
        }
        return blue | (alpha << 24 | red << 16 | green << 8);
    }
}
