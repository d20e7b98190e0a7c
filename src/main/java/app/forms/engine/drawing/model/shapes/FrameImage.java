/*
 * Holds encoded image bytes placed at a location with a size, plus a few attributes, and is
 * visited only when visible. render uses the format detected from the bytes to keep the node,
 * return a copy, or replay its content as a ShapeElement through the visitor, first scaling very
 * large content down. renderTo and drawOn replace the bytes by encoding an int pixel array through
 * a temporary bitmap. Constructors and setters write point and size into the node's own objects,
 * which getPoint and getAnchor hand out directly.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.engine.runtime.internal.common.imaging.ColorPair;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.render.internal.wmf.MetaFileMarker;
import app.forms.imaging.render.internal.wmf.TileProvider;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import imaging.sdk.core.framework.internal.shared.processing.ArrayCopies;
import app.forms.runtime.platform.io.ByteArraySource;

public class FrameImage extends SceneNode
{
    /**
     * Origin used by getSize; moveTo writes into this object rather than replacing it.
     */
    private FloatPoint point;
    /**
     * Width and height paired with point in getSize; read and written through getAnchor and
     * setAnchor.
     */
    private FloatSize position;
    private ColorPair bounds;
    private CacheKey style;
    private int state;
    /**
     * Optional rectangle from the four- and five-argument constructors; null otherwise.
     */
    private DoubleRect result;
    /**
     * Encoded bytes; null after the two-argument constructor until setImageData or drawOn fills
     * them.
     */
    private byte[] imageData;

    public FrameImage(final FloatPoint floatPoint, final FloatSize floatSize) {
        this.point = FloatPoint.EMPTY.copy();
        this.position = FloatSize.EMPTY.copy();
        this.bounds = null;
        this.state = 0;
        floatPoint.copyTo(this.point);
        floatSize.copyTo(this.position);
        this.result = null;
    }

    public FrameImage(final FloatPoint floatPoint, final FloatSize floatSize, final byte[] imageData) {
        this(floatPoint, floatSize, imageData, null);
    }

    public FrameImage(final FloatPoint floatPoint, final FloatSize floatSize, final byte[] array, final DoubleRect doubleRect) {
        this.point = FloatPoint.EMPTY.copy();
        this.position = FloatSize.EMPTY.copy();
        this.bounds = null;
        this.state = 0;
        floatPoint.copyTo(this.point);
        floatSize.copyTo(this.position);
        this.result = doubleRect;
        // Incoming bytes pass through CatalogChangeListener.prepareImageData before storage.
        this.imageData = CatalogChangeListener.prepareImageData(array);
    }

    /**
     * Passes copies of point and size on; only this form sets bounds.
     */
    public FrameImage(final FloatPoint floatPoint, final FloatSize floatSize, final byte[] array, final DoubleRect doubleRect, final ColorPair colorPair) {
        this(floatPoint.copy(), floatSize.copy(), array, doubleRect);
        this.bounds = colorPair;
    }

    /**
     * The result field is set and then cleared, so a copy never carries a result; imageData is
     * replaced by ArrayCopies.copyBytes.
     */
    public static FrameImage copyOf(final FrameImage frameImage) {
        // Point and size go through the constructor; style is not transferred, so the copy's style
        // is null.
        final FrameImage FrameImage = new FrameImage(frameImage.point, frameImage.position, frameImage.imageData);
        FrameImage.bounds = frameImage.bounds;
        FrameImage.state = frameImage.state;
        FrameImage.result = frameImage.result;
        FrameImage.imageData = ArrayCopies.copyBytes(frameImage.imageData);
        FrameImage.result = null;
        return FrameImage;
    }

    /**
     * Writes packed int pixels row by row at rect's position with a stride of rect's width, so the
     * array needs width×height entries; a 4×3 rect reads 12, row 1 starting at index 4.
     */
    public static void drawPixels(final BufferedBitmap bufferedBitmap, final int[] array, final IntRectangle rect) {
        bufferedBitmap.getBufferedImage().setRGB(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), array, 0, rect.getWidth());
    }

    public int getState() {
        return this.state;
    }

    /**
     * State becomes 6 before encoding, so it stays 6 even if drawOn throws.
     */
    public void renderTo(final int[] array, final IntRectangle IntRectangle) {
        this.state = 6;
        this.drawOn(array, IntRectangle, ImageFormat.getJpeg());
    }

    @Override
    public void accept(final VisitorAdapter visitor) {
        if (this.isVisible()) {
            visitor.visitFrameImage(this);
        }
    }

    public FloatPoint getPoint() {
        return this.point;
    }

    public ColorPair getBounds() {
        return this.bounds;
    }

    public CacheKey getStyle() {
        return this.style;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public void setStyle(final CacheKey style) {
        this.style = style;
    }

    /**
     * Detected from the current bytes on every call, so setImageData or drawOn changes which
     * branch render takes.
     */
    public int getType() {
        return ImageInfoReader.detectImageFormat(this.imageData);
    }

    public void setImageData(final byte[] imageData) {
        this.imageData = imageData;
    }

    public FrameImage render(final VisitorAdapter visitor, final TileProvider tileProvider, final boolean b, final boolean b2) {
        switch (this.getType()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                return this;
            }
            case 1:
            case 2: {
                final MetaFileMarker metaFileMarker = new MetaFileMarker();
                ShapeElement shapeElement;
                try {
                    // A RuntimeException here or during scaling makes render return null without
                    // visiting; exceptions from the later visit are not caught.
                    shapeElement = tileProvider.getTile(this, metaFileMarker);
                    if (b) {
                        final BoundsCalculator BoundsCalculator = new BoundsCalculator();
                        BoundsCalculator.resetAndVisit(shapeElement);
                        // content whose extent reaches 32767 is scaled down; the transform scales it back
                        float n;
                        final float extent;
                        // An extent of 65532 gives n = 32766/65532 = 0.5; an uninitialized
                        // calculator or an extent below 32767 leaves n at 1 and skips scaling.
                        if (BoundsCalculator.isInitialized()
                                && !((extent = MathUtils.maxFloat(MathUtils.absFloat(BoundsCalculator.getMax()), MathUtils.absFloat(BoundsCalculator.getMin()))) < 32767.0f)) {
                            n = 32766.0f / extent;
                        }
                        else {
                            n = 1.0f;
                        }
                        if (!(n >= 1.0f)) {
                            final ScaleVisitor ScaleVisitor = new ScaleVisitor();
                            ScaleVisitor.setScaleStroke(true);
                            ScaleVisitor.setScale(shapeElement, n);
                            // Ensures a matrix exists for the inverse scale below.
                            if (shapeElement.getImage() == null) {
                                shapeElement.setSink(new AffineMatrix());
                            }
                            final float inverse = 1.0f / n;
                            // With n = 0.5 the matrix is scaled by 2 on both axes.
                            shapeElement.getImage().scale(inverse, inverse, 0);
                        }
                    }
                }
                catch (RuntimeException ex) {
                    return null;
                }
                // The visitor receives the tile instead of this node, and the null return here
                // matches the failure path, so callers cannot tell them apart.
                shapeElement.accept(visitor);
                return null;
            }
            default: {
                // Formats outside both lists produce an independent copy through copyOf.
                return copyOf(this);
            }
        }
    }

    public DoubleRect getResult() {
        return this.result;
    }

    public void moveTo(final FloatPoint floatPoint) {
        floatPoint.copyTo(this.point);
    }

    /**
     * Returns the live size object, so changes made through it alter the node.
     */
    public FloatSize getAnchor() {
        return this.position;
    }

    public void setAnchor(final FloatSize floatSize) {
        floatSize.copyTo(this.position);
    }

    /**
     * Only rect's width and height matter, since the pixels are drawn at the bitmap's origin; the
     * stream is disposed before the bitmap, each in a finally block, and imageData changes only if
     * save succeeds.
     */
    public void drawOn(final int[] array, final IntRectangle rect, final ImageFormat imageFormat) {
        final int width = rect.getWidth();
        final int height = rect.getHeight();
        final BufferedBitmap bufferedBitmap = new BufferedBitmap(width, height);
        try {
            drawPixels(bufferedBitmap, array, new IntRectangle(0, 0, width, height));
            final ByteArraySource ByteArraySource = new ByteArraySource();
            try {
                bufferedBitmap.save(ByteArraySource, imageFormat);
                this.imageData = ByteArraySource.toByteArray();
            }
            finally {
                ByteArraySource.dispose();
            }
        }
        finally {
            bufferedBitmap.dispose();
        }
    }

    /**
     * Builds a new rectangle from point and size on each call.
     */
    public FloatRectangle getSize() {
        return new FloatRectangle(this.point, this.position);
    }

    public byte[] getImageData() {
        return this.imageData;
    }
}
