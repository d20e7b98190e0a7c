package app.forms.imaging.internal.core.export2;

import app.forms.engine.drawing.impl.util.NumberUtil;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.imaging.sdk.core.internal.impl.drawing.Transform;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.sdk.core.options.RenderOptions;
import app.forms.imaging.drawing.FloatRectangle;
import app.imaging.sdk.core.vector.VectorImage;

public class MetafileRenderer extends WatermarkPainter {

    private Rotator image;
    private VectorImage svg;
    private int mode;
    private Color2 background;

    public MetafileRenderer(VectorImage svg, int mode) {
        this.background = Color2.EMPTY;
        this.svg = svg;
        this.mode = mode;
    }

    /**
     * Builds a fresh image on each call and keeps it in the image field, replacing any earlier
     * result.
     */
    public Rotator rasterize(RenderOptions copier) {
        // Page plus a border on each side, converted with the default pixel ratio and rounded up.
        this.image = new Rotator(Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(copier.getPageWidth() + copier.getBorderX() * 2.0F, 96.0))), Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(copier.getPageHeight() + copier.getBorderY() * 2.0F, 96.0))));

        Rotator canvas = this.createImage();

        this.background = new Color2(copier.getBackgroundColor().toArgb());

        ShapeElement shape = new ShapeElement();
        FloatRectangle bounds = new FloatRectangle(0, 0, canvas.getDegreesX(), canvas.getDegreesY());
        // Scale maps the vector canvas extent onto the page size; borders are excluded here,
        // unlike the pixel size.
        float scaleX = copier.getPageWidth() / bounds.getWidth();
        float scaleY = copier.getPageHeight() / bounds.getHeight();

        shape.setTransform(new Transform(scaleX, 0, 0, scaleY, 0, 0));

        shape.getTransform().translate(-bounds.getLeft(), -bounds.getTop(), 0);
        // The border is divided by the scale so that, after scaling, the offset equals the border
        // in page units.
        shape.getTransform().translate(copier.getBorderX() / scaleX, copier.getBorderY() / scaleY, 0);

        this.image.addChild(shape);

        // Background fill over the whole image, placed under the inverse of the content transform
        if ((this.mode == 0 && Color2.differs(this.background, Color2.EMPTY)) || (this.mode == 1 && !this.background.isEmpty())) {
            ShapeElement clipShape = new ShapeElement();
            GlyphGroup clipGroup = new GlyphGroup();

            clipGroup.setBrush(new SolidBrush(this.background));

            PathBuilder clipPath = new PathBuilder();

            app.imaging.sdk.core.internal.impl.transform.Matrix matrix = new app.imaging.sdk.core.internal.impl.transform.Matrix(shape.getTransform().getM11(), shape.getTransform().getM12(), shape.getTransform().getM21(), shape.getTransform().getM22(), shape.getTransform().getDx(), shape.getTransform().getDy());

            matrix.invert();

            float[] values = matrix.getElements();

            // The inverse of the content transform keeps the pixel-space fill rectangle aligned to
            // the whole image.
            clipShape.setTransform(new Transform(values[0], values[1], values[2], values[3], values[4], values[5]));

            clipPath.setPoints(new FloatPoint[]{new FloatPoint(0, 0), new FloatPoint(0, this.image.getY()), new FloatPoint(this.image.getX(), this.image.getY()), new FloatPoint(this.image.getX(), 0)});
            clipGroup.addChild(clipPath);

            clipShape.addChild(clipGroup);
            shape.addChild(clipShape);
        }

        // Only the first child of the converted canvas is moved under the content shape; it must
        // have at least one.
        shape.addChild(canvas.getChild(0));

        // Watermark is added in every mode here, unlike the metafile rasterizer.
        WatermarkPainter.addWatermark(this.image, this.svg, Color2.EMPTY);

        return this.image;
    }

    public Rotator createImage() {
        return this.svg.toImage();
    }
}
