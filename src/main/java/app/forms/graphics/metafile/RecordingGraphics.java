package app.forms.graphics.metafile;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsConfiguration;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImageOp;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.logging.Logger;

import app.forms.engine.imaging.ImageConverter;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

/**
 * Graphics2D that records drawing onto a BezierPath output, keeping its own state and sending
 * clip, transform and fill rule only when they change.
 */
abstract class RecordingGraphics extends Graphics2D implements Cloneable {

    /** Current transform. */
    private AffineTransform transform = null;

    /** Current paint. */
    private Paint paint = Color.BLACK;

    /** The current line stroke parameters. */
    private Stroke stroke = new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    /** Current clip area, or null for none. */
    private Area clipArea;

    /** Handle for a GDI clip region; only handles of 0 or above are selected. */
    private int regionHandle = -1;

    /** Current rendering hints. */
    private RenderingHints renderingHints = new RenderingHints(null);

    /** The background color. */
    private Color background = Color.white;

    /** The foreground color. */
    private Color foreground = Color.BLACK;

    private int clipState = NEW_ENTITY;

    private int compositeState = NEW_ENTITY;

    private int alphaState = NEW_ENTITY;

    /** Region handle already selected in the output. */
    private int selectedRegionHandle = UNDEFINED_HANDLE;

    /** Output canvas. */
    BezierPath output;
    
    /** Record markers, ending with the empty one. */
    private RecordMarker[] painters;

    /** Region handle that is not set. */
    private static final int UNDEFINED_HANDLE = -2;
    
    /** Initial value of the state fields. */
    private static final int NEW_ENTITY = -2;

    /** Clipping region shape types. */
    private static final byte
        NULL_REGION = 0,
        RECTANGLE = 1, POLYGON = 2,
        OPEN_PATH = 3, MIXED_PATH = 4,
        SKEWED_POLYGON = 5, MIXED_POLYGON = 6,
        COMPLEX = 7;
    
    /** Transform state: 0 none, 1 base transform only, -1 combined or given. */
    private int clipMode = 0;
    
    /** Clip state; negative when the clip area must be sent again. */
    private int dirtyFlag = 0;
    
    /** Fill rule last sent to the output, or -1. */
    private int lastWindingRule = -1;

    
    /**
     * Common constructor.
     * @param canvas backend canvas.
     * @param painter additional record marker, may be null.
     */
    RecordingGraphics(BezierPath canvas, RecordMarker painter) {

        // Every drawing call goes to this canvas; it is never replaced here.
        output = canvas;
        if (painter == null) {
            // The marker list always ends with the shared empty marker, so it is never empty.
            painters = new RecordMarker[] { EmptyRecordSingleton.INSTANCE };
        } else {
            painters = new RecordMarker[] {
                painter, EmptyRecordSingleton.INSTANCE };
        }
    }

    /**
     * Calculate a sequence of rectangles that cover the frame.
     * @param clip area shape.
     * @return sequence of rectangles.
     */
    private static RectRegion toRegion(Shape clip) {

        // The clip area is split into horizontal bands at its distinct
        // Y values, and each band into the rectangles inside the area.

        // List of the clip area rectangles. 
        ArrayList<Rectangle> rectangles = new ArrayList<Rectangle>();

        // Sorted sets drop duplicate coordinates and give the grid lines in ascending order.
        TreeSet<Float> xCoords = new TreeSet<Float>();
        TreeSet<Float> yCoords = new TreeSet<Float>();

        // Scan through the coordinates stored in the clip area:
        // get independent X and Y values.

        final float[] coordArray = new float[6];
        int type;
        // A null transform reads the coordinates as stored; the caller has already transformed the
        // shape.
        PathIterator path = clip.getPathIterator(null);
        while (!path.isDone()) {
            type = path.currentSegment(coordArray);
            switch (type) {
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO:
                xCoords.add(coordArray[0]);
                yCoords.add(coordArray[1]);
                break;
            case PathIterator.SEG_QUADTO:
            case PathIterator.SEG_CUBICTO:
                // Only straight-line shapes can become rectangles; callers send only shapes
                // classified as RECTANGLE or POLYGON.
                throw new AssertionError("Can't convert curves to GDI region.");
            default:
                // SEG_CLOSE: just ignore.
                break;
            }
            path.next();
        }

        // Prepare to scan the region of its rectangles.
        Iterator<Float> xx = xCoords.iterator();
        Iterator<Float> yy = yCoords.iterator();
        
        // A shape with no points yields one zero-size rectangle, not an empty array.
        if (! (xx.hasNext() && yy.hasNext())) {
            // Special case: the region is empty.
            return new RectRegion(new Rectangle(0, 0, 0, 0));
        }

        float y1 = yy.next();
        float x1;
        while (yy.hasNext()) {
            // Iterate through Y values.
            float y2 = yy.next();
            // Band edges are rounded to whole pixels, so bands thinner than half a pixel collapse
            // to zero height and are skipped.
            int top = Math.round(y1);
            int intBottom = Math.round(y2);
            int height = intBottom - top;
            if (height == 0) {
                // Don't process empty horizontal ranges; the band keeps
                // its top.
                continue;
            }
            // Each band tests every X interval at its middle height, so a band is either fully
            // inside or fully outside the shape within one cell.
            Iterator<Float> xx2 = xCoords.iterator();
            x1 = xx2.next();
            float y = (y1 + y2)/2; // Y test line.
            float midX = Float.NaN; // Left edge of the current rectangle.
            while (xx2.hasNext()) {
                float x2 = xx2.next();
                // Testing the cell centre avoids the ambiguity of points on the shape boundary.
                if (clip.contains((x1 + x2)/2, y)) {
                    // Found a rectangle within the clip area.
                    if (Float.isNaN(midX)) {
                        // This is the beginning of a new rectangle range.
                        midX = x1;
                    }
                } else {
                    // Skip space outside of the clip area.
                    if (! Float.isNaN(midX)) {
                        // We've just left the clip rectangle.
                        int left = Math.round(midX);
                        // For example, midX 10.4 and x1 30.6 give left 10 and width 21.
                        int width = Math.round(x1) - left;
                        rectangles.add(new Rectangle(
                            left, top, width, intBottom - top));
                        // NaN marks that no rectangle is open in this band.
                        midX = Float.NaN;
                    }
                }
                x1 = x2;
            }
            // Check if we finished the rectangle scan in the middle of it.
            if (! Float.isNaN(midX)) {
                // A rectangle still open at the last X value is closed at the rightmost grid line.
                int left = Math.round(midX);
                int width = Math.round(x1) - left;
                rectangles.add(new Rectangle(
                    left, top, width, intBottom - top));
            }
            // The next band starts at this band's bottom, so bands never overlap.
            y1 = y2;
        }

        // Return the created region.
        return new RectRegion(
            rectangles.toArray(new Rectangle[0]));
    }

    /**
     * Invalidate the clip area based on the dirty flag.
     */
    private void invalidateClip() {

        // Mark the clip area as invalid so that it will be updated before
        // it's used.
        if (dirtyFlag > 0) {
            // Only a clip already sent (positive flag) is marked for resending; a clear flag is
            // left as is.
            dirtyFlag = -1;
        }
    }

    /**
     * Recalculate the clip area in the current coordinate space and update
     * the output.
     * @param trans the graphics transform that maps the clip to the device, or null.
     * @param world the output transform that has just been set, or null.
     */
    private void applyClip(AffineTransform trans, AffineTransform world) {

        // Send the clip area to the output if it is marked invalid, or if
        // it is set while the flag is clear.
        boolean transformed = (trans != null);
        // Negative means resend; zero with a clip area means the clip has never been sent.
        int flag = dirtyFlag;
        if (flag < 0 || (flag == 0 && clipArea != null)) {
            Shape clip = clipArea;
            if (clip == null) {
                // With no clip area the output clip is reset and the flag cleared, so the next
                // call does nothing.
                output.reset();
                dirtyFlag = 0;
                return;
            }
            if (transformed) {
                // The clip is kept in user space and moved into device space each time the
                // transform changes.
                clip = trans.createTransformedShape(clip);
            }
            // Determine if the clip area is simple enough
            // to set as a list of rectangles.
            int clipType = classifyPath(clip);
            // The clip is in device space, so it is sent with no output transform, which is then
            // set again.
            output.setTransform(null);
            switch (clipType) {
            case RECTANGLE:
            case POLYGON:
                // Axis-aligned closed shapes are sent as a list of rectangles.
                output.setRegion(toRegion(clip));
                break;
            default:
                // Any other shape is sent as a path with its fill rule.
                fillShape(clip);
                output.endShape();
            }
            output.setTransform(world);
            dirtyFlag = 1;
        }
    }

    /**
     * Assign a new coordinate transform to the output.
     * @param trans transform.
     */
    private void applyTransform(AffineTransform trans) {

        // The output transform is the current graphics transform
        // concatenated with the given one, or whichever of them is set.
        if (transform != null) {
            // With no extra transform the graphics transform alone is used.
            if (trans == null) {
                output.setTransform(transform);
                clipMode = (this.transform == null) ? 0 : 1;
                invalidateClip();
                applyClip(transform, transform);
            } else {
                // Cloned so that concatenating does not change the stored graphics transform.
                AffineTransform clone = (AffineTransform) transform.clone();
                clone.concatenate(trans);
                output.setTransform(clone);
                clipMode = -1;
                invalidateClip();
                applyClip(transform, clone);
            }
        } else {
            // With no graphics transform the given one is used directly, which may be null.
            output.setTransform(trans);
            clipMode = (trans == null) ? 0 : -1;
            invalidateClip();
            applyClip(null, trans);
        }
        
        // Select the clip region handle if it differs from the selected one.
        if (regionHandle != selectedRegionHandle) {
            // Negative handles, including the unset -2, are never selected.
            if(regionHandle >= 0) {
                output.setMode(regionHandle);
            }
        }
    }

    /**
     * Send the specified shape with its fill rule to the output.
     */
    private void fillShape(Shape shape) {
        PathIterator path = shape.getPathIterator(null);
        // Non-zero winding maps to 2 and even-odd to 1.
        int windingRule = (path.getWindingRule() == PathIterator.WIND_NON_ZERO)
            ? 2 : 1;
        // The fill rule is sent only when it differs from the last one sent, starting from -1 so
        // the first call always sends it.
        if (windingRule != lastWindingRule) {
            output.setFillMode(windingRule);
            lastWindingRule = windingRule;
        }
        output.appendShape(shape);
    }

    /**
     * Examine the specified path and analyze what type of shape it has.
     * @param clip the shape to examine.
     * @return shape type.
     */
    private static int classifyPath(Shape clip) {

        // Each subpath is classified on its own; the results are then
        // combined into the type of the whole shape.
        int detected = NULL_REGION; // General type.
        PathIterator path = clip.getPathIterator(null);
        while (! path.isDone()) {
            // Per-subpath state is reset at the start of each outer pass.
            final float[] coord = new float[6];
            float begX = 0;
            float begY = 0;
            float prevX = 0;
            float prevY = 0;
            int pathSize = 0;
            int type = 0;
            boolean hasCurves = false;
            boolean hasSkewedLines = false;

            // Loop through the current subpath; stop at the next move
            // without consuming it.
            segments:
            while (! path.isDone()) {
                type = path.currentSegment(coord);
                ++pathSize;
                int segment = type;
                // Treating a close as a line lets a slanted closing edge mark the subpath as
                // skewed.
                if (segment == PathIterator.SEG_CLOSE) {
                    // A close is a line back to the subpath start.
                    coord[0] = begX;
                    coord[1] = begY;
                    segment = PathIterator.SEG_LINETO;
                }
                switch (segment) {
                case PathIterator.SEG_MOVETO:
                    // A second move starts the next subpath; it is left unconsumed for the next
                    // outer pass.
                    if (pathSize > 1) {
                        break segments;
                    }
                    begX = coord[0];
                    begY = coord[1];
                    prevX = begX;
                    prevY = begY;
                    break;
                case PathIterator.SEG_LINETO:
                    // A line that changes both X and Y is neither horizontal nor vertical.
                    if (prevX != coord[0] && prevY != coord[1]) {
                        hasSkewedLines = true;
                    } else if (prevX == coord[0] && prevY == coord[1]) {
                        // Zero-length lines are not counted.
                        --pathSize;
                    }
                    prevX = coord[0];
                    prevY = coord[1];
                    break;
                case PathIterator.SEG_QUADTO:
                    prevX = coord[2];
                    prevY = coord[3];
                    hasCurves = true;
                    break;
                case PathIterator.SEG_CUBICTO:
                    hasCurves = true;
                    prevX = coord[4];
                    prevY = coord[5];
                    break;
                default:
                    break;
                }
                path.next();
            }

            // The subpath counts as closed only if its last read segment
            // is a close.
            boolean autoClip = type == PathIterator.SEG_CLOSE;
            int flags; // Subpath type.
            
            if (hasCurves) {
                // There are bezier splines. Cannot process automatically.
                flags = COMPLEX;
            } else if (hasSkewedLines) {
                // Lines with arbitrary slope.
                flags = autoClip ? SKEWED_POLYGON : OPEN_PATH;
            } else if (autoClip) {
                // Closed polygon of horizontal and vertical lines.
                flags = (pathSize < 6) ? RECTANGLE : POLYGON;
            } else {
                flags = OPEN_PATH;
            }

            // Combine with the types of the previous subpaths.
            switch (flags) {
            case RECTANGLE:
            case POLYGON:
                if (detected == NULL_REGION) {
                    detected = flags;
                } else if (detected == RECTANGLE || detected == POLYGON) {
                    detected = POLYGON;
                } else if (detected == OPEN_PATH) {
                    return COMPLEX;
                } else {
                    detected = MIXED_POLYGON;
                }
                break;
            case OPEN_PATH:
                if (detected == NULL_REGION) {
                    detected = OPEN_PATH;
                } else if (detected == OPEN_PATH || detected == MIXED_PATH) {
                    detected = MIXED_PATH;
                } else {
                    return COMPLEX;
                }
                break;
            case SKEWED_POLYGON:
                if (detected == NULL_REGION) {
                    detected = SKEWED_POLYGON;
                } else if (detected == SKEWED_POLYGON
                    || detected == MIXED_POLYGON) {
                    detected = MIXED_PATH;
                } else {
                    return COMPLEX;
                }
                break;
            default:
                // Once it's complex, it's complex.
                return COMPLEX;
            }

        }
        
        return detected;
        
    }

    /**
     * Draw an image, given a specified transform.
     * <p style="margin-top: 1em">
     * The transform is applied to the image before it is rendered.
     * @param img the Image object to be drawn
     * @param xform the transformation that is applied to the image
     * @param obs the ImageObserver that gets notified as the image is
     *            being converted.
     * @return true, or false if the image could not be painted into a
     *         buffer.
     */
    public boolean drawImage(Image img, AffineTransform xform,
        ImageObserver obs) {

        // A null image counts as drawn and sends nothing.
        if (img == null) {
            return true;
        }
        BufferedImage buffered;
        if (img instanceof BufferedImage) {
            buffered = (BufferedImage) img;
        } else if (img instanceof RenderedImage) {
            // Copy the rendered image into a buffered one.
            RenderedImage rendered = (RenderedImage) img;
            // copyData(null) makes a new raster, so the source image is not shared.
            buffered = new BufferedImage(
                rendered.getColorModel(),
                rendered.copyData(null),
                false, null);
        } else {
            // Paint any other image into a new buffer.
            Graphics g = null;
            try {
                // Width and height may be -1 while an image is still loading.
                buffered = new BufferedImage(
                    img.getWidth(obs), img.getHeight(obs),
                    BufferedImage.TYPE_4BYTE_ABGR);
                g = buffered.getGraphics();
                g.drawImage(img, 0 , 0, obs);
            } catch (UnsupportedOperationException ex) {
                // Rendering is not supported by this device.
                Logger.getAnonymousLogger().throwing(
                    getClass().getName(), "drawImage", ex);
                // The failure is logged and reported as false instead of thrown.
                return false;
            } catch (IllegalArgumentException ex) {
                // The image size is not known yet.
                return false;
            } finally {
                if (g != null) {
                    g.dispose();
                }
            }
        }

        // The image is drawn at its own size; placement and scaling come from the transform only.
        applyTransform(xform);
        Rectangle rect = new Rectangle(0, 0,
            buffered.getWidth(), buffered.getHeight());
        output.drawImage(buffered, rect, rect);

        return true;
    }

    /**
     * Scale an image to the specified rectangle.
     * @param img raster
     * @param x destination left corner
     * @param y destination top corner
     * @param w width
     * @param h height
     * @param obs image observer.
     * @return true if the image is drawn, false otherwise.
     */
    public boolean drawImage(Image img, int x, int y,
        int w, int h, ImageObserver obs) {

        int imgW = img.getWidth(obs);
        int imgH = img.getHeight(obs);
        // The scale maps the image size to the target: a 100-wide image into w 50 gives 0.5.
        AffineTransform xform = AffineTransform.getTranslateInstance(x, y);
        xform.concatenate(AffineTransform.getScaleInstance(
            (double) w / imgW, (double) h / imgH));

        return drawImage(img, xform, obs);
    }

    /**
     * Draws the specified region of an image into the specified
     * destination rectangle.
     * <p style="margin-top: 1em">
     * The source region is defined by its opposing vertices (sx1, sy1) and
     * (sx2, sy2), the destination by (dx1, dy1) and (dx2, dy2).
     * @param img The specified image to be drawn.
     * @param dx1 x coordinate of the first destination point.
     * @param dy1 y coordinate of the first destination point.
     * @param dx2 x coordinate of the second destination point.
     * @param dy2 y coordinate of the second destination point.
     * @param sx1 x coordinate of the first region vertex.
     * @param sy1 y coordinate of the first region vertex.
     * @param sx2 x coordinate of the second region vertex.
     * @param sy2 y coordinate of the second region vertex.
     * @param obs the specified ImageObserver to be informed when the image
     * has been converted.
     * @return true if the image is drawn, false otherwise or if the image
     * was not buffered.
     */
    public boolean drawImage(Image img,
        int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
        int sx2, int sy2, ImageObserver obs) {

        // See if we can apply the image region.
        BufferedImage bitmap;
        if (img instanceof BufferedImage) {
            // Create a sub-image of the specified region.
            BufferedImage original = (BufferedImage) img;
            // Min and abs let the corners be given in either order.
            bitmap = original.getSubimage(
                Math.min(sx1, sx2), Math.min(sy1, sy2),
                Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            // Image region was extracted OK. Draw it as usual.
            // Ignore swapped parameters.
            return drawImage(
                bitmap, Math.min(dx1, dx2), Math.min(dy1, dy2),
                Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), obs);
        }
        // Only BufferedImage sources can be cut into regions here.
        return false;
    }

    /**
     * Does nothing.
     */
    public void flush() {
    }

    /**
     * Draw a region of a source image.
     * @param img image to draw.
     * @param dx1 x coordinate of the first destination point.
     * @param dy1 y coordinate of the first destination point.
     * @param dx2 x coordinate of the second destination point.
     * @param dy2 y coordinate of the second destination point.
     * @param sx1 x coordinate of the first source vertex.
     * @param sy1 y coordinate of the first source vertex.
     * @param sx2 x coordinate of the second source vertex.
     * @param sy2 y coordinate of the second source vertex.
     * @param observer image observer.
     * @return true if the image is rendered.
     */
    public boolean drawSourceImage(Image2 img,
        int dx1, int dy1, int dx2, int dy2,
        int sx1, int sy1, int sx2, int sy2,
        ImageObserver observer) {

        BufferedImage buffered = ImageConverter.toBufferedImage(img,
            new Rect2(Math.min(sx1, sx2),
            Math.min(sy1, sy2), Math.abs(sx2 - sx1),
            Math.abs(sy2 - sy1)));
        // The converter already cuts the source region, so the whole converted buffer is drawn.
        return drawImage(buffered, dx1, dy1,
            dx2, dy2, 0, 0,
            buffered.getWidth(), buffered.getHeight(),
            observer);
    }


    /** Current composite; shapes and text are painted with it. */
    private Composite composite = AlphaComposite.SrcOver;

    /** Current font. */
    private Font font = new Font(Font.DIALOG, Font.PLAIN, 12);

    /**
     * A copy that records to the same output with its own state: transform, paint, stroke,
     * clip, hints, colours, composite and font.
     */
    @Override
    public Graphics create() {
        try {
            RecordingGraphics copy = (RecordingGraphics) super.clone();
            copy.transform = transform == null ? null : (AffineTransform) transform.clone();
            copy.clipArea = clipArea == null ? null : (Area) clipArea.clone();
            copy.renderingHints = (RenderingHints) renderingHints.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The output belongs to the metafile being made, so a copy has nothing of its own to release. */
    @Override
    public void dispose() {
    }

    /**
     * Shapes, lines and text are painted into an image that covers their device bounds (within
     * the clip), with the current paint, composite and hints, and the image is recorded in their
     * place: the output records images, clips and transforms only.
     */
    @Override
    public void fill(Shape shape) {
        AffineTransform toDevice = transform == null ? new AffineTransform() : transform;
        Rectangle bounds = toDevice.createTransformedShape(shape).getBounds();
        if (clipArea != null) {
            bounds = bounds.intersection(toDevice.createTransformedShape(clipArea).getBounds());
        }
        if (bounds.isEmpty()) {
            return;
        }
        AffineTransform imageToUser;
        try {
            imageToUser = toDevice.createInverse();
        } catch (NoninvertibleTransformException e) {
            // A transform that flattens the plane leaves nothing to see.
            return;
        }
        imageToUser.translate(bounds.x, bounds.y);
        BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHints(renderingHints);
            g.translate(-bounds.x, -bounds.y);
            g.transform(toDevice);
            if (clipArea != null) {
                g.clip(clipArea);
            }
            g.setComposite(composite);
            g.setPaint(paint);
            g.fill(shape);
        } finally {
            g.dispose();
        }
        drawImage(image, imageToUser, null);
    }

    @Override
    public void draw(Shape shape) {
        fill(stroke.createStrokedShape(shape));
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    @Override
    public void drawString(String str, float x, float y) {
        if (str == null || str.isEmpty()) {
            return;
        }
        TextLayout layout = new TextLayout(str, font, getFontRenderContext());
        fill(layout.getOutline(AffineTransform.getTranslateInstance(x, y)));
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        if (iterator.getEndIndex() <= iterator.getBeginIndex()) {
            return;
        }
        TextLayout layout = new TextLayout(iterator, getFontRenderContext());
        fill(layout.getOutline(AffineTransform.getTranslateInstance(x, y)));
    }

    @Override
    public void drawGlyphVector(GlyphVector glyphs, float x, float y) {
        fill(glyphs.getOutline(x, y));
    }

    @Override
    public boolean hit(Rectangle rect, Shape shape, boolean onStroke) {
        Shape test = onStroke ? stroke.createStrokedShape(shape) : shape;
        if (transform != null) {
            test = transform.createTransformedShape(test);
        }
        return test.intersects(rect);
    }

    @Override
    public void drawRenderedImage(RenderedImage image, AffineTransform xform) {
        BufferedImage buffered = image instanceof BufferedImage ? (BufferedImage) image
            : new BufferedImage(image.getColorModel(), image.copyData(null), false, null);
        drawImage(buffered, xform, null);
    }

    @Override
    public void drawRenderableImage(RenderableImage image, AffineTransform xform) {
        drawRenderedImage(image.createDefaultRendering(), xform);
    }

    @Override
    public void drawImage(BufferedImage image, BufferedImageOp op, int x, int y) {
        BufferedImage filtered = op == null ? image : op.filter(image, null);
        drawImage(filtered, AffineTransform.getTranslateInstance(x, y), null);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
    }

    /** The background colour fills the image's area first, then the image is drawn over it. */
    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        fillBehind(bgcolor, x, y, img.getWidth(observer), img.getHeight(observer));
        return drawImage(img, x, y, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
        ImageObserver observer) {
        fillBehind(bgcolor, x, y, width, height);
        return drawImage(img, x, y, width, height, observer);
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
        int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        fillBehind(bgcolor, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    private void fillBehind(Color color, int x, int y, int width, int height) {
        if (color != null) {
            Paint saved = paint;
            paint = color;
            fill(new Rectangle(x, y, width, height));
            paint = saved;
        }
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    /** Fills the rectangle with the background colour. */
    @Override
    public void clearRect(int x, int y, int width, int height) {
        fillBehind(background, x, y, width, height);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        if (nPoints < 1) {
            return;
        }
        GeneralPath line = new GeneralPath();
        line.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++) {
            line.lineTo(xPoints[i], yPoints[i]);
        }
        draw(line);
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }

    /** A metafile recorder cannot read back what it drew. */
    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        throw new UnsupportedOperationException("copyArea: a metafile being recorded cannot be read back");
    }

    @Override
    public void setPaintMode() {
        composite = AlphaComposite.SrcOver;
    }

    /** GDI has XOR raster operations but this recorder sends images only, which cannot XOR. */
    @Override
    public void setXORMode(Color color) {
        throw new UnsupportedOperationException("XOR mode cannot be recorded into the metafile");
    }

    @Override
    public Composite getComposite() {
        return composite;
    }

    @Override
    public void setComposite(Composite comp) {
        composite = comp;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public void setPaint(Paint paint) {
        if (paint != null) {
            this.paint = paint;
            if (paint instanceof Color) {
                foreground = (Color) paint;
            }
        }
    }

    @Override
    public Color getColor() {
        return foreground;
    }

    @Override
    public void setColor(Color color) {
        if (color != null) {
            foreground = color;
            paint = color;
        }
    }

    @Override
    public Color getBackground() {
        return background;
    }

    @Override
    public void setBackground(Color color) {
        background = color;
    }

    @Override
    public Stroke getStroke() {
        return stroke;
    }

    @Override
    public void setStroke(Stroke s) {
        stroke = s;
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public void setFont(Font font) {
        if (font != null) {
            this.font = font;
        }
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
            scratch.setRenderingHints(renderingHints);
            return scratch.getFontMetrics(f);
        } finally {
            scratch.dispose();
        }
    }

    @Override
    public FontRenderContext getFontRenderContext() {
        Object antialias = renderingHints.get(RenderingHints.KEY_TEXT_ANTIALIASING);
        Object fractional = renderingHints.get(RenderingHints.KEY_FRACTIONALMETRICS);
        return new FontRenderContext(transform == null ? new AffineTransform() : transform,
            antialias == null ? RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT : antialias,
            fractional == null ? RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT : fractional);
    }

    /** An image device: the recorder has no screen of its own. */
    @Override
    public GraphicsConfiguration getDeviceConfiguration() {
        Graphics2D scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        try {
            return scratch.getDeviceConfiguration();
        } finally {
            scratch.dispose();
        }
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return renderingHints.get(hintKey);
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        renderingHints.put(hintKey, hintValue);
    }

    @Override
    public RenderingHints getRenderingHints() {
        return (RenderingHints) renderingHints.clone();
    }

    @Override
    public void setRenderingHints(Map<?, ?> hints) {
        renderingHints = new RenderingHints(null);
        renderingHints.putAll(hints);
    }

    @Override
    public void addRenderingHints(Map<?, ?> hints) {
        renderingHints.putAll(hints);
    }

    @Override
    public AffineTransform getTransform() {
        return transform == null ? new AffineTransform() : (AffineTransform) transform.clone();
    }

    @Override
    public void setTransform(AffineTransform tx) {
        transform = tx == null ? null : (AffineTransform) tx.clone();
    }

    @Override
    public void transform(AffineTransform tx) {
        AffineTransform next = getTransform();
        next.concatenate(tx);
        transform = next;
    }

    @Override
    public void translate(int x, int y) {
        translate((double) x, (double) y);
    }

    @Override
    public void translate(double tx, double ty) {
        transform(AffineTransform.getTranslateInstance(tx, ty));
    }

    @Override
    public void rotate(double theta) {
        transform(AffineTransform.getRotateInstance(theta));
    }

    @Override
    public void rotate(double theta, double x, double y) {
        transform(AffineTransform.getRotateInstance(theta, x, y));
    }

    @Override
    public void scale(double sx, double sy) {
        transform(AffineTransform.getScaleInstance(sx, sy));
    }

    @Override
    public void shear(double shx, double shy) {
        transform(AffineTransform.getShearInstance(shx, shy));
    }

    /** The clip is kept in user space (see applyClip); null is no clip. */
    @Override
    public Shape getClip() {
        return clipArea == null ? null : (Area) clipArea.clone();
    }

    @Override
    public Rectangle getClipBounds() {
        return clipArea == null ? null : clipArea.getBounds();
    }

    @Override
    public void setClip(Shape clip) {
        clipArea = clip == null ? null : new Area(clip);
        invalidateClip();
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    @Override
    public void clip(Shape s) {
        if (clipArea == null) {
            setClip(s);
        } else {
            clipArea.intersect(new Area(s));
            invalidateClip();
        }
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }
}
