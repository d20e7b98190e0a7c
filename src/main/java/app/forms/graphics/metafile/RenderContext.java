/*
 * Metafile records change this context through its setters, then call the drawing methods with
 * shapes in logical coordinates. Each drawing call either adds its shape to the open path, when a
 * path bracket is open, or maps it through the world transform and then the page transform and
 * fills or strokes it on the target Graphics2D. The clip is kept in device space inside the
 * current state and is pushed to the graphics whenever it changes or a saved state comes back.
 * Handles from object records index the object table, and selectObject turns a table or stock
 * entry into the current brush, pen or font.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.forms.core.internal.port.system.geometry.Annotation2;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Playback state of the metafile player: the target Graphics2D, the current graphics state with
 * its save stack, the object table, the open path and the text collected while records play.
 * EMF and WMF records draw through it.
 */
public class RenderContext {
    /** GDI stock objects, addressed as 0x80000000 | index. */
    static final Object[] stockObjects = createStockObjects();

    private final Graphics2D graphics2D;
    /**
     * restore replaces this reference with a saved clone, so a reference to the old state held
     * across a restore no longer points at the live state.
     */
    GraphicsState state = new GraphicsState();
    /**
     * Clones pushed by saveState, oldest first; restore(int) counts into this list from either
     * end.
     */
    final ArrayList<GraphicsState> saveStack = new ArrayList<GraphicsState>();
    /** Object table: brushes (RecordVisitor), pens (PenStyle) and fonts (WmfFont) by handle. */
    final ArrayList<Object> objects = new ArrayList<Object>();
    /** Text runs collected while playing; null until the first one. */
    ArrayList textSpecs;
    /**
     * The current pen lives on the context, not in GraphicsState, so saveState and restore leave
     * it as it is.
     */
    PenStyle pen;
    /** Decodes byte text (WMF, ANSI EMF records and face names) by the font's charset. */
    final CharsetEncodings encodings = new CharsetEncodings();
    /** The shape fillShape last put in the open path, so strokeShape does not add it again. */
    private Shape lastAppended;
    /**
     * Current position in logical coordinates, moved by moveTo, lineTo and the "to" drawing calls.
     */
    final Point position = new Point();
    final Dimension canvasSize;
    /** The header's reference device: its size in pixels (sourceImage) and in millimetres (targetImage). */
    Dimension sourceImage;
    Dimension targetImage;
    /**
     * Set by beginPath and cleared by flush; while it is set, fillShape and strokeShape add to
     * state.path instead of painting.
     */
    boolean pathOpen;
    /**
     * Setting skipRendering or clearing enabled stops painting, while state, path and object
     * changes still apply.
     */
    boolean skipRendering;
    boolean enabled = true;
    boolean headless;
    double scaleX = 1.0;
    double scaleY = 1.0;

    public RenderContext(Graphics2D graphics) {
        this.graphics2D = graphics;
        Rectangle clip = graphics.getClipBounds();
        // Read once from the clip bounds; later clip changes never update it.
        this.canvasSize = clip == null ? new Dimension() : clip.getSize();
        // Playback starts with the white solid fill in stock slot 0 as the brush and the black
        // PenStyle in slot 7 as the pen.
        this.state.visitor = (RecordVisitor) stockObjects[0];
        this.pen = (PenStyle) stockObjects[7];
    }

    private static Object[] createStockObjects() {
        // Slots 9 and 15 are never filled, so selecting those stock indices leaves the current
        // objects unchanged.
        Object[] stock = new Object[18];
        stock[0] = new SolidColorFill(Color.WHITE);
        stock[1] = new SolidColorFill(Color.LIGHT_GRAY);
        stock[2] = new SolidColorFill(Color.GRAY);
        stock[3] = new SolidColorFill(Color.DARK_GRAY);
        stock[4] = new SolidColorFill(Color.BLACK);
        stock[5] = new SolidColorFill(null);
        try {
            stock[6] = new PenStyle(0, 1, Color.WHITE);
            stock[7] = new PenStyle(0, 1, Color.BLACK);
            stock[8] = new PenStyle(5, 1, Color.BLACK);
        } catch (SyncException e) {
            // The PenStyle constructor declares SyncException; wrapping it makes a failure here
            // fail class initialization.
            throw new IllegalStateException(e);
        }
        // Several stock indices share one WmfFont instance rather than holding separate ones.
        stock[10] = stock[11] = stock[16] = new WmfFont("Monospaced", 0, 12);
        stock[12] = stock[13] = stock[14] = stock[17] = new WmfFont("SansSerif", 0, 12);
        return stock;
    }

    public Graphics2D getGraphics() {
        return graphics2D;
    }

    Color toNativeColor(Color color) {
        return color;
    }

    /** Ends an open path bracket, so a half-played file leaves no path behind. */
    public void flush() {
        pathOpen = false;
    }

    /**
     * The page transform: window (logical) coordinates to viewport (device) coordinates. The
     * extents scale only in MM_ISOTROPIC (7, same scale on both axes) and MM_ANISOTROPIC (8);
     * the other mapping modes keep one logical unit a device unit.
     */
    AffineTransform getPageTransform() {
        // Points map as device = viewportOrg + scale × (logical − windowOrg); in mode 8 with
        // windowOrg (0,0), windowExt (100,100), viewportOrg (10,20) and viewportExt (200,−100),
        // logical (5,5) goes to (20,15).
        AffineTransform page = AffineTransform.getTranslateInstance(state.viewportOrg.x, state.viewportOrg.y);
        // A zero window extent would divide by zero, so the scaling is skipped and one logical
        // unit stays one device unit.
        if ((state.mapMode == 7 || state.mapMode == 8) && state.windowExt.width != 0 && state.windowExt.height != 0) {
            double sx = (double) state.viewportExt.width / state.windowExt.width;
            double sy = (double) state.viewportExt.height / state.windowExt.height;
            if (state.mapMode == 7) {
                // Both axes take the smaller magnitude but keep their own sign, so a flip
                // survives: sx 2 and sy −1 become 1 and −1.
                double s = Math.min(Math.abs(sx), Math.abs(sy));
                sx = Math.signum(sx) * s;
                sy = Math.signum(sy) * s;
            }
            page.scale(sx, sy);
        }
        page.translate(-state.windowOrg.x, -state.windowOrg.y);
        return page;
    }

    /** World to device: the world transform, when one is set, then the page transform. */
    AffineTransform getDeviceTransform() {
        AffineTransform device = getPageTransform();
        if (state.worldTransform != null) {
            // concatenate puts the world transform on the right, so a point goes through it first
            // and through the page transform after.
            device.concatenate(state.worldTransform);
        }
        return device;
    }

    /** The shape in device space. */
    private Shape toDevice(Shape shape) {
        return getDeviceTransform().createTransformedShape(shape);
    }

    /** Inside a path bracket the shape joins the path; otherwise it is filled with the brush. */
    public void fillShape(Shape shape) {
        if (pathOpen) {
            // Appended with connect false, so the shape starts its own subpath instead of joining
            // the previous figure.
            state.path.append(shape, false);
            // Remembered by object identity, so only a stroke of this very object skips adding it
            // again.
            lastAppended = shape;
        } else if (enabled && !skipRendering && state.visitor != null) {
            // The brush visitor runs on this context before every fill, since strokes and text may
            // have changed the graphics paint in between.
            state.visitor.visit(this);
            graphics2D.fill(toDevice(shape));
        }
    }

    /** Inside a path bracket the shape joins the path; otherwise it is drawn with the pen. */
    public void strokeShape(Shape shape) {
        if (pathOpen) {
            // A figure that is filled and outlined joins the path once.
            if (shape != lastAppended) {
                state.path.append(shape, false);
            }
            // Cleared after any stroke, so the skip applies only to the stroke that directly
            // follows a fill of the same shape.
            lastAppended = null;
        } else if (enabled && !skipRendering && pen != null) {
            // Paint and stroke are set on every call because fills and text change them in
            // between.
            graphics2D.setPaint(pen.paint);
            graphics2D.setStroke(pen.stroke);
            graphics2D.draw(toDevice(shape));
        }
    }

    /** FILLPATH: fills the path of the last bracket with the brush; the path stays for a stroke. */
    public void fillPath() {
        // Tests state.path rather than pathOpen, so it works after flush ends the bracket; the
        // path stays until the next beginPath replaces it.
        if (state.path != null && enabled && !skipRendering && state.visitor != null) {
            state.visitor.visit(this);
            graphics2D.fill(toDevice(state.path));
        }
    }

    /** STROKEPATH: outlines the path of the last bracket with the pen. */
    public void strokePath() {
        // Like fillPath, this draws the kept path whether or not the bracket is still open.
        if (state.path != null && enabled && !skipRendering && pen != null) {
            graphics2D.setPaint(pen.paint);
            graphics2D.setStroke(pen.stroke);
            graphics2D.draw(toDevice(state.path));
        }
    }

    public void beginPath() {
        // Any previous path is dropped, and the winding rule is fixed now; a fill mode change
        // later in the bracket does not reach this path.
        state.path = new GeneralPath(state.fillRule());
        pathOpen = true;
    }

    public void moveTo(int x, int y) {
        position.setLocation(x, y);
        if (pathOpen) {
            // Inside a bracket the move also starts a new subpath; outside it only the position
            // changes.
            state.path.moveTo(x, y);
        }
    }

    public void lineTo(int x, int y) {
        if (pathOpen) {
            // GeneralPath.lineTo needs a current point, so inside a bracket a moveTo has to come
            // before the first lineTo.
            state.path.lineTo(x, y);
        } else {
            // Outside a bracket the segment from the old position is stroked with the pen; the
            // brush is not used.
            strokeShape(new Line2D.Float(position.x, position.y, x, y));
        }
        // Updated after the stroke so the segment starts at the old position.
        position.setLocation(x, y);
    }

    public void drawPolygon(Point[] points) {
        // The polygon is closed and offered to fill and then stroke; inside a bracket,
        // lastAppended makes it enter the path only once.
        GeneralPath polygon = new GeneralPath(state.fillRule());
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                polygon.moveTo(points[i].x, points[i].y);
            } else {
                polygon.lineTo(points[i].x, points[i].y);
            }
        }
        polygon.closePath();
        fillShape(polygon);
        strokeShape(polygon);
    }

    /** An open path through the points (a polyline); null for no points. */
    private static GeneralPath polyline(Point[] points, int rule) {
        // Returning null for no points lets callers skip drawing.
        if (points == null || points.length == 0) {
            return null;
        }
        GeneralPath line = new GeneralPath(rule);
        line.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            line.lineTo(points[i].x, points[i].y);
        }
        return line;
    }

    /** POLYLINE: strokes the lines through the points; the current position stays. */
    public void drawPolyline(Point[] points) {
        // Unlike polylineTo, this neither reads nor moves the current position, and inside a
        // bracket the shape starts its own subpath.
        GeneralPath line = polyline(points, state.fillRule());
        if (line != null) {
            strokeShape(line);
        }
    }

    /** POLYLINETO: lines from the current position through the points, which end at the last one. */
    public void polylineTo(Point[] points) {
        if (points == null || points.length == 0) {
            return;
        }
        GeneralPath line = new GeneralPath(state.fillRule());
        // Starting at the current position draws a segment from it to the first listed point.
        line.moveTo(position.x, position.y);
        for (Point p : points) {
            line.lineTo(p.x, p.y);
        }
        appendOrStroke(line);
        // From (0,0), points (3,4) and (7,8) draw two segments and leave the position at (7,8).
        position.setLocation(points[points.length - 1]);
    }

    /** POLYBEZIER: the first point starts the curves, each three points after it add a cubic Bezier. */
    public void drawBezier(Point[] points) {
        if (points == null || points.length == 0) {
            return;
        }
        GeneralPath curve = new GeneralPath(state.fillRule());
        // With 7 points, the curves use points 1 to 3 and 4 to 6; with 4 points there is one
        // curve.
        curve.moveTo(points[0].x, points[0].y);
        addCurves(curve, points, 1);
        strokeShape(curve);
    }

    /** POLYBEZIERTO: cubic Beziers from the current position, three points each; ends at the last. */
    public void polyBezierTo(Point[] points) {
        // Fewer than three points make no whole curve, so nothing is drawn and the position stays.
        if (points == null || points.length < 3) {
            return;
        }
        GeneralPath curve = new GeneralPath(state.fillRule());
        curve.moveTo(position.x, position.y);
        addCurves(curve, points, 0);
        appendOrStroke(curve);
        // The position moves to the end of the last whole curve: with 7 points, 7 − 1 − 1 = 5, the
        // last point of the second triple, and the seventh point is ignored.
        position.setLocation(points[points.length - points.length % 3 - 1]);
    }

    private static void addCurves(GeneralPath curve, Point[] points, int first) {
        // i + 2 < length makes sure the whole triple fits; one or two leftover points are dropped.
        for (int i = first; i + 2 < points.length; i += 3) {
            curve.curveTo(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y,
                    points[i + 2].x, points[i + 2].y);
        }
    }

    /**
     * Lines drawn "to" continue the open path from its current point; outside a path bracket
     * they are stroked.
     */
    private void appendOrStroke(GeneralPath line) {
        if (pathOpen && state.path != null) {
            // With connect true the line's leading moveTo becomes a lineTo, so the figure
            // continues the current subpath; on an empty path it simply starts one.
            state.path.append(line, state.path.getCurrentPoint() != null);
        } else {
            strokeShape(line);
        }
    }

    /** POLYPOLYLINE: each point list is stroked as its own polyline. */
    public void drawPolyPolyline(Point[][] lines) {
        if (lines != null) {
            for (Point[] points : lines) {
                // Each list is drawn on its own, so no segment joins the end of one list to the
                // start of the next.
                drawPolyline(points);
            }
        }
    }

    /** POLYPOLYGON: the polygons make one shape, filled by the fill mode and outlined with the pen. */
    public void drawPolyPolygon(Point[][] polygons) {
        if (polygons == null) {
            return;
        }
        GeneralPath shape = new GeneralPath(state.fillRule());
        for (Point[] points : polygons) {
            // Each ring is closed and added as its own subpath of one path, so the path's winding
            // rule decides what overlapping rings fill, such as holes under even-odd.
            GeneralPath ring = polyline(points, state.fillRule());
            // Null or empty point lists are skipped rather than ending the whole shape.
            if (ring != null) {
                ring.closePath();
                shape.append(ring, false);
            }
        }
        fillShape(shape);
        strokeShape(shape);
    }

    /**
     * ARCTO: a line from the current position to the arc's start, then the arc; the current
     * position moves to the arc's end.
     */
    public void appendArc(Arc2D arc) {
        GeneralPath path = new GeneralPath(state.fillRule());
        path.moveTo(position.x, position.y);
        // connect true turns the arc's start into a line from the current position.
        path.append(arc, true);
        appendOrStroke(path);
        Point2D end = arc.getEndPoint();
        // Rounded because position holds whole units: an end at (10.6, −2.4) gives (11, −2).
        position.setLocation((int) Math.round(end.getX()), (int) Math.round(end.getY()));
    }

    /**
     * PATBLT: the rectangle takes the brush (PATCOPY and the other pattern operations), black
     * (BLACKNESS), white (WHITENESS) or stays (DSTCOPY).
     */
    public void patBlt(int rasterOp, Rectangle bounds) {
        if (bounds == null || !enabled || skipRendering) {
            return;
        }
        switch (rasterOp) {
            // The destination keeps what it has, so nothing is painted.
            case 0x00AA0029: // DSTCOPY
                return;
            case 0x00000042: // BLACKNESS
            case 0x00FF0062: // WHITENESS
                // These two fill with a fixed colour and ignore the current brush.
                graphics2D.setPaint(rasterOp == 0x00000042 ? Color.BLACK : Color.WHITE);
                graphics2D.fill(toDevice(bounds));
                return;
            default:
                // Every other raster operation fills with the brush; with no brush nothing is
                // painted.
                if (state.visitor != null) {
                    state.visitor.visit(this);
                    graphics2D.fill(toDevice(bounds));
                }
        }
    }

    /** Draws the image through a transform from its pixels to logical coordinates. */
    public void drawImage(BufferedImage image, AffineTransform imageToLogical) {
        if (image == null || !enabled || skipRendering) {
            return;
        }
        // The graphics transform is saved and restored so the device transform applies only to
        // this image.
        AffineTransform saved = graphics2D.getTransform();
        // transform() multiplies onto the graphics' existing transform, so a pixel goes through
        // imageToLogical, then world and page, then whatever the graphics already had.
        graphics2D.transform(getDeviceTransform());
        graphics2D.drawImage(image, imageToLogical, null);
        graphics2D.setTransform(saved);
    }

    /**
     * PLGBLT: maps the source parallelogram (its upper-left, upper-right and lower-left corners
     * in the image; the whole image when null) onto the destination one (the same three corners).
     */
    public void drawBitmap(BufferedImage image, Point[] dest, Point2D[] src) {
        if (image == null || dest == null || dest.length < 3) {
            return;
        }
        // With no source, the three corners are (0,0), (width,0) and (0,height) of the image.
        Point2D s0 = src != null ? src[0] : new Point2D.Double(0, 0);
        Point2D s1 = src != null ? src[1] : new Point2D.Double(image.getWidth(), 0);
        Point2D s2 = src != null ? src[2] : new Point2D.Double(0, image.getHeight());
        // fromSource maps the unit square onto the source parallelogram and toDest maps it onto
        // the destination one.
        AffineTransform fromSource = new AffineTransform(s1.getX() - s0.getX(), s1.getY() - s0.getY(),
                s2.getX() - s0.getX(), s2.getY() - s0.getY(), s0.getX(), s0.getY());
        AffineTransform toDest = new AffineTransform(dest[1].x - dest[0].x, dest[1].y - dest[0].y,
                dest[2].x - dest[0].x, dest[2].y - dest[0].y, dest[0].x, dest[0].y);
        try {
            // The product takes image pixels back to the unit square and then out to the
            // destination: a 100×50 image with no source and destination (0,0), (200,0), (0,100)
            // gives scale(100,50), inverted, then scale(200,100), which is scale(2,2).
            toDest.concatenate(fromSource.createInverse());
        } catch (NoninvertibleTransformException e) {
            // Collinear source corners give no inverse, and then nothing is drawn.
            return;
        }
        drawImage(image, toDest);
    }

    /** Draws the src part of the image into dst; the raster operation is not applied. */
    public void drawBitmap(int rasterOp, BufferedImage image, Rectangle dst, Rectangle src) {
        if (image == null || dst == null || !enabled || skipRendering) {
            return;
        }
        // With no source rectangle the whole image is used.
        Rectangle from = src != null ? src : new Rectangle(0, 0, image.getWidth(), image.getHeight());
        AffineTransform saved = graphics2D.getTransform();
        graphics2D.transform(getDeviceTransform());
        // A negative destination width or height puts the second corner before the first, which
        // drawImage draws mirrored.
        graphics2D.drawImage(image, dst.x, dst.y, dst.x + dst.width, dst.y + dst.height,
                from.x, from.y, from.x + from.width, from.y + from.height, null);
        graphics2D.setTransform(saved);
    }

    public void setRop(int rasterOp) {
        // Kept in the state, so it is saved and restored together with it.
        state.rasterOp2 = rasterOp;
    }

    public void setTransform(AffineTransform transform) {
        // Copied so later changes to the caller's object never reach the state; null clears the
        // world transform.
        state.worldTransform = transform == null ? null : new AffineTransform(transform);
    }

    /** EMF ModifyWorldTransform: 1 resets, 2 multiplies on the left, 3 on the right, 4 sets. */
    public void modifyWorldTransform(AffineTransform transform, int mode) {
        // An unset world transform counts as identity.
        AffineTransform world = state.worldTransform == null ? new AffineTransform() : state.worldTransform;
        switch (mode) {
            case 1:
                world = new AffineTransform();
                break;
            case 2:
                // Works on a copy, so the AffineTransform object the state holds is never changed
                // in place.
                world = new AffineTransform(world);
                // concatenate applies the new transform to points before the current world
                // transform.
                world.concatenate(transform);
                break;
            case 3:
                world = new AffineTransform(world);
                // preConcatenate applies the new transform to points after the current world
                // transform.
                world.preConcatenate(transform);
                break;
            case 4:
                world = new AffineTransform(transform);
                break;
            default:
                // An unknown mode leaves the world transform as it is.
                return;
        }
        state.worldTransform = world;
    }

    /**
     * Restores a saved state: a negative index counts back from the last one saved (-1 is the
     * last), a positive one is the index of a state from the first saved (1 is the first);
     * states saved after it are dropped. An index out of range changes nothing.
     */
    public void restore(int savedIndex) {
        // With three states saved, −1 gives 2, −3 gives 0, 1 gives 0 and 3 gives 2, while 0 and 4
        // fall out of range.
        int target = savedIndex < 0 ? saveStack.size() + savedIndex : savedIndex - 1;
        if (target < 0 || target >= saveStack.size()) {
            return;
        }
        // The saved clone itself becomes the live state and leaves the stack, so later changes
        // reach no saved entry.
        state = saveStack.get(target);
        // Removes the target and everything above it: restoring index 2 of three saved leaves two.
        while (saveStack.size() > target) {
            saveStack.remove(saveStack.size() - 1);
        }
        // The graphics clip follows the restored state's clip, null meaning no clip.
        graphics2D.setClip(state.clipShape);
    }

    public void saveState() {
        // A clone is pushed, and the live state keeps its own object for further changes.
        saveStack.add((GraphicsState) state.clone());
    }

    /** Goes back to the last saved state; with nothing saved the state stays. */
    public void restore() {
        restore(-1);
    }

    public void setObject(int index, Object object) {
        // Pads with empty slots so any index past the end grows the table; the index must not be
        // negative.
        while (objects.size() <= index) {
            objects.add(null);
        }
        objects.set(index, object);
    }

    /** Puts a WMF object (pen, brush, font, palette, region) in the first free slot of the table. */
    public void addObject(Object object) {
        // For [a, null, c] the object lands at 1; with no empty slot it goes at the end, so freed
        // handles are reused lowest first.
        int index = objects.indexOf(null);
        if (index < 0) {
            objects.add(object);
        } else {
            objects.set(index, object);
        }
    }

    /** The region object at a table index; null when the slot holds no region. */
    public RectRegion getRegion(int index) {
        // Negative and out-of-range indices give null instead of throwing.
        Object object = index >= 0 && index < objects.size() ? objects.get(index) : null;
        return object instanceof RectRegion ? (RectRegion) object : null;
    }

    public void deleteObject(int index) {
        if (index >= 0 && index < objects.size()) {
            // The slot is emptied, not removed, so other handles keep their indices and addObject
            // can reuse it.
            objects.set(index, null);
        }
    }

    /** Makes a stored or stock object current: brush, pen or font after its kind. */
    public void selectObject(int index) {
        Object object;
        // The high bit marks a stock object: 0x80000004 selects stock slot 4, the black solid
        // fill.
        if ((index & 0x80000000) != 0) {
            int stock = index & 0x7fffffff;
            // A stock index past the table gives null and so selects nothing.
            object = stock < stockObjects.length ? stockObjects[stock] : null;
        } else {
            object = index >= 0 && index < objects.size() ? objects.get(index) : null;
        }
        // Other kinds, such as regions, and empty slots change nothing.
        if (object instanceof RecordVisitor) {
            state.visitor = (RecordVisitor) object;
        } else if (object instanceof PenStyle) {
            pen = (PenStyle) object;
        } else if (object instanceof WmfFont) {
            state.font = (WmfFont) object;
        }
    }

    public void setTextColor(Color color) {
        state.textColor = color;
    }

    public void setBackgroundColor(Color color) {
        state.bkColor = color;
    }

    public void setBkMode(int mode) {
        state.bkMode = mode;
    }

    public void setPolyFillMode(int mode) {
        state.polyFillMode = mode;
    }

    public void setMapMode(int mode) {
        state.mapMode = mode;
    }

    public void setTextAlign(int align) {
        state.textAlign = align;
    }

    public void setWindowOrg(int x, int y) {
        state.windowOrg.setLocation(x, y);
    }

    public void setViewportOrg(int x, int y) {
        state.viewportOrg.setLocation(x, y);
    }

    public void setWindowExt(int width, int height) {
        state.windowExt.setSize(width, height);
    }

    public void setViewportExt(int width, int height) {
        state.viewportExt.setSize(width, height);
    }

    /** SCALEWINDOWEXT: each extent times its numerator over its denominator (a zero denominator leaves it). */
    public void scaleWindowExt(int xNum, int xDenom, int yNum, int yDenom) {
        scaleExtent(state.windowExt, xNum, xDenom, yNum, yDenom);
    }

    public void scaleViewportExt(int xNum, int xDenom, int yNum, int yDenom) {
        scaleExtent(state.viewportExt, xNum, xDenom, yNum, yDenom);
    }

    private static void scaleExtent(Dimension extent, int xNum, int xDenom, int yNum, int yDenom) {
        if (xDenom != 0) {
            // Integer arithmetic multiplies first and truncates toward zero: width 300 times 2/3
            // gives 200, width 5 times 1/2 gives 2; very large extents can overflow the int
            // product.
            extent.width = extent.width * xNum / xDenom;
        }
        if (yDenom != 0) {
            extent.height = extent.height * yNum / yDenom;
        }
    }

    /** OFFSETCLIPRGN: moves the clip by (dx, dy) logical units. */
    public void offsetClip(int dx, int dy) {
        // With no clip there is nothing to move.
        if (state.clipShape == null) {
            return;
        }
        // The clip is stored in device space, so the offset passes through the linear part of the
        // device transform only, since origins cancel for a displacement: with an x scale of 2, dx
        // 5 moves the clip 10 device units.
        AffineTransform page = getDeviceTransform();
        double ox = page.getScaleX() * dx + page.getShearX() * dy;
        double oy = page.getShearY() * dx + page.getScaleY() * dy;
        state.clipShape = AffineTransform.getTranslateInstance(ox, oy).createTransformedShape(state.clipShape);
        graphics2D.setClip(state.clipShape);
    }

    /**
     * Combines a shape, in device space through the world transform, with the current clip by a
     * region mode: 1 intersect, 2 union, 3 exclusive or, 4 difference, 5 (or any other) replace.
     * The result becomes the graphics' clip.
     */
    public void clipTo(Shape shape, int mode) {
        if (shape == null) {
            // No region: RGN_COPY takes the clip away; the other modes leave it.
            if (mode == 5) {
                state.clipShape = null;
                graphics2D.setClip(null);
            }
            return;
        }
        // The shape goes to device space to match the stored clip.
        java.awt.geom.Area next = new java.awt.geom.Area(toDevice(shape));
        Shape old = state.clipShape;
        // Intersecting with no clip leaves old null, so the shape alone becomes the clip, as
        // intersecting with the whole plane would.
        if (old == null && mode >= 2 && mode <= 4) {
            // No clip yet: the whole canvas is the current clip; a graphics with no clip gives no
            // canvas size, and the unbounded plane stands for it.
            old = canvasSize.width > 0 && canvasSize.height > 0 ? new Rectangle(canvasSize) : new Annotation2();
        }
        // Mode 5 and unknown modes skip the combining, and the new area replaces the clip.
        if (old != null && mode >= 1 && mode <= 4) {
            java.awt.geom.Area area = new java.awt.geom.Area(old);
            switch (mode) {
                case 1: area.intersect(next); break;
                case 2: area.add(next); break;
                case 3: area.exclusiveOr(next); break;
                default: area.subtract(next); break;
            }
            next = area;
        }
        state.clipShape = next;
        graphics2D.setClip(next);
    }

    /**
     * A text record's string: the Unicode text it holds, or else its bytes decoded in the code
     * page of the current font's charset (WMF and ANSI EMF text).
     */
    String textOf(RecordBase glyphs) {
        // Stored text wins over bytes; a null record, or one with neither text nor bytes, gives
        // null.
        if (glyphs == null || glyphs.text != null || glyphs.data == null) {
            return glyphs == null ? null : glyphs.text;
        }
        // With no font selected, charset 0 is used for decoding.
        int charset = state.font != null ? state.font.charset : 0;
        return encodings.getEncoding(charset).decode(glyphs.data);
    }

    /**
     * Draws a text record's string at its reference point in the current font and text colour.
     * Glyph advances, when given, place each character; scaleX and scaleY stretch the run about
     * that point. Mode 2 (advanced graphics mode) uses the font's rotated face.
     */
    public void drawText(RecordBase glyphs, int mode, float scaleX, float scaleY) {
        String text = textOf(glyphs);
        // Nothing is drawn without a string or a reference point, or while painting is off.
        if (text == null || glyphs.origin == null || !enabled || skipRendering) {
            return;
        }
        Graphics2D g = graphics2D;
        AffineTransform saved = g.getTransform();
        try {
            // The device transform goes onto the graphics so the string's coordinates stay
            // logical; the finally block restores the transform even if applying the font or
            // drawing throws.
            g.transform(getDeviceTransform());
            if (state.font != null) {
                state.font.applyFont(this, mode);
            }
            // Black is used when no text colour has been set.
            g.setColor(state.textColor != null ? state.textColor : Color.BLACK);
            float x = glyphs.origin.x;
            float y = glyphs.origin.y;
            // Scaling about the reference point keeps it fixed: with scaleX 2, a character 10
            // units right of it lands 20 units right.
            if (scaleX > 0 && scaleY > 0 && (scaleX != 1f || scaleY != 1f)) {
                g.translate(x, y);
                g.scale(scaleX, scaleY);
                g.translate(-x, -y);
            }
            if (glyphs.indices == null) {
                g.drawString(text, x, y);
            } else {
                // Advances of the pair form (dx, dy) hold two values per character.
                int step = glyphs.indices.length >= text.length() * 2 ? 2 : 1;
                for (int i = 0; i < text.length(); i++) {
                    g.drawString(text.substring(i, i + 1), x, y);
                    // Each advance is added after its character is drawn; when advances run out, x
                    // stays and the remaining characters are drawn at the same point.
                    int k = i * step;
                    if (k < glyphs.indices.length) {
                        x += glyphs.indices[k];
                    }
                    if (step == 2 && k + 1 < glyphs.indices.length) {
                        y += glyphs.indices[k + 1];
                    }
                }
            }
        } finally {
            g.setTransform(saved);
        }
    }
}
