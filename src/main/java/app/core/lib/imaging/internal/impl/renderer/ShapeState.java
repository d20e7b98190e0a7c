package app.core.lib.imaging.internal.impl.renderer;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.lLi.RingPainter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

/**
 * The evaluation-mode hook of ImageConverter.decodeStream: compared with its argument array, whose
 * first item is the probe image, it puts on that image the library's evaluation mark, the one that
 * RingPainter draws when no payload gives another (the image's two diagonals). The comparison
 * itself is Object's.
 */
public final class ShapeState {
    @Override
    public boolean equals(Object args) {
        // Acts only on a non-empty Object[] whose first item is a RasterImage; otherwise only the
        // comparison runs.
        if (args instanceof Object[] && ((Object[]) args).length > 0 && ((Object[]) args)[0] instanceof RasterImage) {
            RasterImage image = (RasterImage) ((Object[]) args)[0];
            Rect2 bounds = image.createCanvas();
            int[] pixels = image.readIntRegion(bounds);
            new RingPainter().renderInts(pixels, bounds, image, null, null);
            // Writes the marked pixels back into the image before the comparison.
            image.process(bounds, pixels);
        }
        // The result is Object's identity comparison, whatever was drawn.
        return super.equals(args);
    }
}
