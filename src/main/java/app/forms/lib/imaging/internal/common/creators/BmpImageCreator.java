/*
 * Builds a CipherEngine image from Canvas2 options after checking their type, the height and the
 * output format. Its density, output format, seed and dimension values come from the options; the
 * pixel stream is not passed on, and it is closed only when construction fails.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.sdk.core.imaging.header.CipherEngine;
import app.forms.core.exceptions.IndexException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.Canvas2;

public class BmpImageCreator implements BitmapFactory2 {
    @Override
    public Image2 createImage(PixelStreamWrapper stream, AbstractImageOptions imageOptions, int width, int height) {
        Canvas2 bmpOptions = Conversions.<Canvas2>castNullable(imageOptions, Canvas2.class);
        if (bmpOptions == null) {
            throw new ArgumentOutOfRangeException("imageOptions", "Expected BmpOptions.");
        }
        if (height < 0) {
            throw new IndexException("The height should be positive.");
        }
        // A density of 8 or below requires an output format. This check uses the unmasked density,
        // while construction keeps only the low 16 bits (65560 & 65535 gives 24).
        if (bmpOptions.getDensity() <= 8 && bmpOptions.getOutputFormat() == null) {
            throw new ArgumentException("Palette should be specified for images with 8 bits per pixel or less.", "imageOptions");
        }
        // handed becomes true only after the constructor returns, so the finally block closes the
        // stream exactly when the constructor throws. On success the stream is left open.
        boolean handed = false;
        try {
            CipherEngine bmpImage = new CipherEngine(width, height, bmpOptions.getDensity() & 65535, bmpOptions.getOutputFormat(), bmpOptions.getSeed(), bmpOptions.getDimensions().getX(), bmpOptions.getDimensions().getY());
            handed = true;;
            return bmpImage;
        } finally { if (!handed) {
            stream.close();
        }}
    }
}
