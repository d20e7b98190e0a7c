package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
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
    GraphicsState state = new GraphicsState();
    final ArrayList<GraphicsState> saveStack = new ArrayList<GraphicsState>();
    /** Object table: brushes (RecordVisitor), pens (PenStyle) and fonts (WmfFont) by handle. */
    final ArrayList<Object> objects = new ArrayList<Object>();
    /** Text runs collected while playing; null until the first one. */
    ArrayList textSpecs;
    PenStyle pen;
    final Point position = new Point();
    final Dimension canvasSize;
    boolean pathOpen;
    boolean skipRendering;
    boolean enabled = true;
    boolean headless;
    double scaleX = 1.0;
    double scaleY = 1.0;

    public RenderContext(Graphics2D graphics) {
        this.graphics2D = graphics;
        Rectangle clip = graphics.getClipBounds();
        this.canvasSize = clip == null ? new Dimension() : clip.getSize();
        this.state.visitor = (RecordVisitor) stockObjects[0];
        this.pen = (PenStyle) stockObjects[7];
    }

    private static Object[] createStockObjects() {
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
            throw new IllegalStateException(e);
        }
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

    /** The shape in device space: through the world transform, when one is set. */
    private Shape toDevice(Shape shape) {
        return state.worldTransform == null ? shape : state.worldTransform.createTransformedShape(shape);
    }

    /** Inside a path bracket the shape joins the path; otherwise it is filled with the brush. */
    public void fillShape(Shape shape) {
        if (pathOpen) {
            state.path.append(shape, false);
        } else if (enabled && !skipRendering && state.visitor != null) {
            state.visitor.visit(this);
            graphics2D.fill(toDevice(shape));
        }
    }

    /** Inside a path bracket the shape joins the path; otherwise it is drawn with the pen. */
    public void strokeShape(Shape shape) {
        if (pathOpen) {
            state.path.append(shape, false);
        } else if (enabled && !skipRendering && pen != null) {
            graphics2D.setPaint(pen.paint);
            graphics2D.setStroke(pen.stroke);
            graphics2D.draw(toDevice(shape));
        }
    }

    public void beginPath() {
        state.path = new GeneralPath(state.polyFillMode == 1 ? GeneralPath.WIND_EVEN_ODD : GeneralPath.WIND_NON_ZERO);
        pathOpen = true;
    }

    public void moveTo(int x, int y) {
        position.setLocation(x, y);
        if (pathOpen) {
            state.path.moveTo(x, y);
        }
    }

    public void lineTo(int x, int y) {
        if (pathOpen) {
            state.path.lineTo(x, y);
        } else {
            strokeShape(new Line2D.Float(position.x, position.y, x, y));
        }
        position.setLocation(x, y);
    }

    public void drawPolygon(Point[] points) {
        GeneralPath polygon = new GeneralPath(state.polyFillMode == 1 ? GeneralPath.WIND_EVEN_ODD : GeneralPath.WIND_NON_ZERO);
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

    /** Draws the src part of the image into dst; the raster operation is not applied. */
    public void drawBitmap(int rasterOp, BufferedImage image, Rectangle dst, Rectangle src) {
        if (image == null || dst == null || !enabled || skipRendering) {
            return;
        }
        Rectangle from = src != null ? src : new Rectangle(0, 0, image.getWidth(), image.getHeight());
        AffineTransform saved = graphics2D.getTransform();
        if (state.worldTransform != null) {
            graphics2D.transform(state.worldTransform);
        }
        graphics2D.drawImage(image, dst.x, dst.y, dst.x + dst.width, dst.y + dst.height,
                from.x, from.y, from.x + from.width, from.y + from.height, null);
        graphics2D.setTransform(saved);
    }

    public void setRop(int rasterOp) {
        state.rasterOp2 = rasterOp;
    }

    public void setTransform(AffineTransform transform) {
        state.worldTransform = transform == null ? null : new AffineTransform(transform);
    }

    /** EMF ModifyWorldTransform: 1 resets, 2 multiplies on the left, 3 on the right, 4 sets. */
    public void modifyWorldTransform(AffineTransform transform, int mode) {
        AffineTransform world = state.worldTransform == null ? new AffineTransform() : state.worldTransform;
        switch (mode) {
            case 1:
                world = new AffineTransform();
                break;
            case 2:
                world = new AffineTransform(world);
                world.concatenate(transform);
                break;
            case 3:
                world = new AffineTransform(world);
                world.preConcatenate(transform);
                break;
            case 4:
                world = new AffineTransform(transform);
                break;
            default:
                return;
        }
        state.worldTransform = world;
    }

    public void saveState() {
        saveStack.add((GraphicsState) state.clone());
    }

    /** Goes back to the last saved state; with nothing saved the state stays. */
    public void restore() {
        if (!saveStack.isEmpty()) {
            state = saveStack.remove(saveStack.size() - 1);
        }
    }

    public void setObject(int index, Object object) {
        while (objects.size() <= index) {
            objects.add(null);
        }
        objects.set(index, object);
    }

    public void deleteObject(int index) {
        if (index >= 0 && index < objects.size()) {
            objects.set(index, null);
        }
    }

    /** Makes a stored or stock object current: brush, pen or font after its kind. */
    public void selectObject(int index) {
        Object object;
        if ((index & 0x80000000) != 0) {
            int stock = index & 0x7fffffff;
            object = stock < stockObjects.length ? stockObjects[stock] : null;
        } else {
            object = index >= 0 && index < objects.size() ? objects.get(index) : null;
        }
        if (object instanceof RecordVisitor) {
            state.visitor = (RecordVisitor) object;
        } else if (object instanceof PenStyle) {
            pen = (PenStyle) object;
        } else if (object instanceof WmfFont) {
            state.font = (WmfFont) object;
        }
    }

    public void setBrush(RecordVisitor brush) {
        state.visitor = brush;
    }

    public void setFont(WmfFont font) {
        state.font = font;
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

    /**
     * Combines a shape, in device space through the world transform, with the current clip by a
     * region mode: 1 intersect, 2 union, 3 exclusive or, 4 difference, 5 (or any other) replace.
     * The result becomes the graphics' clip.
     */
    public void clipTo(Shape shape, int mode) {
        java.awt.geom.Area next = new java.awt.geom.Area(toDevice(shape));
        Shape old = state.clipShape;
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
     * Draws a text record's string at its reference point in the current font and text colour.
     * Glyph advances, when given, place each character; scaleX and scaleY stretch the run about
     * that point. Mode 2 (advanced graphics mode) uses the font's rotated face.
     */
    public void drawTextRun(StringRecord glyphs, int mode, float scaleX, float scaleY) {
        if (glyphs == null || glyphs.text == null || glyphs.origin == null || !enabled || skipRendering) {
            return;
        }
        Graphics2D g = graphics2D;
        AffineTransform saved = g.getTransform();
        try {
            if (state.worldTransform != null) {
                g.transform(state.worldTransform);
            }
            if (state.font != null) {
                state.font.applyFont(this, mode);
            }
            g.setColor(state.textColor != null ? state.textColor : Color.BLACK);
            float x = glyphs.origin.x;
            float y = glyphs.origin.y;
            if (scaleX > 0 && scaleY > 0 && (scaleX != 1f || scaleY != 1f)) {
                g.translate(x, y);
                g.scale(scaleX, scaleY);
                g.translate(-x, -y);
            }
            String text = glyphs.text;
            if (glyphs.indices == null) {
                g.drawString(text, x, y);
            } else {
                // Advances of the pair form (dx, dy) hold two values per character.
                int step = glyphs.indices.length >= text.length() * 2 ? 2 : 1;
                for (int i = 0; i < text.length(); i++) {
                    g.drawString(text.substring(i, i + 1), x, y);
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
