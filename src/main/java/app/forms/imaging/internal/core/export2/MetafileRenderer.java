/*
 * Builds a raster image node from an SVG document. rasterize sizes a new Rotator from the options
 * plus padding, gets the document through createImage and scales its first child into a
 * ShapeElement. An optional background fill is added before that child, and a watermark is added
 * in every mode.
 */
package app.forms.imaging.internal.core.export2;

import app.forms.engine.drawing.impl.util.NumberUtil;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.Point2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.svg.SvgImage;

public class MetafileRenderer extends WatermarkPainter {

    /**
     * Rebuilt and returned by each rasterize call.
     */
    private Rotator image;
    private SvgImage svg;
    private int mode;
    private Color2 background;

    public MetafileRenderer(SvgImage svg, int mode) {
        this.background = Color2.TRANSPARENT;
        this.svg = svg;
        this.mode = mode;
    }

    public Rotator rasterize(Point2 copier) {
        // Content size plus miter or tolerance padding on both sides, converted at 96 and rounded
        // up.
        this.image = new Rotator(Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(copier.getOpacity() + copier.getMiter() * 2.0F, 96.0))), Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(copier.getStrokeWidth() + copier.getTolerance() * 2.0F, 96.0))));

        Rotator canvas = this.createImage();

        this.background = new Color2(copier.getFill().getArgb());

        ShapeElement shape = new ShapeElement();
        FloatRectangle bounds = new FloatRectangle(0, 0, canvas.getDegreesX(), canvas.getDegreesY());
        // Maps the document's degree extents onto the option size; for example, getOpacity 200
        // over a width of 100 gives 2.
        float scaleX = copier.getOpacity() / bounds.getWidth();
        float scaleY = copier.getStrokeWidth() / bounds.getHeight();

        shape.setSink(new AffineMatrix(scaleX, 0, 0, scaleY, 0, 0));

        shape.getImage().translate(-bounds.getLeft(), -bounds.getTop(), 0);
        // The padding is divided by the scale, so miter 5 with scaleX 2 passes 2.5.
        shape.getImage().translate(copier.getMiter() / scaleX, copier.getTolerance() / scaleY, 0);

        this.image.addChild(shape);

        // Background fill over the whole image, placed under the inverse of the content transform
        if ((this.mode == 0 && Color2.differs(this.background, Color2.TRANSPARENT)) || (this.mode == 1 && !this.background.isTransparent())) {
            ShapeElement clipShape = new ShapeElement();
            GlyphGroup clipGroup = new GlyphGroup();

            clipGroup.setStyle(new SolidBrush(this.background));

            PathBuilder clipPath = new PathBuilder();

            AffineMatrix matrix = shape.getImage().copy();

            // invert works on the copy in place; its six values then build a new matrix for the
            // fill.
            matrix.invert();

            float[] values = matrix.toArray();

            clipShape.setSink(new AffineMatrix(values[0], values[1], values[2], values[3], values[4], values[5]));

            clipPath.addPolyline(new FloatPoint[]{new FloatPoint(0, 0), new FloatPoint(0, this.image.getY()), new FloatPoint(this.image.getX(), this.image.getY()), new FloatPoint(this.image.getX(), 0)});
            clipGroup.addChild(clipPath);

            clipShape.addChild(clipGroup);
            shape.addChild(clipShape);
        }

        // Only the document's first child is drawn, after the fill.
        shape.addChild(canvas.getChild(0));

        WatermarkPainter.addWatermark(this.image, this.svg, Color2.TRANSPARENT);

        return this.image;
    }

    /**
     * rasterize reads this document's extents and first child.
     */
    public Rotator createImage() {
        return this.svg.getDocument();
    }
}
