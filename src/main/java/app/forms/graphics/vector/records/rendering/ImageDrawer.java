/*
 * Renders a Rotator shape onto an image. Scale factors, background, smoothing and compositing come
 * from the optional options, with defaults of scale 1, smoothing 4 and compositing 0. When scaled,
 * the image's drawRegion is called with the scaled size. A PageRenderer then draws the shape
 * inside a recording on a GraphicsContext, over a filled background.
 */
package app.forms.graphics.vector.records.rendering;

import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.shapes.Point2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.GraphicsContext;
import app.forms.imaging.drawing.Image2;
import app.forms.graphics.nodes.Size;

public final class ImageDrawer {
    public static void drawImage(Rotator shape, Image2 image, Point2 options) {
        int compositing;
        int smoothing;
        float scaleX;
        float scaleY;
        // This preset background is used when no options are given; otherwise the options' fill is
        // copied over it.
        Color2 background = Color2.fromPresetA();
        if (options != null) {
            // An explicit scale wins over a target size (the options' page width and height, kept
            // as their opacity and stroke width); for example a page width of 200 on a 100-wide
            // image gives scale 2.
            if (options.getX() > 0.0F) {
                scaleX = options.getX();
            } else if (options.getOpacity() > 0.0F) {
                scaleX = options.getOpacity() / image.getWidth();
            } else {
                scaleX = 1.0F;
            }

            if (options.getY() > 0.0F) {
                scaleY = options.getY();
            } else if (options.getStrokeWidth() > 0.0F) {
                scaleY = options.getStrokeWidth() / image.getHeight();
            } else {
                scaleY = 1.0F;
            }

            options.getFill().copyTo(background);
            smoothing = options.getCount();
            compositing = options.getMode();
        } else {
            scaleY = 1.0F;
            scaleX = scaleY;
            smoothing = 4;
            compositing = 0;
        }

        PageRenderer renderer = new PageRenderer();
        // This is skipped at scale 1 on both axes. Otherwise each side is rounded half-even, so a
        // 101-wide image at scale 0.5 gives 50 rather than 51.
        if (scaleX != 1.0F || scaleY != 1.0F) {
            image.drawRegion(Conversions.doubleToInt(MathUtils.roundHalfEven(image.getWidth() * scaleX)), Conversions.doubleToInt(MathUtils.roundHalfEven(image.getHeight() * scaleY)));
        }

        GraphicsContext graphics = new GraphicsContext(image);
        graphics.setSmoothing(smoothing);
        graphics.setCompositing(compositing);
        graphics.setHint(7);
        graphics.setFlags(4);
        graphics.beginRecording();

        try {
            graphics.drawShape(background);
            // The shape's own size is rounded to whole units, and drawing starts at the origin.
            // The shape's degree values are multiplied by the scale factors.
            renderer.render(shape, new Size(Math.round(shape.getPosition().getWidth()), Math.round(shape.getPosition().getHeight())), graphics, 0.0F, 0.0F, shape.getDegreesX() * scaleX, shape.getDegreesY() * scaleY);
        } finally {
            // The recording is ended (and drawn) even if rendering fails.
            graphics.endRecording();
        }

    }
}
