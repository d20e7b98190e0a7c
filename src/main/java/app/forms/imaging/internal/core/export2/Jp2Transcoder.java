/*
 * Builds a vector page (a Rotator) that holds a raster image, for the options passed to applyTo.
 * applyTo sizes the page from the options and gives an image element a transform that scales the
 * source image's pixel bounds to the getOpacity by getStrokeWidth extent, offset by getMiter and
 * getTolerance. It may add a solid background rectangle first, then calls renderInto to encode the
 * source image to bytes and attach them to the image element as a FrameImage. The page is kept in
 * the size field, so each applyTo call replaces the page built by the one before.
 */
package app.forms.imaging.internal.core.export2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.Header;
import app.forms.core.shapes.Point2;
import app.forms.core.shapes.Shape2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.FloatRectangle;

public class Jp2Transcoder extends WatermarkPainter
{
    /**
     * Page built by the latest applyTo call; it is null until applyTo has run.
     */
    private Rotator size;
    /**
     * Fill color copied from the options in applyTo; together with mode it decides whether a
     * background rectangle is drawn.
     */
    private Color2 alphaType = Color2.TRANSPARENT;
    private RasterImage sourceImage;
    private int mode;

    /// <summary>
    /// Initializes a new instance of the <see cref="Jp2Transcoder"/> class.
    /// </summary>
    /// <param name="sourceImage">The source raster image.</param>
    /// <param name="mode">Selects when the background is filled: 0 when the fill color
    /// differs from the default, 1 when it is not transparent.</param>
    /// <exception cref="ArgumentNullException"><paramref name="sourceImage"/>
    /// is <c>null</c>.</exception>
    public Jp2Transcoder(RasterImage sourceImage, int mode)
    {
        // Rejecting null here lets applyTo and renderInto use sourceImage without further checks.
        if (sourceImage == null)
        {
            throw new ArgumentNullException("sourceImage");
        }

        this.sourceImage = sourceImage;
        this.mode = mode;
    }

    /// <summary>
    /// Encodes the specified image and adds it to the container in the given region.
    /// </summary>
    /// <param name="shape">The container to add the image to.</param>
    /// <param name="clip">The region the image occupies in the container.</param>
    /// <param name="svgRasterImage">The image.</param>
    private static void renderInto(CompositeNode shape, IntRectangle clip, RasterImage svgRasterImage)
    {
        // The image is encoded into an in-memory byte buffer with a default Header, after
        // processing is switched off on the image.
        ByteArraySource stream = new ByteArraySource();
        byte[] data;
        try
        {
            Header jpxOptions = new Header();
            svgRasterImage.setProcessingEnabled(false);
            svgRasterImage.saveWithBounds(stream, jpxOptions, svgRasterImage.createCanvas());
            data = stream.toByteArray();
        }
        finally
        {
            // Disposed in finally so the buffer is released even when saving throws; the bytes
            // have already been copied out into data by then.
            stream.dispose();
        }

        // The encoded bytes are placed at the clip's origin and given the clip's size.
        FrameImage imageElement = new FrameImage(
            new FloatPoint(clip.getX(), clip.getY()),
            new FloatSize(clip.getWidth(), clip.getHeight()),
            data);
        shape.addChild(imageElement);
    }

    @Override
    public Rotator applyTo(Shape2 options)
    {
        // Check the option object is the correct type
        Point2 svgRasterizationOptions = Conversions.castNullable(options, Point2.class);
        // castNullable yields null when options is not a Point2, and that case becomes an
        // ArgumentException naming the class actually passed.
        if (svgRasterizationOptions == null)
        {
            throw new ArgumentException(StringUtils2.format("Options class = {0} is not SvgRasterizationOptions",
                ReferenceUtil.classOf(options).getName()));
        }

        // Calculate the page dimensions 
        float width = (float)NumberUtil.toPixels(
            options.getOpacity() + (options.getMiter() * 2), 96.0);
        // Each dimension adds a margin on both sides before conversion at 96: width is getOpacity
        // plus twice getMiter, and height is getStrokeWidth plus twice getTolerance. For example,
        // opacity 100 and miter 10 pass 120 to toPixels.
        float height = (float)NumberUtil.toPixels(
            options.getStrokeWidth() + (options.getTolerance() * 2), 96.0);
        size = new Rotator(width, height);

        float imageWidth = (float)sourceImage.getWidth();
        float imageHeight = (float)sourceImage.getHeight();
        // Overwrites the transparent default, so the background test below always sees the fill of
        // the current options.
        alphaType = new Color2(options.getFill().getArgb());

        ShapeElement imageElement = new ShapeElement();
        FloatRectangle bounds = new FloatRectangle(0.0f, 0.0f, imageWidth, imageHeight);
        // The first scale maps the source pixel bounds onto the options' extent; for example,
        // getOpacity 200 over a 100 px wide image gives scaleX 2.
        float scaleX = options.getOpacity() / bounds.getWidth();
        float scaleY = options.getStrokeWidth() / bounds.getHeight();
        imageElement.setSink(new AffineMatrix(scaleX, 0, 0, scaleY, 0, 0));
        imageElement.getImage().translate(-bounds.getLeft(), -bounds.getTop(), 0);
        // Dividing the margin by the scale makes it come out at full size after scaling: miter 10
        // with scaleX 2 translates by 5 image units, which become 10.
        imageElement.getImage().translate(options.getMiter() / scaleX,
            options.getTolerance() / scaleY, 0);
        // setScale then receives the page's ratio of getX to getDegreesX and of getY to
        // getDegreesY.
        scaleX = this.size.getX() / (float)this.size.getDegreesX();
        scaleY = this.size.getY() / (float)this.size.getDegreesY();
        imageElement.getImage().setScale(scaleX, scaleY);

        // Clear the background
        if ((mode == 0 && Color2.differs(alphaType, Color2.TRANSPARENT)) || (mode == 1 && !alphaType.isTransparent()))
        {
            // Mode 0 fills whenever the fill differs from TRANSPARENT, mode 1 fills whenever
            // isTransparent is false, and any other mode never fills.
            ShapeElement alphaElement = new ShapeElement();
            GlyphGroup rectanglePath = new GlyphGroup();
            rectanglePath.setStyle(new SolidBrush(this.alphaType));
            PathBuilder path = new PathBuilder();
            alphaElement.setSink(new AffineMatrix());
            // The four corners trace the whole page in its degree units, from (0,0) to
            // (getDegreesX, getDegreesY), under an identity matrix.
            FloatPoint[] points = new FloatPoint[4];
            points[0] = new FloatPoint(0, 0);
            points[1] = new FloatPoint(0, size.getDegreesY());
            points[2] = new FloatPoint(size.getDegreesX(), size.getDegreesY());
            points[3] = new FloatPoint(size.getDegreesX(), 0);
            path.addPolyline(points);
            rectanglePath.addChild(path);
            alphaElement.addChild(rectanglePath);
            // Added before the image element, so the rectangle comes before the image among the
            // page's children.
            size.addChild(alphaElement);
        }

        size.addChild(imageElement);

        // The clip covers the full source image in pixels, so the FrameImage spans the same
        // 0..width by 0..height box that the image transform was built for.
        IntRectangle clip = new IntRectangle(0, 0, sourceImage.getWidth(), sourceImage.getHeight());
        AffineMatrix transform = imageElement.getImage();
        renderInto(imageElement, clip, sourceImage);

        return size;
    }
}
