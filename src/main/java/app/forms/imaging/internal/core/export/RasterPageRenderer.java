/*
 * Renders one page into a Rotator. applyTo picks a logical rectangle and an output size from the
 * positioning mode, widens both by margins, and builds a matrix that maps the widened rectangle
 * onto the rounded output size. It then renders the page content through a DocumentRenderer. The
 * Tracker built from the page resources is collected into the exporter field, where it stays until
 * onRelease disposes the last one collected.
 */
package app.forms.imaging.internal.core.export;

import lib.imaging.core.graphics.sources.ImageSource;
import app.forms.core.shapes.ArithmeticDecoder;
import app.forms.core.shapes.ResolutionInfo;
import app.forms.core.shapes.Shape2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.PointD;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.fileformats.emf.tracking.Tracker;
import app.forms.imaging.fileformats.emf.tracking.TrackerFactory;
import app.forms.engine.drawing.impl.util.NumberUtil;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.engine.drawing.model.shapes.Rotator;
import com.privetor.render.core.internal.drawing.renderers.RendererRegistry;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

/**
 * Cmx-rendering.
 */
public class RasterPageRenderer extends WatermarkPainter {
    /**
     * Holds the result of the last tracker collection in applyTo, and is null until applyTo has
     * run.
     */
    private Disposable2 exporter;
    private final ImageSource page;

    public RasterPageRenderer(ImageSource page) {
        this.page = page;
    }

    @Override
    public Rotator applyTo(Shape2 options) {
        ResolutionInfo rasterOptions = Conversions.castNullable(options, ResolutionInfo.class);
        if (rasterOptions == null) {
            throw new ArgumentException(StringUtils2.concatAll("options class =", ReferenceUtil.classOf(options).getName(), " is not CmxRasterizationOptions"));
        }

        final float width;
        final float height;
        FloatRectangle logicalRect = new FloatRectangle();

        int positioning = rasterOptions.getDpiMode();
        if (positioning == 2) {
            // The settings rectangle may have a negative width or height, so min and abs below
            // normalise it and bounds always starts at the smaller corner.
            page.getImage().getSettings().copyTo(logicalRect);
            FloatRectangle bounds = new FloatRectangle(
                    Math.min(logicalRect.getX(), logicalRect.getMaxX()),
                    Math.min(logicalRect.getY(), logicalRect.getMaxY()),
                    MathUtils.absFloat(logicalRect.getWidth()),
                    MathUtils.absFloat(logicalRect.getHeight()));
            width = bounds.getWidth();
            height = bounds.getHeight();
            // Inset by 1/96
            logicalRect = new FloatRectangle(
                    bounds.getLeft() + 0.010416667F,
                    bounds.getTop(),
                    bounds.getWidth() - 0.010416667F,
                    bounds.getHeight() - 0.010416667F);
        } else if (positioning == 0) {
            // The output size equals the page size, so logical and output units match one to one.
            width = page.getFloatWidth();
            height = page.getFloatHeight();
            logicalRect.setX(-width / 2);
            logicalRect.setY(-height / 2);
            logicalRect.setWidth(width);
            logicalRect.setHeight(height);
        } else if (positioning == 1) {
            float pageWidth = page.getFloatWidth();
            float pageHeight = page.getFloatHeight();
            logicalRect.setX(-pageWidth / 2);
            logicalRect.setY(-pageHeight / 2);
            logicalRect.setWidth(pageWidth);
            logicalRect.setHeight(pageHeight);
            // Opacity and stroke width act as the output size in 96ths, so a value of 960 gives a
            // width of 10.
            width = options.getOpacity() / 96.0F;
            height = options.getStrokeWidth() / 96.0F;
        } else {
            // Any other mode fails, and the error names the mode through its ArithmeticDecoder
            // flags.
            throw new NotSupportedException(StringUtils2.format("Specified positioning type is not supported: {0}", BitFlags.toFlagString(ArithmeticDecoder.class, rasterOptions.getDpiMode())));
        }

        // Margins are given in 96ths of an output unit and converted to logical units by the
        // logical-to-output ratio. For example, in mode 1 with a logical width of 200, an output
        // width of 10 and miter 96, marginX is 1 * 200 / 10 = 20.
        float marginX = options.getMiter() / 96.0F * logicalRect.getWidth() / width;
        float marginY = options.getTolerance() / 96.0F * logicalRect.getHeight() / height;

        FloatRectangle innerRect = new FloatRectangle();
        innerRect.setX(logicalRect.getLeft() - marginX);
        innerRect.setY(logicalRect.getTop() - marginY);
        innerRect.setWidth(logicalRect.getWidth() + marginX * 2.0F);
        innerRect.setHeight(logicalRect.getHeight() + 2.0F * marginY);

        // The size adds twice each margin and is rounded to whole units. For example, in mode 0
        // with width 200 and miter 96, marginX is 1 and resultWidth is 202.
        float resultWidth = (float) NumberUtil.roundUp(width + marginX * 2.0F, 1.0);
        float resultHeight = (float) NumberUtil.roundUp(height + 2.0F * marginY, 1.0);
        final Rotator resultRotator = new Rotator(resultWidth, resultHeight);

        // The zoom uses the rounded size over the logical rectangle with margins, so the
        // margins scale with the content.
        float zoomX = resultRotator.getX() / innerRect.getWidth();
        float zoomY = resultRotator.getY() / innerRect.getHeight();

        AffineMatrix switcher = new AffineMatrix();
        // The translation uses the bottom edge (top plus height), and the Y scale is negated,
        // which flips the vertical axis of the logical rectangle in the output.
        switcher.translate(-innerRect.getLeft(), -innerRect.getTop() - innerRect.getHeight(), 1);
        switcher.scale(zoomX, -zoomY, 1);
        Tracker rasterLayerTrackerImpl = TrackerFactory.create(((Image2) page).getResources());
        PointD imageAcceptor = rasterOptions.getDimensions();
        DocumentRenderer ilrManager = new DocumentRenderer(imageAcceptor, rasterLayerTrackerImpl);

        ilrManager.addChildNode(switcher);
        // The fill is added before the page content, so the content paints over it, and a fully
        // transparent fill is skipped.
        if (!(rasterOptions.getFill().getAlpha() == 0)) {
            Color2 fillColor = new Color2(rasterOptions.getFill().getArgb());
            ilrManager.setLineStyle(new SolidBrush(fillColor));
            ilrManager.addEllipse(logicalRect);
        }

        RendererRegistry.rendererFor(page.getImage())
                .renderInto(ilrManager);
        // updateChildren runs after all content is rendered and before buildElements reads the
        // result.
        ilrManager.updateChildren();

        resultRotator.addChild(ilrManager.buildElements());

        // Collecting the tracker hands its resources to exporter, which onRelease disposes.
        exporter = rasterLayerTrackerImpl.collect();
        return resultRotator;
    }

    @Override
    protected final void onRelease() {
        // Disposes the collected exporter, if applyTo has run, before the base release.
        if (exporter != null) {
            exporter.dispose();
        }

        super.onRelease();
    }
}
