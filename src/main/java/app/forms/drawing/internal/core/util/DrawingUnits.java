package app.forms.drawing.internal.core.util;

import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Graphics units and resolution. Units are the GDI+ ones: 0 world, 1 display, 2 pixel,
 * 3 point (1/72 in), 4 inch, 5 document (1/300 in), 6 millimetre. Pixels are counted at the
 * screen resolution, 96 dots per inch.
 */
public final class DrawingUnits {
    /** The resolution taken for the screen and for images that name none. */
    public static final float DEFAULT_DPI = 96f;

    private DrawingUnits() {
    }

    public static float getDefaultDpi() {
        return DEFAULT_DPI;
    }

    public static float getHorizontalDpi() {
        return DEFAULT_DPI;
    }

    public static float getVerticalDpi() {
        return DEFAULT_DPI;
    }

    /** True for the units measured in device dots (display and pixel), which need no scaling. */
    public static boolean isDeviceUnit(int unit) {
        return unit == 1 || unit == 2;
    }

    /** How many units of the given kind make one inch; world and device units count as pixels. */
    private static double unitsPerInch(int unit) {
        switch (unit) {
            case 3: return 72.0;
            case 4: return 1.0;
            case 5: return 300.0;
            case 6: return 25.4;
            default: return DEFAULT_DPI;
        }
    }

    /** value, given in unit from, in unit to. Example: 72 points (3) are 96 pixels (2). */
    public static double convertValue(int from, int to, double value) {
        return from == to ? value : value / unitsPerInch(from) * unitsPerInch(to);
    }

    public static float convertValue(int from, int to, float value) {
        return (float) convertValue(from, to, (double) value);
    }

    /** A colour channel (0..255) with a gamma applied: 255 * (v / 255) ^ gamma. */
    public static int applyGammaByte(byte value, double gamma) {
        double v = (value & 0xFF) / 255.0;
        return (int) Math.round(255.0 * Math.pow(v, gamma));
    }

    /** Compares two doubles, taking those within 1e-6 of each other as equal. */
    public static int compareLoose(double a, double b) {
        return Math.abs(a - b) < 1e-6 ? 0 : (a < b ? -1 : 1);
    }

    /** Compares two floats, taking those within 1e-5 of each other as equal. */
    public static int compareFloat(float a, float b) {
        return Math.abs(a - b) < 1e-5f ? 0 : (a < b ? -1 : 1);
    }

    /** The shape's bounding rectangle when the shape is that rectangle, else the shape itself. */
    public static Shape toRectangle(Shape shape) {
        Rectangle2D bounds = shape.getBounds2D();
        Area area = new Area(shape);
        return area.isRectangular() ? bounds : shape;
    }

    /** The shape with every coordinate rounded to whole device pixels. */
    public static Shape roundCoordinates(Shape shape) {
        Path2D.Double path = new Path2D.Double();
        double[] c = new double[6];
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            for (int i = 0; i < c.length; i++) {
                c[i] = Math.round(c[i]);
            }
            switch (type) {
                case PathIterator.SEG_MOVETO: path.moveTo(c[0], c[1]); break;
                case PathIterator.SEG_LINETO: path.lineTo(c[0], c[1]); break;
                case PathIterator.SEG_QUADTO: path.quadTo(c[0], c[1], c[2], c[3]); break;
                case PathIterator.SEG_CUBICTO: path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]); break;
                default: path.closePath();
            }
        }
        return path;
    }

    /** The area moved by the transform. */
    public static Shape transformShape(Area area, AffineTransform transform) {
        return area.createTransformedArea(transform);
    }

    /** True when there is no screen, keyboard or mouse (as on a server). */
    public static boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }
}
