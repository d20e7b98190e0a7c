/*
 * Builds a raster image node from a sized layer, whose page content is recorded through a
 * TileLayer into an EmfRenderer. renderSource only records the content, and drawInto also attaches
 * it to a given node. applyTo sizes a new Rotator from the options plus padding on both sides and
 * adds a scaled, offset ShapeElement to it. That element gets an optional full-image background
 * fill, then the recorded elements, and a watermark is added unless mode is 1. Each applyTo call
 * overwrites the image and background fields.
 */
package app.forms.imaging.internal.core.export2;

import app.forms.graphics.nodes.Size;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.toolkit.engine.core.layout.PageLayout;
import app.forms.imaging.internal.core.tiles.TileLayer;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.Chunk;
import app.forms.core.shapes.ImageSource;
import app.forms.core.shapes.Shape2;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * Rasterizes a metafile source into an image.
 */
public class MetafileRasterizer extends WatermarkPainter {

    /**
     * Output image built by the latest applyTo call; null before the first call.
     */
    private Rotator image;
    private Color2 background;

    private final SizedLayer source;
    /**
     * Chooses the background test in applyTo (0 or 1; other values draw no fill) and skips the
     * watermark only when it is 1.
     */
    private final int mode;

    public MetafileRasterizer(SizedLayer source, int mode) {
        this.background = Color2.TRANSPARENT;
        this.source = source;
        this.mode = mode;
    }

    /**
     * Renders the source through a tile layer into a new EMF recorder.
     *
     * @param source The source.
     * @return The recorder holding the rendered content.
     */
    public static EmfRenderer renderSource(SizedLayer source, AbstractStream stream, int mode) {
        EmfRenderer recorder = new EmfRenderer(source.getCore());

        // The recorder is returned only after updateViewport has run on a tile layer built over
        // it.
        new TileLayer(source, recorder, mode).updateViewport();

        return recorder;
    }

    public static void drawInto(CompositeNode node, SizedLayer source, AbstractStream stream, int mode) {
        EmfRenderer recorder = MetafileRasterizer.renderSource(source, stream, mode);

        node.addChild(recorder.buildElements());
    }

    @Override
    public Rotator applyTo(Shape2 options) {

        Shape2 imageSource = Conversions.castNullable(options, ImageSource.class);

        int indent = 0;

        // Options that are not an ImageSource fail here, before any field is changed.
        if (imageSource == null) {
            throw new ArgumentException(StringUtils2.concatAll("options class =", ReferenceUtil.classOf(options).getName(), " is not MetaFileRasterizationOptions"));
        }

        // Each side is the content size plus padding on both sides, converted at 96 and rounded
        // up; for example, getOpacity 100 with getMiter 5 gives 110 before conversion.
        this.image = new Rotator(Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(options.getOpacity() + options.getMiter() * 2.0F, 96.0))), Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(options.getStrokeWidth() + options.getTolerance() * 2.0F, 96.0))));
        PageLayout pageLayout = this.source.getCore();
        this.background = new Color2(imageSource.getFill().getArgb());

        ShapeElement shape = new ShapeElement();
        FloatRectangle bounds = FloatRectangle.fromRectangle(pageLayout.getMetrics().getMargins());

        // Maps the page margins plus the same padding onto the image pixels; for example, image
        // width 220 over a margin width of 100 plus 5 on each side gives 220 / 110 = 2.
        float scaleX = this.image.getX() / (bounds.getWidth() + imageSource.getMiter() * 2.0F);
        float scaleY = this.image.getY() / (bounds.getHeight() + imageSource.getTolerance() * 2.0F);

        shape.setSink(new AffineMatrix(scaleX, 0, 0, scaleY, 0, 0));

        // When the core layout is disabled, the margin origin is shifted to zero before the
        // padding offset.
        if (!this.source.getCore().isEnabled()) {
            shape.getImage().translate(-bounds.getLeft(), -bounds.getTop(), 0);
        }

        shape.getImage().translate(imageSource.getMiter(), imageSource.getTolerance(), 0);

        this.image.addChild(shape);

        // Background fill over the whole image, placed under the inverse of the content transform
        if ((this.mode == 0 && Color2.differs(this.background, Color2.TRANSPARENT)) || (this.mode == 1 && !this.background.isTransparent())) {
            ShapeElement clipShape = new ShapeElement();
            GlyphGroup clipGroup = new GlyphGroup();

            clipGroup.setStyle(new SolidBrush(this.background));

            // If invert yields null, the fill gets no transform of its own.
            AffineMatrix inverse = shape.getImage().copy().invert();
            if (inverse != null) {
                clipShape.setSink(inverse);
            }

            PathBuilder clipPath = PathBuilder.fromPointsClosed(new FloatPoint[]{new FloatPoint(0, 0), new FloatPoint(0, this.image.getY()), new FloatPoint(this.image.getX(), this.image.getY()), new FloatPoint(this.image.getX(), 0)}, true);
            clipGroup.addChild(clipPath);

            clipShape.addChild(clipGroup);
            // The fill is added before the recorded elements, so it comes first in child order.
            shape.addChild(clipShape);
        }

        EmfRenderer recorder = new EmfRenderer(this.source.getCore());

        // A Chunk options object supplies its length as the tile layer's third argument; otherwise
        // the zero in indent is used, and this.mode is not passed.
        Chunk chunk = Conversions.castNullable(imageSource, Chunk.class);

        int tileIndent = chunk != null ? chunk.getLength() : indent;

        new TileLayer(this.source, recorder, tileIndent).updateViewport();

        shape.addChild(recorder.buildElements());

        if (this.mode != 1) {
            WatermarkPainter.addWatermark(this.image, this.source, Color2.TRANSPARENT);
        }

        return this.image;
    }
}
