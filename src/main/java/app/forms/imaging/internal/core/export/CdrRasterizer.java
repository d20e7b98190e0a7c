/*
 * Builds a vector page from an image. The page size is the options' base size plus twice the
 * margin on each axis, converted at 96 and rounded up, and a root element scales the image bounds
 * onto that page. applyTo requires a Stroke2. It may paint a solid fill rectangle, then appends
 * the elements built from a DocumentPage over the source, then adds a watermark unless mode is 1.
 * Fields result and cacheMode are overwritten on every call, so an instance holds only the state
 * of its latest call.
 */
package app.forms.imaging.internal.core.export;

import app.forms.engine.drawing.impl.util.NumberUtil;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.MathUtils;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.core.shapes.Stroke2;
import app.forms.core.shapes.Shape2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.FloatRectangle;
import imaging.internal.core.formats.document.ContentHolder;

/**
 * Renders a CDR image into a vector page.
 
 * */
public class CdrRasterizer extends WatermarkPainter {
    
    /**
     * Page produced by the latest applyTo call and returned from it; replaced on each call.
     */
    private Rotator result;
    /**
     * Fill colour of the latest call, taken from the options' fill ARGB value; transparent until
     * applyTo first runs.
     */
    private Color2 cacheMode = Color2.TRANSPARENT;

    private final ContentHolder source;
    private final int mode;

    /**
     * Initializes a new instance of the <see cref="CdrRasterizer"/> class.
     * @param source The image to render.
     * @param mode Background and watermark handling mode.
     */
    public CdrRasterizer(ContentHolder source, int mode)
    {
        this.source = source;
        // Mode 0 paints the background for any fill that differs from transparent. Mode 1 paints
        // it for any fill that is not transparent and skips the watermark. Any other value paints
        // no background but still adds the watermark.
        this.mode = mode;
    }

    @Override
    public Rotator applyTo(Shape2 options) {
        // Only a Stroke2 is accepted; any other options type ends in an ArgumentException naming
        // that type.
        Stroke2 cdrOptions = Conversions.castNullable(options, Stroke2.class);
        if (cdrOptions == null) {
            throw new ArgumentException(StringUtils2
                    .concatAll("options class =", ReferenceUtil.classOf(options).getName(), " is not CdrRasterizationOptions"));
        }

        // Each side is the base size plus the margin on both sides, converted at 96 and rounded
        // up, so a converted width of 10.2 becomes 11.
        result = new Rotator(
                Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(options.getOpacity() + options.getMiter() * 2, 96.0))),
                Conversions.doubleToInt(MathUtils.ceil(NumberUtil.toPixels(options.getStrokeWidth() + options.getTolerance() * 2, 96.0))));

        // fill page color

        cacheMode = new Color2(cdrOptions.getFill().getArgb());

        ShapeElement root = new ShapeElement();

        // scale the source bounds to the page size
        FloatRectangle bounds = FloatRectangle.fromRectangle(new Rect2(0, 0, ((Image2) this.source).getWidth(), ((Image2) this.source).getHeight()));
        // Ratio of page size to image size; a 200-wide page over a 100-wide image gives scaleX 2.
        float scaleX = result.getX() / bounds.getWidth();
        float scaleY = result.getY() / bounds.getHeight();

        root.setSink(new AffineMatrix(scaleX, 0, 0, scaleY, 0, 0));

        // calculate matrix
        AffineMatrix matrix = root.getImage();
        matrix.translate(-bounds.getLeft(), -bounds.getTop(), 0);
        // The margin is divided by the scale it will pass through, so margin 10 at scale 2
        // translates by 5 before scaling.
        matrix.translate(cdrOptions.getMiter() / scaleX, cdrOptions.getTolerance() / scaleY, 0);

        result.addChild(root);

        // mask page background
        if (((mode == 0) && Color2.differs(cacheMode, Color2.TRANSPARENT)) || ((mode == 1) && !cacheMode.isTransparent())) {
            ShapeElement shape = new ShapeElement();
            GlyphGroup glyphs = new GlyphGroup();
            glyphs.setStyle(new SolidBrush(cacheMode));

            PathBuilder path = new PathBuilder();
            // A copy is inverted so the content matrix stays unchanged. The inverse goes on the
            // background shape so its page-coordinate rectangle is not moved by that transform.
            AffineMatrix transform = matrix.copy();
            transform.invert();
            float[] coordinates = transform.toArray();
            shape.setSink(new AffineMatrix(coordinates[0], coordinates[1], coordinates[2], coordinates[3], coordinates[4], coordinates[5]));

            // The four corners of the page, from the origin to (width, height).
            path.addPolyline(
                    new FloatPoint[] { new FloatPoint(0.0F, 0.0F),
                    new FloatPoint(0.0F, result.getY()),
                    new FloatPoint(result.getX(), result.getY()),
                    new FloatPoint(result.getX(), 0.0F) });
            glyphs.addChild(path);
            shape.addChild(glyphs);
            // Added before the content elements, so it comes first among root's children.
            root.addChild(shape);
        }

        // The source buffer is flushed before the page is refreshed, so the elements built next
        // reflect the image's current state.
        DocumentPage page = new DocumentPage(this.source);
        ((Image2) this.source).flushBuffer();
        page.refresh();
        root.addChild(page.getDocument().buildElements());

        // add watermark
        if (mode != 1) {
            // Skipped only for mode 1; the watermark is applied to the whole result page with a
            // transparent colour.
            addWatermark(result, (Image2) this.source, Color2.TRANSPARENT);
        }

        return result;
    }

}
