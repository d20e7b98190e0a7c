/*
 * Draws raster and metafile images onto one shared Graphics2DCanvas by mapping a source rectangle
 * onto three destination points that span a parallelogram. The public methods reduce their
 * arguments to three points and a source rectangle. drawImageWithUnits, drawWarpedImageInternal
 * and warpRegion then shift the corners onto whole device pixels with ceilDelta, pad the image
 * with padImage and call drawQuad. drawQuad builds the clip area and a scale estimate, and
 * drawWithClip composes the final transform, paints, and then restores the canvas transform and
 * clip. When a RenderContext is given, drawWarpedImageInternal can first tile the source, remap
 * colors, apply gamma, threshold, separate one ink through color profiles, key out a color range
 * or apply a color matrix, all on a copy of the pixels.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.AsyncFileStream;
import app.forms.runtime.system.core.drawing.ColorUtil;
import app.forms.runtime.system.core.drawing.ProfileLoader;
import app.library.internal.imaging.color.core.icc.PixelTransform;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.imaging.raster.core.transform.AffineImageOp;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.drawing.core.image.TransformStack;
import app.forms.imaging.drawing.core.image.ColorMatrix;
import app.forms.imaging.drawing.core.image.MetafileImage;
import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.core.runtime.common.buffers.BufferView;
import app.forms.core.common.lang.base.types.Holder;
import app.forms.media.imaging.core.math.SmoothPath;
import app.forms.media.imaging.core.math.GeometryUtils;
import app.forms.drawing.internal.core.util.DrawingUnits;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Keeps no drawing state of its own; every method reads and temporarily changes the Graphics2D of
 * the one canvas it was built with.
 */
final class ImageWarper {

    /**
     * Supplies the Graphics2D, the world transform, the page unit and scale, the DPI values and
     * the interpolation, smoothing and compositing settings that the drawing paths read.
     */
    private final Graphics2DCanvas canvas;


    /**
     * Stores the canvas reference as given, with no check and no copy.
     */
    ImageWarper(Graphics2DCanvas canvas2) {
        this.canvas = canvas2;
    }

    /**
     * Returns the transform from draw coordinates to device space. With navigationMode true it
     * starts from the mapping of srcRect onto the three points; with false it starts from
     * identity, so the result is only the canvas transforms. Callers use the false form to find
     * where destination points land on the device, and the true form to place source coordinates.
     */
    private AffineMatrix buildTransform(FloatPoint[] destPoints, FloatRectangle srcRect, boolean navigationMode) {
        AffineMatrix swap;
        if (navigationMode) {
            swap = new AffineMatrix(srcRect, destPoints);
        } else {
            swap = AffineMatrix.IDENTITY.copy();
        }
        // Three collinear destination points or a degenerate rectangle give a singular mapping;
        // identity replaces it, so the result still carries the canvas transforms.
        if (!swap.isInvertible()) {
            swap = AffineMatrix.IDENTITY.copy();
        }
        // The canvas world transform is combined first. Concatenating onto the scale transform
        // then means a point passes through swap first and through the scale transform last.
        swap.multiply(this.canvas.getAffineTransform(), 1);
        AffineTransform transform = DrawingUnits.getScaleTransform(this.canvas);
        transform.concatenate(swap.getTransform());
        return AffineMatrix.wrap(transform);
    }

    /**
     * Paints the image through the matrix, which maps source to destination, clipped to area. aa
     * asks for the half-pixel correction. square skips the down-scaling step. rawScale holds the x
     * and y scale estimated by drawQuad and is read only when square is false; it is null when
     * square is true.
     */
    private void drawWithClip(AbstractImageEncoder image, Area area, AffineMatrix transform, boolean aa, boolean square, float[] rawScale) {
        AbstractImageEncoder ninePartImage = image;
        // The saved transform and clip are put back in the finally block, so the canvas keeps its
        // state even when painting throws or a metafile returns early.
        AffineTransform saved = this.canvas.getGraphics2D().getTransform();
        AffineTransform scaleTransform = DrawingUnits.getScaleTransform(this.canvas);
        Shape clip = this.canvas.getGraphics2D().getClip();
        // Only the scale transform is in effect while the new clip is set, so the area is read in
        // world space and mapped by the scale transform.
        this.canvas.getGraphics2D().setTransform(scaleTransform);
        // A singular caller matrix is swapped for identity before the canvas transforms are
        // combined with it.
        AffineMatrix transform2 = transform.isInvertible() ? transform.copy() : AffineMatrix.IDENTITY.copy();
        try {
            // This is the same composition as buildTransform: the matrix, then the world
            // transform, then the scale transform in front.
            transform2.multiply(this.canvas.getAffineTransform(), 1);
            AffineTransform scaleTransform2 = DrawingUnits.getScaleTransform(this.canvas);
            scaleTransform2.concatenate(transform2.getTransform());
            AffineMatrix transform3 = AffineMatrix.wrap(scaleTransform2);
            // The correction runs only when the caller asks for it, the canvas uses a pixel
            // offset, and the composed transform is not identity.
            if (aa && !this.canvas.hasNoPixelOffset() && !transform3.isIdentity()) {
                // Shifts by half of one mapped pixel step per axis, for example -(2+0)/2 = -1 on x
                // for scale 2 and no shear. The trailing 1 is the same order flag used elsewhere.
                transform3.translate(-(float) (transform3.getTransform().getScaleX() + transform3.getTransform().getShearX()) / 2.0f, -(float) (transform3.getTransform().getScaleY() + transform3.getTransform().getShearY()) / 2.0f, 1);
                // The image's top-left, top-right and bottom-left corners go through the shifted
                // transform and are then moved half a unit right and down. The matrix is rebuilt
                // from the image bounds onto those three points, so the shape is kept and only the
                // position moves.
                FloatPoint[] points = {new FloatPoint(0.0f, 0.0f), new FloatPoint(ninePartImage.getWidth(), 0.0f), new FloatPoint(0.0f, ninePartImage.getHeight())};
                transform3.transformAll(points);
                for (int i = 0; i < 3; i++) {
                    points[i].setX(points[i].getX() + 0.5f);
                    points[i].setY(points[i].getY() + 0.5f);
                }
                transform3 = new AffineMatrix(FloatRectangle.fromRect(new IntRectangle(0, 0, ninePartImage.getWidth(), ninePartImage.getHeight())), points);
            }
            // Down-scaling is considered only for parallelogram draws, the only case where
            // drawQuad supplies rawScale.
            if (!square) {
                // Any interpolation hint other than nearest neighbour counts as high quality, and
                // so does having no hint at all, since a missing hint is null.
                boolean highQuality = this.canvas.getGraphics2D().getRenderingHints().get(RenderingHints.KEY_INTERPOLATION) != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
                if ((1 != this.canvas.interpolationValue.intValue() || 3 != this.canvas.getSmoothingMode() || 0 != this.canvas.getCompositingQuality())
                && (ninePartImage instanceof BufferedBitmap)
                && (rawScale[0] < 1.0f || rawScale[1] < 1.0f)
                && (!highQuality
                || 3 == this.canvas.getSmoothingMode()
                || -1 == this.canvas.getSmoothingMode()
                || -1 == this.canvas.getCompositingQuality())
                && (!highQuality || 0 == this.canvas.getCompositingQuality() || -1 == this.canvas.getCompositingQuality())
                && 3 == this.canvas.getInterpolationMode()
                && 3 == this.canvas.getSmoothingMode()) {
                    this.canvas.getCompositingQuality();
                }
                // A BufferedBitmap that shrinks on either axis, such as rawScale {0.5, 1}, is
                // pre-scaled by the transform's scale factors when the interpolation mode is 2, 7
                // or 6.
                if ((rawScale[0] < 1.0f || rawScale[1] < 1.0f) && (ninePartImage instanceof BufferedBitmap) && (2 == this.canvas.getInterpolationMode() || 7 == this.canvas.getInterpolationMode() || 6 == this.canvas.getInterpolationMode())) {
                    ninePartImage = Graphics2DCanvas.scaleImage((BufferedBitmap) ninePartImage, (float) transform3.getTransform().getScaleX(), (float) transform3.getTransform().getScaleY());
                }
            }
            // With a null area the clip already on the Graphics2D stays in force.
            if (area != null) {
                this.canvas.getGraphics2D().setClip(area);
            }
            // The transform is restored before the clip is read back, so the clip comes out in the
            // saved transform's space. There its outline is pushed up to whole coordinates by
            // roundArea. A missing clip stays null.
            this.canvas.getGraphics2D().setTransform(saved);
            Shape afterSetTransfrom = this.canvas.getGraphics2D().getClip();
            if (afterSetTransfrom != null) {
                afterSetTransfrom = roundArea(new Area(afterSetTransfrom));
            }
            this.canvas.getGraphics2D().setClip(afterSetTransfrom);
            // A metafile draws itself through the canvas with the final transform, and none of the
            // raster steps below run; the finally block still restores the state.
            if (ninePartImage instanceof MetafileImage) {
                ((MetafileImage) ninePartImage).render(this.canvas, transform3.getTransform());
                return;
            }
            // A NaN determinant shows the transform holds NaN entries, so it is replaced by a
            // freshly constructed AffineMatrix.
            if (Double.isNaN(transform3.getTransform().getDeterminant())) {
                transform3 = new AffineMatrix();
            }
            // When the canvas target format has an alpha bit, the frame is drawn straight through
            // the transform. Otherwise the image must be a BufferedBitmap: AffineImageOp resamples
            // it with type 3, and the result is drawn at 0,0 under the saved transform.
            if (AbstractImageEncoder.hasAlphaBit(this.canvas.image.getPixelFormat())) {
                this.canvas.getGraphics2D().drawImage(ninePartImage.getCurrentFrame().getImage(), transform3.getTransform(), null);
                return;
            }
            BufferedImage drawable = new AffineImageOp(transform3.getTransform(), 3).filter(((BufferedBitmap) ninePartImage).getBufferedImage(), null);
            this.canvas.getGraphics2D().drawImage(drawable, null, 0, 0);
        } finally {
            this.canvas.getGraphics2D().setTransform(saved);
            this.canvas.getGraphics2D().setClip(clip);
        }
    }

    /**
     * Rounds each coordinate to three decimals before taking the ceiling, so float noise cannot
     * add a whole unit: 4.0002 becomes 4.000 and stays 4, while 4.3 becomes 5. Point types are
     * copied over, so lines and curves keep their kinds. An empty area comes back unchanged.
     */
    private static Area roundArea(Area area) {
        GlyphPath path = GlyphPath.fromShape(area);
        if (area.isEmpty()) {
            return area;
        }
        FloatPoint[] points = path.getPoints();
        byte[] type = path.getPointTypes();
        FloatPoint[] roundPoints = new FloatPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            float x = points[i].getX();
            float y = points[i].getY();
            float x1 = ((float) Math.round(x * 1000.0f)) / 1000.0f;
            float y1 = ((float) Math.round(y * 1000.0f)) / 1000.0f;
            roundPoints[i] = new FloatPoint((float) Math.ceil(x1), (float) Math.ceil(y1));
        }
        SmoothPath shape = new GlyphPath(roundPoints, type).getNativePath();
        return new Area(shape);
    }

    /**
     * Forwards to drawWarpedImageInternal with alpha set and square cleared, so drawQuad computes
     * a scale estimate for the draw.
     */
    private void warpImage(AbstractImageEncoder source, FloatPoint[] destPoints, FloatRectangle srcRect, int units, app.forms.imaging.drawing.core.image.RenderContext imageAttr, boolean square) {
        drawWarpedImageInternal(source, destPoints, srcRect, units, imageAttr, true, false);
    }

    /**
     * This is the main path for attributed draws. It validates the arguments, converts the source
     * rectangle to unit 2 and the image resolution, runs any RenderContext pixel operations on a
     * copy, snaps the corners and draws through drawQuad. It accepts exactly three points: four
     * throw NotImplementedException, any other count throws ArgumentException, and srcUnit 1 is
     * rejected.
     */
    private void drawWarpedImageInternal(AbstractImageEncoder image, FloatPoint[] destPoints, FloatRectangle srcRect, int srcUnit, app.forms.imaging.drawing.core.image.RenderContext imageAttr, boolean alpha, boolean square) {
        AbstractImageEncoder ninePartImage = image;
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        } else if (destPoints == null) {
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        } else {
            int length = destPoints.length;
            if (length == 3 || length == 4) {
                if (length > 3) {
                    throw new NotImplementedException();
                } else if (srcUnit == 1) {
                    throw new ArgumentException("Invalid parameter", "srcUnit");
                } else if (ninePartImage instanceof MetafileImage) {
                    // Metafiles skip the unit conversion and all pixel work and are played
                    // straight into the canvas, with a RegionHandler bound to this warper.
                    this.canvas.playMetafile((MetafileImage) ninePartImage, destPoints, srcRect, srcUnit, new RegionHandler(this));
                } else {
                    // Converts the source rectangle from srcUnit to unit 2, the space the snapping
                    // below works in.
                    FloatRectangle boundsInPixels = DrawingUnits.convertRectangle(srcUnit, 2, srcRect);
                    if (!DrawingUnits.isDeviceUnit(srcUnit)) {
                        // For non-device units the rectangle is scaled by image DPI over reference
                        // DPI and replaced by its bounding box. For an image at twice the
                        // reference DPI, a 50x20 rectangle at (10,10) becomes 100x40 at (20,20).
                        Rectangle2D rect = AffineTransform.getScaleInstance(ninePartImage.getDpiX() / DrawingUnits.getHorizontalDpi(), ninePartImage.getDpiY() / DrawingUnits.getVerticalDpi()).createTransformedShape(boundsInPixels.getRectangle())
                                .getBounds2D();
                        boundsInPixels = new FloatRectangle(rect);
                    }
                    if (imageAttr != null) {
                        // Every attribute operation needs pixel access, so any other image kind is
                        // first copied into a BufferedBitmap.
                        if (!(ninePartImage instanceof BufferedBitmap)) {
                            ninePartImage = new BufferedBitmap(ninePartImage);
                        }
                        // Wrap and clamp handling of the source bounds runs only when the
                        // attributes report a change.
                        if (imageAttr.isModified()) {
                            FloatRectangle[] boundsHolder = {boundsInPixels};
                            BufferedBitmap bitmap = (BufferedBitmap) ninePartImage;
                            ninePartImage = bitmap;
                            FloatRectangle bounds = boundsHolder[0];
                            Rectangle2D bounds2D = bounds.getRectangle().getBounds2D();
                            // Only a request that reaches past the right or bottom edge needs
                            // handling: x 0 with width 100 on a 100-wide bitmap gives 100 > 100,
                            // which is false.
                            if (bounds2D.getX() + bounds2D.getWidth() > bitmap.getWidth()
                                    || bounds2D.getY() + bounds2D.getHeight() > bitmap.getHeight()) {
                                // Every mode except 4 builds a tiled source; mode 4 fills the
                                // outside part instead, and only when a transform is set.
                                if (imageAttr.mode != 4) {
                                    // Tile the source with the wrap mode and cut out the requested part.
                                    float offsetX;
                                    // An offset larger than the bitmap wraps with modulo: x 250 on
                                    // a 100-wide bitmap gives 50, while x 80, or exactly 100, is
                                    // kept as it is.
                                    if (bounds.getX() > bitmap.getWidth()) {
                                        offsetX = bounds.getX() % bitmap.getWidth();
                                    } else {
                                        offsetX = bounds.getX();
                                    }
                                    float offsetY;
                                    if (bounds.getY() > bitmap.getHeight()) {
                                        offsetY = bounds.getY() % bitmap.getHeight();
                                    } else {
                                        offsetY = bounds.getY();
                                    }
                                    bitmap.getWidth();
                                    // The tile covers the full bitmap width from offsetY down to
                                    // the bottom, and the brush repeats it using imageAttr.mode.
                                    float tileHeight = bitmap.getHeight() - offsetY;
                                    FloatRectangle tileRect = new FloatRectangle(0.0f, offsetY, bitmap.getWidth(), tileHeight);
                                    TextureBrush brush = new TextureBrush(bitmap, imageAttr.mode, tileRect);
                                    // Fills a surface that is offsetX wider than the request, then
                                    // crops from offsetX. For bounds x 250 and width 120 on a
                                    // 100-wide image, offsetX is 50, the fill is 170 wide, and the
                                    // crop takes 120 starting at 50.
                                    float tiledWidth = boundsHolder[0].getWidth() + offsetX;
                                    float tiledHeight = boundsHolder[0].getHeight();
                                    BufferedBitmap tiled = new BufferedBitmap(Math.round(tiledWidth), Math.round(tiledHeight));
                                    RenderContext.fromEncoder(tiled).fillRectangle(brush, 0.0f, 0.0f, tiledWidth, tiledHeight);
                                    ninePartImage = tiled.cropRegionAs(new IntRectangle(Math.round(offsetX), 0,
                                            Math.round(boundsHolder[0].getWidth()), Math.round(boundsHolder[0].getHeight())), tiled.getPixelFormat());
                                    // The cropped bitmap is now the whole source, so the bounds
                                    // restart at its origin with its size.
                                    boundsHolder[0] = new FloatRectangle(0.0f, 0.0f, ninePartImage.getWidth(), ninePartImage.getHeight());
                                } else if (imageAttr.transform != null) {
                                    // Fill the area outside the image with the clamp color.
                                    AffineMatrix matrix = buildTransform(destPoints, bounds, true);
                                    // Takes the requested bounds minus the bitmap rectangle, maps
                                    // that region with the full draw transform, and fills it on
                                    // the canvas with an ArithmeticDecoder made from
                                    // imageAttr.transform.
                                    Annotation2 region = new Annotation2(bounds.copy());
                                    region.excludeRect(new FloatRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()));
                                    region.transform(matrix.getTransform());
                                    this.canvas.fillRegion(new ArithmeticDecoder(imageAttr.transform), region);
                                }
                            }
                            // The one-element array lets the tiling branch replace the bounds, and
                            // this line reads them back either way.
                            boundsInPixels = boundsHolder[0];
                        }
                        // needAttrs is true when any pixel operation below has work to do: a
                        // non-empty color map, a nonzero scale, the dirty flag, hasTransform, both
                        // key colors set, or a color matrix. Only state 0 is consulted.
                        boolean needAttrs = false;
                        app.forms.imaging.drawing.core.image.RenderContext.RenderState baseState = imageAttr.getState(0);
                        if (baseState != null) {
                            app.forms.imaging.drawing.core.image.RenderContext.RenderState stateOverride = imageAttr.getState(0);
                            app.forms.imaging.drawing.core.image.RenderContext.RenderState colorMapSource = baseState.paths != null && baseState.paths.length > 0 ? baseState : stateOverride;
                            app.forms.imaging.drawing.core.image.RenderContext.RenderState gammaSource = baseState.scale != 0.0f ? baseState : stateOverride;
                            app.forms.imaging.drawing.core.image.RenderContext.RenderState keySource = (baseState.strokeColor.isEmpty() || baseState.fillColor.isEmpty()) ? stateOverride : baseState;
                            if (baseState.transformMatrix != null) {
                                stateOverride = baseState;
                            }
                            needAttrs = (colorMapSource.paths != null && colorMapSource.paths.length > 0)
                            || gammaSource.scale != 0.0f
                            || baseState.dirty
                            || baseState.hasTransform
                            || (!baseState.strokeColor.isEmpty() && !baseState.fillColor.isEmpty())
                            || stateOverride.transformMatrix != null
                            || (!keySource.fillColor.isEmpty() && !keySource.strokeColor.isEmpty())
                            || stateOverride.transformMatrix != null;
                        }
                        if (needAttrs) {
                            // metadata holds the pixel buffer that will be drawn. It starts as
                            // TickValue(0L), then points at the source data, and is swapped for
                            // the edited bytes only if an operation ran.
                            Holder<TickValue> metadata = new Holder<>(new TickValue(0L));
                            BufferedBitmap sourceBitmap = (BufferedBitmap) ninePartImage;
                            // color is a scratch value that the color-matrix step reuses for each
                            // pixel.
                            Color2 color = Color2.EMPTY.copy();
                            AbstractImageEncoder source = ninePartImage;
                            app.forms.imaging.drawing.core.image.RenderContext.RenderState baseState2 = imageAttr.getState(0);
                            if (baseState2 != null) {
                                app.forms.imaging.drawing.core.image.RenderContext.RenderState stateOverride2 = imageAttr.getState(0);
                                app.forms.imaging.drawing.core.image.RenderContext.RenderState colorMapSource2 = (baseState2.paths == null || baseState2.paths.length <= 0) ? stateOverride2 : baseState2;
                                app.forms.imaging.drawing.core.image.RenderContext.RenderState gammaSource2 = baseState2.scale != 0.0f ? baseState2 : stateOverride2;
                                app.forms.imaging.drawing.core.image.RenderContext.RenderState keySource2 = (baseState2.strokeColor.isEmpty() || baseState2.fillColor.isEmpty()) ? stateOverride2 : baseState2;
                                if (baseState2.transformMatrix != null) {
                                    stateOverride2 = baseState2;
                                }
                                // Repeats the needAttrs test for this state to decide whether a
                                // pixel copy is needed; without it, lockBits and bytes stay null.
                                boolean needLock = (colorMapSource2.paths != null && colorMapSource2.paths.length > 0)
                                || gammaSource2.scale != 0.0f
                                || baseState2.dirty
                                || baseState2.hasTransform
                                || (!baseState2.fillColor.isEmpty() && !baseState2.strokeColor.isEmpty())
                                || stateOverride2.transformMatrix != null;
                                PixelBuffer lockBits;
                                if (needLock) {
                                    // Work on a copy of the pixels so the source bitmap stays untouched.
                                    IntRectangle region = new IntRectangle(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                                    // Both bitmaps are locked over their full area with the same
                                    // mode and pixel format arguments. The source lock is copied
                                    // into the temporary lock, and each bitmap unlocks its own
                                    // lock.
                                    PixelBuffer sourceData = sourceBitmap.lockRegion(region, 3, 2498570);
                                    // Pointing metadata at the source data first means that an
                                    // image with no effective change is drawn from its original
                                    // pixels.
                                    metadata.value = sourceData.getData();
                                    BufferedBitmap tempBitmap = new BufferedBitmap(AbstractImageEncoder.wrapImage(sourceBitmap.getCurrentFrame().getImage(), sourceBitmap.getImageFormat(), sourceBitmap.getPixelFormat()));
                                    lockBits = tempBitmap.lockRegion(region, 3, 2498570);
                                    sourceData.copyInto(lockBits);
                                    tempBitmap.unlockRegion(lockBits);
                                    sourceBitmap.unlockRegion(sourceData);
                                } else {
                                    lockBits = null;
                                }
                                // bytes is the temporary copy's pixel array, and every step below
                                // edits it in place. Each pixel is 4 bytes in blue, green, red,
                                // alpha order, as the color-map comparison shows.
                                byte[] bytes = lockBits != null ? (byte[]) lockBits.getData().getValue().getData() : null;
                                // isValid records whether any step ran; only then does the edited
                                // array replace the source data.
                                boolean isValid = false;

                                //Color Map.
                                TransformStack[] transforms = colorMapSource2.paths;
                                // Each pixel is compared with every pair's secondary color on all
                                // four channels and, on an exact match, overwritten with the
                                // primary color. Matching reads the original value held in array,
                                // so pairs do not chain: with red to green and then green to blue,
                                // a red pixel ends green. When two pairs share a source color, the
                                // later pair wins.
                                if (transforms != null) {
                                    int[] array = new int[4];
                                    int left = 0;
                                    // Rows advance by the stride and pixels by 4 bytes, so any
                                    // padding at the end of a row is skipped.
                                    for (int y = 0; y < lockBits.getHeight(); y++) {
                                        int x = left;
                                        for (int x2 = 0; x2 < lockBits.getWidth(); x2++) {
                                            array[0] = bytes[x];
                                            array[1] = bytes[x + 1];
                                            array[2] = bytes[x + 2];
                                            array[3] = bytes[x + 3];
                                            for (int i = 0; i < transforms.length; i++) {
                                                Color2 obj = transforms[i].getSecondary();
                                                Color2 replaceColor = transforms[i].getPrimary();
                                                if ((array[0] & 255) == (obj.getBlue() & 255)
                                                    && (array[1] & 255) == (obj.getGreen() & 255)
                                                    && (array[2] & 255) == (obj.getRed() & 255)
                                                    && (array[3] & 255) == (obj.getAlpha() & 255)) {
                                                    bytes[x] = replaceColor.getBlue();
                                                    bytes[x + 1] = replaceColor.getGreen();
                                                    bytes[x + 2] = replaceColor.getRed();
                                                    bytes[x + 3] = replaceColor.getAlpha();
                                                    isValid = true;
                                                }
                                            }
                                            x += 4;
                                        }
                                        left += lockBits.getStride();
                                    }
                                }

                                app.forms.imaging.drawing.core.image.RenderContext.RenderState state = gammaSource2;
                                // Gamma runs on all four channels, alpha included, and only for a
                                // scale above 0 other than 1. A negative scale still sets
                                // needAttrs but makes no change here.
                                if (state != null && state.scale > 0.0f && state.scale != 1.0f) {
                                    isValid = true;
                                    double gamma = state.scale;
                                    int y2 = 0;
                                    for (int y3 = 0; y3 < lockBits.getHeight(); y3++) {
                                        int x3 = y2;
                                        for (int x4 = 0; x4 < lockBits.getWidth(); x4++) {
                                            bytes[x3] = (byte) DrawingUnits.applyGammaByte(bytes[x3], gamma);
                                            bytes[x3 + 1] = (byte) DrawingUnits.applyGammaByte(bytes[x3 + 1], gamma);
                                            bytes[x3 + 2] = (byte) DrawingUnits.applyGammaByte(bytes[x3 + 2], gamma);
                                            bytes[x3 + 3] = (byte) DrawingUnits.applyGammaByte(bytes[x3 + 3], gamma);
                                            x3 += 4;
                                        }
                                        y2 += lockBits.getStride();
                                    }
                                }
                                if (baseState2.dirty) {
                                    // The fractional part of width sets the cutoff. Width 0.4
                                    // gives 102, so channels above 102 become 255 and the rest 0.
                                    // A negative fraction such as -0.25 shifts to 0.75, giving
                                    // 191.25. A whole positive width such as 1 gives 255, which
                                    // turns every channel to 0, and width 0 gives 0, which turns
                                    // every nonzero channel to 255.
                                    float threshold = baseState2.width - ((float) ((int) baseState2.width));
                                    float thresholdValue = (threshold < 0.0f ? threshold + 1.0f : threshold) * 255.0f;
                                    if (threshold == 0.0f && baseState2.width > 0.0f) {
                                        thresholdValue = 255.0f;
                                    }
                                    isValid = true;
                                    int y4 = 0;
                                    for (int y5 = 0; y5 < lockBits.getHeight(); y5++) {
                                        int x5 = y4;
                                        for (int x6 = 0; x6 < lockBits.getWidth(); x6++) {
                                            // Only blue, green and red are thresholded; alpha
                                            // keeps its value.
                                            bytes[x5] = (byte) ((bytes[x5] & 255) > thresholdValue ? 255 : 0);
                                            bytes[x5 + 1] = (byte) ((bytes[x5 + 1] & 255) > thresholdValue ? 255 : 0);
                                            bytes[x5 + 2] = (byte) ((bytes[x5 + 2] & 255) > thresholdValue ? 255 : 0);
                                            x5 += 4;
                                        }
                                        y4 += lockBits.getStride();
                                    }
                                }
                                if (baseState2.hasTransform) {
                                    isValid = true;
                                    // Each pixel is converted from the built-in profile to a
                                    // target profile, which is either the file named by name or a
                                    // bundled resource profile. Only one ink is kept, chosen by
                                    // mode 0 to 3 as black, magenta, yellow or cyan.
                                    AbstractStream sourceProfile = ProfileLoader.loadBuiltinProfile().shape();
                                    AbstractStream targetProfile;
                                    if (baseState2.name != null) {
                                        File file = new File(baseState2.name);
                                        // A profile path must be absolute and name an existing
                                        // regular file; anything else throws
                                        // NotImplementedException before any pixel changes.
                                        if (!file.isFile() || !file.isAbsolute() || !file.exists()) {
                                            throw new NotImplementedException("File path is not exist or is not absolute. Color-profile's filepath must be absolute.");
                                        }
                                        targetProfile = new AsyncFileStream(baseState2.name, 3);
                                    } else {
                                        targetProfile = ProfileLoader.loadResourceProfile().shape();
                                    }

                                    PixelTransform trans = new PixelTransform(sourceProfile, targetProfile);
                                    int iy = 0;
                                    for (int y7 = 0; y7 < lockBits.getHeight(); y7++) {
                                        int x7 = iy;
                                        for (int x8 = 0; x8 < lockBits.getWidth(); x8++) {
                                            // The converter takes alpha, red, green and blue,
                                            // which are read from byte offsets 3, 2, 1 and 0 of
                                            // the pixel.
                                            app.forms.runtime.system.core.drawing.Color2 preColor = ColorUtil.convert(bytes[x7 + 3] & 255, bytes[x7 + 2] & 255, bytes[x7 + 1] & 255, bytes[x7] & 255, trans);
                                            float fControl = 0.0f;
                                            if (baseState2.mode == 0) {
                                                fControl = ((float) (preColor.getBlack() & 255)) / 255.0f;
                                            } else if (baseState2.mode == 1) {
                                                fControl = ((float) (preColor.getMagenta() & 255)) / 255.0f;
                                            } else if (baseState2.mode == 2) {
                                                fControl = ((float) (preColor.getYellow() & 255)) / 255.0f;
                                            } else if (baseState2.mode == 3) {
                                                fControl = ((float) (preColor.getCyan() & 255)) / 255.0f;
                                            }
                                            // The ink amount is inverted into a gray written to
                                            // blue, green and red: 0.2 ink gives (int)(0.8*255) =
                                            // 204. A mode outside 0 to 3 leaves the ink at 0 and
                                            // writes 255. Alpha is kept.
                                            byte postValue = (byte) ((int) ((1.0f - fControl) * 255.0f));
                                            bytes[x7] = postValue;
                                            bytes[x7 + 1] = postValue;
                                            bytes[x7 + 2] = postValue;
                                            x7 += 4;
                                        }
                                        iy += lockBits.getStride();
                                    }
                                }
                                int[] channels = new int[4];
                                app.forms.imaging.drawing.core.image.RenderContext.RenderState keyOwner = keySource2;
                                // A pixel whose blue, green and red each lie in the inclusive
                                // range from fillColor to strokeColor gets alpha 0, and its colors
                                // are kept. With a low of (10,10,10) and a high of (20,20,20), a
                                // pixel (15,12,20) is cleared, while (21,15,15) is not.
                                if (!keyOwner.fillColor.isEmpty() && !keyOwner.strokeColor.isEmpty()) {
                                    isValid = true;
                                    int blueLow = keyOwner.fillColor.getBlue() & 255;
                                    int blueHigh = keyOwner.strokeColor.getBlue() & 255;
                                    int greenLow = keyOwner.fillColor.getGreen() & 255;
                                    int greenHigh = keyOwner.strokeColor.getGreen() & 255;
                                    int redLow = keyOwner.fillColor.getRed() & 255;
                                    int redHigh = keyOwner.strokeColor.getRed() & 255;
                                    int height = lockBits.getHeight();
                                    int width = lockBits.getWidth();
                                    for (int y9 = 0; y9 < height; y9++) {
                                        for (int x9 = 0; x9 < width; x9++) {
                                            lockBits.readPixels(x9, y9, channels);
                                            int bc = channels[0] & 255;
                                            int gc = channels[1] & 255;
                                            int rc = channels[2] & 255;
                                            if (bc >= blueLow && bc <= blueHigh
                                                && gc >= greenLow && gc <= greenHigh
                                                && rc >= redLow && rc <= redHigh) {
                                                bytes[((y9 * width) + x9) * 4 + 3] = (byte) 0;
                                            }
                                        }
                                    }
                                }
                                // Applies a 5x5 color matrix to each pixel. Each output channel is
                                // a weighted sum of r, g, b and a plus the fifth-row term times
                                // 255, so M40 = 0.5 adds 127.5 to red. Results are truncated
                                // toward zero and clamped to 0 to 255.
                                if (stateOverride2.transformMatrix != null) {
                                    // index chooses the gray handling. With 0 every pixel uses
                                    // transformMatrix. With 1, gray pixels (blue = green = red)
                                    // are left untouched. Any other value applies clipMatrix to
                                    // gray pixels.
                                    int grayMode = stateOverride2.index;
                                    int row = 0;
                                    for (int y10 = 0; y10 < lockBits.getHeight(); y10++) {
                                        int x10 = row;
                                        for (int x11 = 0; x11 < lockBits.getWidth(); x11++) {
                                            int blue = bytes[x10] & 255;
                                            int green = bytes[x10 + 1] & 255;
                                            int red = bytes[x10 + 2] & 255;
                                            int alphaValue = bytes[x10 + 3] & 255;
                                            if (alphaValue < 0 || blue < 0 || red < 0 || green < 0) {
                                                throw new ArgumentException("a=" + alphaValue
                                                        + ", r=" + red + ", g=" + green + ", b=" + blue);
                                            }
                                            // The labelled block lets the gray skip jump straight
                                            // to the shared offset advance at its end.
                                            pixel:
                                            {
                                                ColorMatrix matrix;
                                                if (grayMode != 0 && blue == green && blue == red) {
                                                    // Gray pixels are skipped or use the gray matrix.
                                                    if (grayMode == 1) {
                                                        break pixel;
                                                    }
                                                    matrix = stateOverride2.clipMatrix;
                                                } else {
                                                    matrix = stateOverride2.transformMatrix;
                                                }
                                                float r = red;
                                                float g = green;
                                                float b = blue;
                                                float a = alphaValue;
                                                int newAlpha = (int) (matrix.getM03() * r + matrix.getM13() * g
                                                        + matrix.getM23() * b + matrix.getM33() * a
                                                        + matrix.getM43() * 255.0f);
                                                // An output alpha of exactly 0 clears the whole
                                                // pixel to transparent black without computing the
                                                // colors. A negative alpha is clamped to 0 but still
                                                // writes the computed colors.
                                                if (newAlpha != 0) {
                                                    int newRed = (int) (matrix.getM00() * r + matrix.getM10() * g
                                                            + matrix.getM20() * b + matrix.getM30() * a
                                                            + matrix.getM40() * 255.0f);
                                                    int newGreen = (int) (matrix.getM01() * r + matrix.getM11() * g
                                                            + matrix.getM21() * b + matrix.getM31() * a
                                                            + matrix.getM41() * 255.0f);
                                                    int newBlue = (int) (r * matrix.getM02() + g * matrix.getM12()
                                                            + b * matrix.getM22() + a * matrix.getM32()
                                                            + matrix.getM42() * 255.0f);
                                                    int clampedRed = newRed > 255 ? 255 : newRed;
                                                    int clampedGreen = newGreen > 255 ? 255 : newGreen;
                                                    int clampedBlue = newBlue > 255 ? 255 : newBlue;
                                                    int clampedAlpha = newAlpha > 255 ? 255 : newAlpha;
                                                    if (newRed < 0) {
                                                        clampedRed = 0;
                                                    }
                                                    if (newGreen < 0) {
                                                        clampedGreen = 0;
                                                    }
                                                    // The clamped channels pass through Color2 and are
                                                    // written back in blue, green, red, alpha order.
                                                    // This branch advances the offset itself and
                                                    // continues, so the shared advance below is skipped.
                                                    Color2.ofArgb(newAlpha < 0 ? 0 : clampedAlpha, clampedRed, clampedGreen,
                                                            newBlue < 0 ? 0 : clampedBlue).copyTo(color);
                                                    bytes[x10] = color.getBlue();
                                                    bytes[x10 + 1] = color.getGreen();
                                                    bytes[x10 + 2] = color.getRed();
                                                    bytes[x10 + 3] = color.getAlpha();
                                                    x10 += 4;
                                                    continue;
                                                }
                                                bytes[x10] = 0;
                                                bytes[x10 + 1] = 0;
                                                bytes[x10 + 2] = 0;
                                                bytes[x10 + 3] = 0;
                                            }
                                            x10 += 4;
                                        }
                                        row += lockBits.getStride();
                                    }
                                    isValid = true;
                                }
                                // Only a buffer that one of the steps edited replaces the source
                                // data as the pixels to draw.
                                if (isValid) {
                                    metadata.value = new TickValue(BufferView.wrap(bytes));
                                }
                            }
                            TickValue pointer = metadata.value;
                            // A non-empty buffer is loaded into a fresh bitmap with the source's
                            // size and DPI; otherwise the attributed image itself is drawn.
                            if (pointer != null && !pointer.isEmpty()) {
                                BufferedBitmap targetBitmap = new BufferedBitmap(source.getWidth(), source.getHeight());
                                ninePartImage = targetBitmap;
                                ninePartImage.setResolution(source.getDpiX(), source.getDpiY());
                                PixelBuffer targetBits = targetBitmap.lockRegionInternal(new IntRectangle(0, 0, ninePartImage.getWidth(), ninePartImage.getHeight()), 3, 2498570, true);

                                targetBits.setBuffer(metadata.value);
                                targetBitmap.unlockRegion(targetBits);
                            } else {
                                ninePartImage = source;
                            }
                        }
                    }
                    // From here on, swap maps destination points and transform maps source
                    // coordinates to device space. ceilDelta gives the shift that moves each of
                    // them to the next whole device pixel.
                    float rx = boundsInPixels.getX();
                    float ry = boundsInPixels.getY();
                    float rw = boundsInPixels.getWidth();
                    float rh = boundsInPixels.getHeight();

                    AffineMatrix swap = buildTransform(destPoints, boundsInPixels, false);
                    AffineMatrix transform = buildTransform(destPoints, boundsInPixels, true);

                    // Each destination corner moves by its own delta. The source origin moves by
                    // the delta of (rx, ry). The width changes by the right edge's x delta minus
                    // the origin's, and the height by the lower edge's y delta minus the origin's.
                    float[] dOrigin = ceilDelta(destPoints[0].getX(), destPoints[0].getY(), swap.copy());
                    float dx0 = dOrigin[0];
                    float dy0 = dOrigin[1];
                    float[] dOriginSrc = ceilDelta(rx, ry, transform.copy());
                    float srcRx = dOriginSrc[0];
                    float srcRy = dOriginSrc[1];
                    float[] dRight = ceilDelta(destPoints[1].getX(), destPoints[1].getY(), swap.copy());
                    float dxRight = dRight[0];
                    float dyRight = dRight[1];
                    float srcRightX = ceilDelta(rx + rw, ry, transform.copy())[0];
                    float[] dLower = ceilDelta(destPoints[2].getX(), destPoints[2].getY(), swap.copy());
                    float dxLower = dLower[0];
                    float dyLower = dLower[1];
                    float srcLowerY = ceilDelta(rx, ry + rh, transform.copy())[1];
                    FloatRectangle sourceRect = new FloatRectangle(rx + srcRx, ry + srcRy, (rw - srcRx) + srcRightX, (rh - srcRy) + srcLowerY);
                    FloatPoint[] destRects={
                    new FloatPoint(destPoints[0].getX()+dx0,destPoints[0].getY()+dy0),
                    new FloatPoint(destPoints[1].getX()+dxRight,destPoints[1].getY()+dyRight),
                    new FloatPoint(destPoints[2].getX()+dxLower,destPoints[2].getY()+dyLower)};
                    // padImage adds a one-pixel margin for most interpolation values before the
                    // parallelogram is drawn in unit 2.
                    drawQuad(padImage(ninePartImage),destRects,sourceRect,2,alpha,square);
                    return;
                }
            } else {
                throw new ArgumentException("Value of 'destPoints' is invalid");
            }
        }
    }

    /**
     * Draws srcRect into the parallelogram spanned by the first three points. It builds the clip
     * from the closed four-corner outline, estimates the scale when square is false, and passes
     * the mapping to drawWithClip. Metafiles are played through playMetafile with a DefaultHandler
     * instead.
     */
    private void drawQuad(AbstractImageEncoder image, FloatPoint[] destPoints, FloatRectangle srcRect, int units, boolean alpha, boolean square) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        } else if (image instanceof MetafileImage) {
            this.canvas.playMetafile((MetafileImage) image, destPoints, srcRect, 2, new DefaultHandler(this));
        } else {
            AffineTransform saveTransform = this.canvas.getGraphics2D().getTransform();
            this.canvas.getGraphics2D().setTransform(DrawingUnits.getScaleTransform(this.canvas));
            Shape clip = this.canvas.getGraphics2D().getClip();
            // Fourth corner of the parallelogram spanned by the three destination points.
            FloatPoint corner = new FloatPoint(destPoints[1].getX() + destPoints[2].getX() - destPoints[0].getX(), destPoints[1].getY() + destPoints[2].getY() - destPoints[0].getY());
            // Points (0,0), (10,0) and (0,5) give the corner (10,5). The path runs point 0, point
            // 1, corner, point 2, so it traces the outline without crossing itself.
            GlyphPath path = new GlyphPath();
            path.appendPoints(new FloatPoint[]{destPoints[0], destPoints[1], corner, destPoints[2]});
            path.closeIfNotEmpty();
            AffineTransform clipTransform = this.canvas.getAffineTransform().getTransform();
            // The outline is mapped by the world transform. When a clip exists it is also mapped
            // by the saved Graphics2D transform and intersected with that clip.
            Area drawArea = new Area(path.getNativePath()).createTransformedArea(clipTransform);
            if (clip != null) {
                drawArea = drawArea.createTransformedArea(saveTransform);
                drawArea.intersect(new Area(clip));
            }
            // The saved transform is put back before drawWithClip, which takes it as its own
            // restore point.
            this.canvas.getGraphics2D().setTransform(saveTransform);
            // This maps srcRect onto the points with no canvas transforms; drawWithClip adds
            // those.
            AffineMatrix affineMatrix = new AffineMatrix(srcRect, destPoints);
            float[] rawScale = null;
            if (!square) {
                FloatRectangle srcRect2 = new FloatRectangle();
                srcRect2.setX(destPoints[0].getX());
                srcRect2.setY(destPoints[0].getY());
                // The two edges from point 0 give the parallelogram's width and side length; only
                // the lengths are used, not the rectangle itself.
                srcRect2.setWidth(GeometryUtils.pointDistance(destPoints[1], destPoints[0]));
                srcRect2.setHeight(GeometryUtils.pointDistance(destPoints[2], destPoints[0]));
                float dx = srcRect2.getWidth();
                float dy = srcRect2.getHeight();
                rawScale = new float[]{1.0f, 1.0f};
                float bottomLine = GeometryUtils.pointDistance(destPoints[1], destPoints[2]);
                // Height of the parallelogram from the triangle area (Heron's formula).
                float s = (dx + dy + bottomLine) / 2.0f;
                // The vertical scale uses the true height, not the slanted edge. For points (0,0),
                // (10,0) and (3,4): dx = 10, dy = 5, bottomLine is about 8.06, Heron gives area 20
                // and height 4, so a 20x8 source gives rawScale {0.5, 0.5}.
                float ry = ((float) Math.pow((s - dx) * s * (s - dy) * (s - bottomLine), 0.5d)) * 2.0f / dx;
                rawScale[0] = dx / srcRect.getWidth();
                rawScale[1] = ry / srcRect.getHeight();
            }
            drawWithClip(image, drawArea, affineMatrix, alpha, square, rawScale);
        }
    }

    // Offset that moves the mapped point onto whole device pixels, expressed in the original space.
    private static float[] ceilDelta(float x, float y, AffineMatrix matrix) {
        // Maps the point forward, takes the ceiling of each coordinate, maps the result back
        // through the inverse and returns the difference. With a scale-by-2 matrix, (1.3, 0.5)
        // maps to (2.6, 1.0), rounds up to (3, 1), maps back to (1.5, 0.5) and returns about (0.2,
        // 0). The caller's matrix is copied before it is inverted.
        AffineMatrix inv = matrix.copy();
        FloatPoint[] forward = {new FloatPoint(x, y)};
        inv.transformAll(forward);
        float fx = forward[0].getX();
        float fy = forward[0].getY();
        FloatPoint[] ceiled = {new FloatPoint((float) Math.ceil(fx), (float) Math.ceil(fy))};
        inv.invert();
        inv.transformAll(ceiled);
        return new float[]{ceiled[0].getX() - x, ceiled[0].getY() - y};
    }

    // Copies raster images into a bitmap one pixel larger, unless the render mode uses them as they are.
    private AbstractImageEncoder padImage(AbstractImageEncoder image) {
        // Metafiles and interpolation values 2, 7 and 6 are returned as they are.
        if (image instanceof MetafileImage) {
            return image;
        }
        if ((2 == this.canvas.interpolationValue.intValue()) || (7 == this.canvas.interpolationValue.intValue()) || (6 == this.canvas.interpolationValue.intValue())) {
            return image;
        }
        // Otherwise the frame is drawn at the origin onto a new bitmap one pixel wider and taller,
        // leaving an extra right column and bottom row that the image does not cover; a 10x10
        // image becomes 11x11.
        BufferedBitmap bitmap = new BufferedBitmap(image.getWidth() + 1, image.getHeight() + 1);
        RenderContext ctx = RenderContext.fromEncoder(bitmap);
        ctx.getGraphics2D().drawImage(image.getCurrentFrame().getImage(), new AffineTransform(), null);
        ctx.dispose();
        return bitmap;
    }

    /**
     * Turns a device offset into source-image units. It converts from the page unit to unit 2 with
     * the canvas and reference DPI, multiplies by the page scale unless the page unit is 1, and
     * scales down by image DPI over reference DPI when the image DPI is lower, so an image at half
     * the reference DPI halves the offset.
     */
    private float[] scaleToImage(float dx, float dy, AbstractImageEncoder image) {
        float dx2 = (float) DrawingUnits.convertUnits(this.canvas.getPageUnit(), 2, dx, this.canvas.getDpiX(), DrawingUnits.getHorizontalDpi());
        float dy2 = (float) DrawingUnits.convertUnits(this.canvas.getPageUnit(), 2, dy, this.canvas.getDpiY(), DrawingUnits.getVerticalDpi());
        if (1 != this.canvas.getPageUnit()) {
            dx2 *= this.canvas.getPageScale();
            dy2 *= this.canvas.getPageScale();
        }
        if (image.getDpiX() < DrawingUnits.getHorizontalDpi()) {
            dx2 *= image.getDpiX() / DrawingUnits.getHorizontalDpi();
        }
        if (image.getDpiY() < DrawingUnits.getHorizontalDpi()) {
            dy2 *= image.getDpiY() / DrawingUnits.getHorizontalDpi();
        }
        return new float[]{dx2, dy2};
    }

    /**
     * Uses the same validation and corner snapping as drawWarpedImageInternal, but takes the whole
     * image bounds in unit 2 with no unit conversion or attributes. It draws with alpha and square
     * set, so drawQuad computes no scale estimate.
     */
    private void warpRegion(AbstractImageEncoder image, FloatPoint[] destPoints, boolean alpha) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        } else if (destPoints == null) {
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        } else {
            int length = destPoints.length;

            if (length == 3 || length == 4) {
                if (length > 3) {
                    throw new NotImplementedException();
                } else {
                    FloatRectangle boundsInPixels = image.getBounds(new int[]{2});
                    float rx = boundsInPixels.getX();
                    float ry = boundsInPixels.getY();
                    float rw = boundsInPixels.getWidth();
                    float rh = boundsInPixels.getHeight();
                    AffineMatrix swap = buildTransform(destPoints, boundsInPixels, false);
                    AffineMatrix transform = buildTransform(destPoints, boundsInPixels, true);
                    float[] dOrigin = ceilDelta(destPoints[0].getX(), destPoints[0].getY(), swap.copy());
                    float dx0 = dOrigin[0];
                    float dy0 = dOrigin[1];
                    float[] dOriginSrc = ceilDelta(rx, ry, transform.copy());
                    float srcRx = dOriginSrc[0];
                    float srcRy = dOriginSrc[1];
                    float[] dRight = ceilDelta(destPoints[1].getX(), destPoints[1].getY(), swap.copy());
                    float dxRight = dRight[0];
                    float dyRight = dRight[1];
                    float[] dLower = ceilDelta(destPoints[2].getX(), destPoints[2].getY(), swap.copy());
                    float dxLower = dLower[0];
                    float dyLower = dLower[1];
                    float srcRightX = ceilDelta(rx + rw, ry, transform.copy())[0];
                    float srcLowerY = ceilDelta(rx, ry + rh, transform.copy())[1];
                    FloatRectangle sourceRect = new FloatRectangle(rx + srcRx, ry + srcRy, (rw - srcRx) + srcRightX, (rh - srcRy) + srcLowerY);
                    FloatPoint[] destRects = {new FloatPoint(destPoints[0].getX() + dx0, destPoints[0].getY() + dy0), new FloatPoint(destPoints[1].getX() + dxRight, destPoints[1].getY() + dyRight), new FloatPoint(destPoints[2].getX() + dxLower, destPoints[2].getY() + dyLower)};
                    drawQuad(padImage(image), destRects, sourceRect, 2, true, true);
                }
            } else {
                throw new ArgumentException("Value of 'destPoints' is invalid");
            }
        }
    }

    /**
     * Draws the image at the specified location.
     *
     * @param image the image to draw
     * @param x the x coordinate of the upper-left corner
     * @param y the y coordinate of the upper-left corner
     */
    public final void drawImageAt(AbstractImageEncoder image, float x, float y) {
        // Draws the whole image by passing a copy of its unit-2 bounds as the source rectangle.
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        drawImageWithUnits(image, x, y, image.getBounds(new int[]{2}).copy(), 2);
    }

    /**
     * Draws the given part of the image at the specified location.
     *
     * @param image the image to draw
     * @param x the x coordinate of the upper-left corner
     * @param y the y coordinate of the upper-left corner
     * @param rectangle the part of the image to draw
     * @param graphicsUnit the unit of the rectangle
     */
    public final void drawImageWithUnits(AbstractImageEncoder image, float x, float y, FloatRectangle rectangle, int graphicsUnit) {
        // Derives the destination size from the source size, units and DPI, snaps the corners
        // unless the transform rotates, and draws through drawQuad with square cleared. srcUnit 1
        // is rejected.
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        if (graphicsUnit == 1) {
            throw new ArgumentException("Invalid parameter", "srcUnit");
        }

        FloatRectangle boundsInPixels = DrawingUnits.convertRectangle(graphicsUnit, 2, rectangle);
        float fw = boundsInPixels.getWidth();
        float fh = boundsInPixels.getHeight();

        // Units that are not device units are scaled by the image resolution.
        if (!DrawingUnits.isDeviceUnit(graphicsUnit)) {
            // For non-device units the rectangle is scaled by image DPI over reference DPI and
            // replaced by its bounding box, as in drawWarpedImageInternal.
            Rectangle2D rect = AffineTransform.getScaleInstance(
                    image.getDpiX() / DrawingUnits.getHorizontalDpi(),
                    image.getDpiY() / DrawingUnits.getVerticalDpi())
                    .createTransformedShape(boundsInPixels.getRectangle()).getBounds2D();
            boundsInPixels = new FloatRectangle(rect);
        }
        float rx = boundsInPixels.getX();
        float ry = boundsInPixels.getY();
        float rw = boundsInPixels.getWidth();
        float rh = boundsInPixels.getHeight();

        // The destination size depends on the units. When the page and the source both use device
        // units, it scales by canvas DPI over image DPI, so 100 source pixels at 96 DPI on a
        // 192-DPI canvas give 200. A device source on another page unit converts with the image
        // DPI. Otherwise the reference DPI is used.
        if (DrawingUnits.isDeviceUnit(canvas.getPageUnit()) && DrawingUnits.isDeviceUnit(graphicsUnit)) {
            fw = fw * (canvas.getDpiX() / image.getDpiX());
            fh = fh * (canvas.getDpiY() / image.getDpiY());
        } else if (DrawingUnits.isDeviceUnit(graphicsUnit)) {
            fw = (float) DrawingUnits.convertUnits(2, canvas.getPageUnit(), fw, image.getDpiX(), canvas.getDpiX());
            fh = (float) DrawingUnits.convertUnits(2, canvas.getPageUnit(), fh, image.getDpiY(), canvas.getDpiY());
        } else {
            fw = (float) DrawingUnits.convertUnits(2, canvas.getPageUnit(), fw, DrawingUnits.getHorizontalDpi(), canvas.getDpiX());
            fh = (float) DrawingUnits.convertUnits(2, canvas.getPageUnit(), fh, DrawingUnits.getVerticalDpi(), canvas.getDpiY());
        }

        // For every page unit except 1 the size is divided by the page scale, so a scale of 2
        // halves it in page coordinates.
        if (1 != canvas.getPageUnit()) {
            fw = fw / canvas.getPageScale();
            fh = fh / canvas.getPageScale();
        }

        FloatPoint[] points = new FloatPoint[3];
        points[0] = new FloatPoint(x, y);
        points[1] = new FloatPoint(x + fw, y);
        points[2] = new FloatPoint(x, y + fh);

        AffineMatrix swap = buildTransform(points, boundsInPixels, false);
        buildTransform(points, boundsInPixels, true);

        // Checks the composed device transform for the quadrant or general rotation flags; a
        // rotated draw uses the unsnapped points and bounds.
        boolean isTransformed = (swap.getTransform().getType() & (AffineTransform.TYPE_QUADRANT_ROTATION | AffineTransform.TYPE_GENERAL_ROTATION)) != 0;

        // Unlike the other paths, the right and lower deltas are measured relative to the origin
        // delta. The source shifts come from the destination deltas through scaleToImage instead
        // of from mapping source coordinates.
        float[] dOrigin = ceilDelta(points[0].getX(), points[0].getY(), swap.copy());
        float dx0 = dOrigin[0];
        float dy0 = dOrigin[1];

        float[] srcOrigin = scaleToImage(dx0, dy0, image);
        float srcRx = srcOrigin[0];
        float srcRy = srcOrigin[1];

        float[] dRight = ceilDelta(points[1].getX(), points[1].getY(), swap.copy());
        float dxRight = dRight[0] - dx0;
        float dyRight = dRight[1] - dy0;

        float[] dLower = ceilDelta(points[2].getX(), points[2].getY(), swap.copy());
        float dxLower = dLower[0] - dx0;
        float dyLower = dLower[1] - dy0;
        float srcRightX = scaleToImage(dxRight, dyRight, image)[0];
        float srcLowerY = scaleToImage(dxLower, dyLower, image)[1];

        // Rotated transforms are drawn without snapping to whole pixels.
        if (!isTransformed) {
            // The source rectangle grows by the right and lower shifts. Each corner moves by the
            // origin delta plus its edge delta: dx0 0.3 and dxRight 0.2 put the right corner at x
            // + fw + 0.5.
            boundsInPixels = new FloatRectangle(rx + srcRx, ry + srcRy, rw + srcRightX, rh + srcLowerY);
            float originX = x + dx0;
            float originY = y + dy0;
            points = new FloatPoint[3];
            points[0] = new FloatPoint(originX, originY);
            points[1] = new FloatPoint(fw + originX + dxRight, originY);
            points[2] = new FloatPoint(originX, originY + fh + dyLower);
        }

        drawQuad(padImage(image), points, boundsInPixels, 2, true, false);
    }

    /**
     * Draws the image stretched to width by height. When it shrinks and the canvas quality
     * settings call for it, the image is first reduced and then scaled back into a copy. The
     * result goes through warpRegion.
     */
    public final void drawImageScaled(AbstractImageEncoder image, float x, float y, float width, float height) {
        AbstractImageEncoder scaledImage = image;
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        boolean needScale;
        FloatSize scale = new FloatSize(width, height);
        int imgWidth = image.getCurrentFrame().getImage().getWidth(null);
        int imgHeight = image.getCurrentFrame().getImage().getHeight(null);
        // Ratios of the target size to the frame size. Each is compared loosely with 1, and a
        // result of -1 on either axis is required before needScale can be true.
        double rateX = scale.getWidth() / ((double) imgWidth);
        double rateY = scale.getHeight() / ((double) imgHeight);
        int compareX = DrawingUnits.compareLoose(rateX, 1.0d);
        int compareY = DrawingUnits.compareLoose(rateY, 1.0d);

        boolean operateHDMode = canvas.getGraphics2D().getRenderingHints().get(RenderingHints.KEY_INTERPOLATION) != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
        double[] rawScale = {Math.abs(rateX), Math.abs(rateY)};
        // needScale is false for anything other than a BufferedBitmap, when neither comparison
        // gives -1, or when the smoothing and compositing combinations listed here hold; otherwise
        // it is true.
        if ((1 == canvas.interpolationValue.intValue() && 3 == canvas.getSmoothingMode() && 0 == canvas.getCompositingQuality())
        || !(image instanceof BufferedBitmap)
        || (compareX != -1 && compareY != -1)
        || ((!operateHDMode || 3 == canvas.getSmoothingMode() || -1 == canvas.getSmoothingMode() || -1 == canvas.getCompositingQuality())
        && (!operateHDMode || 0 == canvas.getCompositingQuality() || -1 == canvas.getCompositingQuality())
        && (3 != canvas.getInterpolationMode() || 3 != canvas.getSmoothingMode() || 0 != canvas.getCompositingQuality()))) {
            needScale = false;
        } else {
            needScale = true;
        }
        // Pre-scaling is skipped for interpolation value 3 combined with compositing mode 3 or 0
        // and compositing quality 0. Otherwise it runs when needScale holds, or when a
        // BufferedBitmap shrinks on either axis with interpolation mode 2, 7 or 6.
        if ((3 != canvas.interpolationValue.intValue() || (3 != canvas.getCompositingMode() && 0 != canvas.getCompositingMode()) || 0 != canvas.getCompositingQuality())
        && (needScale || ((compareX == -1 || compareY == -1) && (image instanceof BufferedBitmap) && (rawScale[0] < 1.0d || rawScale[1] < 1.0d) && 5 != canvas.getInterpolationMode() && (2 == canvas.getInterpolationMode() || 7 == canvas.getInterpolationMode() || 6 == canvas.getInterpolationMode())))) {
            // Only a shrinking axis takes the reduced size; an enlarging axis keeps the original.
            // For 200x100 drawn at 50x150, rawScale {0.25, 1.5} gives 50x100. A zero-sized result
            // skips the whole step.
            int scaledWidth = (int) (((double) imgWidth) * rawScale[0]);
            int scaledHeight = (int) (((double) imgHeight) * rawScale[1]);
            if (scaledWidth > 0 && scaledHeight > 0) {
                if (!(rawScale[0] < 1.0d)) {
                    scaledWidth = imgWidth;
                }
                if (!(rawScale[1] < 1.0d)) {
                    scaledHeight = imgHeight;
                }
                // Hint 4 is Image.SCALE_SMOOTH in AWT, which resamples the frame to the reduced
                // size.
                Image scaled = image.getCurrentFrame().getImage().getScaledInstance(scaledWidth, scaledHeight, 4);

                BufferedBitmap scaledContainer = new BufferedBitmap(image.getWidth(), image.getHeight(), 2498570);
                Graphics2D g2d = scaledContainer.getBufferedImage().createGraphics();

                // The reduced image is drawn back up to the original size, so the copy keeps the
                // original dimensions but only the detail of the smaller version.
                g2d.drawImage(scaled, 0, 0, image.getWidth(), image.getHeight(), null);
                g2d.dispose();

                double sx = ((double) scaledWidth) / ((double) image.getWidth());
                double sy = ((double) scaledHeight) / ((double) image.getHeight());

                // For a canonical pixel format with any reduction, the copy is also passed through
                // blurImage.
                scaledImage = AbstractImageEncoder.isCanonicalPixelFormat(image.getPixelFormat()) && ((sx < 1.0d) || (sy < 1.0d))
                        ? DrawingUnits.blurImage(scaledContainer)
                        : scaledContainer;
            }
        }
        FloatPoint[] points = new FloatPoint[3];
        points[0] = new FloatPoint(x, y);
        points[1] = new FloatPoint(x + width, y);
        points[2] = new FloatPoint(x, y + height);

        // warpRegion takes the bounds of the possibly pre-scaled image as the source, so the copy
        // is drawn in the same rectangle.
        warpRegion(scaledImage, points, true);
    }

    public final void drawImageRegion(AbstractImageEncoder image, IntRectangle destRect, IntRectangle srcRect, int units) {
        // Widens the integer rectangles to float and draws through drawImageMapped.
        drawImageMapped(image, FloatRectangle.fromRect(destRect), FloatRectangle.fromRect(srcRect), units);
    }

    public final void drawImageWarped(AbstractImageEncoder image, FloatPoint[] dstPoints, FloatRectangle srcRect, int units) {
        // Draws with no attributes, reaching drawWarpedImageInternal through warpImage.
        drawWarpedImage(image, dstPoints, srcRect, units, null);
    }

    public final void drawImageMapped(AbstractImageEncoder image, FloatRectangle dstRect, FloatRectangle srcRect, int units) {
        // The destination rectangle becomes its top-left, top-right and bottom-left corners, drawn
        // with no attributes and with alpha and square both set.
        drawWarpedImageInternal(image, new FloatPoint[]{new FloatPoint(dstRect.getX(), dstRect.getY()),
        new FloatPoint(dstRect.getX() + dstRect.getWidth(), dstRect.getY()),
        new FloatPoint(dstRect.getX(), dstRect.getY() + dstRect.getHeight())}, srcRect, units, null, true, true);
    }

    public final void drawImageInBounds(AbstractImageEncoder image, IntRectangle destRect, int srcX, int srcY, int srcWidth, int srcHeight, int srcUnit, app.forms.imaging.drawing.core.image.RenderContext imageAttr) {
        // Builds the three corners of destRect from integer positions and the source rectangle
        // from the four values, then draws through warpImage with the attributes.
        warpImage(image, FloatPoint.fromIntArray(new Position[]{new Position(destRect.getX(), destRect.getY()), new Position(destRect.getX() + destRect.getWidth(), destRect.getY()), new Position(destRect.getX(), destRect.getY() + destRect.getHeight())}), new FloatRectangle(srcX, srcY, srcWidth, srcHeight), srcUnit, imageAttr, true);
    }

    public final void drawWarpedImage(AbstractImageEncoder image, FloatPoint[] destPoints, FloatRectangle srcRect, int srcUnit, app.forms.imaging.drawing.core.image.RenderContext imageAttr) {
        warpImage(image, destPoints, srcRect, srcUnit, imageAttr, true);
    }

    public final void drawImageAtPixel(AbstractImageEncoder image, int x, int y) {
        // Widens the integer coordinates to float and draws exactly as drawImageAt.
        drawImageAt(image, (float) x, (float) y);
    }

    final void drawImageWithTransform(AbstractImageEncoder image, AffineMatrix matrix, boolean keepAR) {
        if (image == null) {
            throw new ArgumentNullException("Value of 'image' cannot be null");
        }
        // Draws with the caller's matrix and no clip area. square is set, so no scale estimate is
        // needed, and keepAR becomes drawWithClip's aa flag, which turns on the half-pixel
        // correction.
        drawWithClip(image, null, matrix, keepAR, true, null);
    }
}
