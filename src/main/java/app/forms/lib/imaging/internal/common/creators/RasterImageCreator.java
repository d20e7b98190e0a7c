/*
 * Creates an AnimatedImage of the requested size from FrameStats options.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.core.PixelStreamWrapper;
import lib.imaging.engine.core.animation.AnimatedImage;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.FrameStats;

public class RasterImageCreator implements BitmapFactory2 {
    @Override
    public Image2 createImage(PixelStreamWrapper stream, AbstractImageOptions imageOptions, int width, int height) {
        FrameStats rasterOptions = Conversions.<FrameStats>castNullable(imageOptions, FrameStats.class);
        // Unlike the other creators, the cast result is passed on without a null check, and the
        // stream is not used.
        return new AnimatedImage(width, height, rasterOptions);
    }
}
