/*
 * Static helpers for the drawing layer. Unit conversion goes through inches: unitsPerInch gives
 * the factor for each unit code, and device-like units count at a resolution that is always 96
 * here. concatenateScale and getScaleTransform turn a page unit and scale into AffineTransform
 * scales. The rest are independent pixel and shape utilities: a five-point blur, gamma on ARGB
 * channels, tolerant comparisons, and path rounding and transforming through java.awt.geom.Area.
 */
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

    /**
     * Both axes are fixed at 96, so getScaleTransform divides by 96 on each axis.
     */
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
        // The default branch covers world (0), display (1), pixel (2) and any unknown code, all
        // taken as 96 per inch.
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
        // Divides into inches, then multiplies out: 10 millimetres (6) in points (3) are 10 / 25.4
        // * 72, about 28.35. Equal units return value unchanged, with no rounding.
        return from == to ? value : value / unitsPerInch(from) * unitsPerInch(to);
    }

    public static float convertValue(int from, int to, float value) {
        return (float) convertValue(from, to, (double) value);
    }

    /**
     * value, given in unit from at fromDpi dots per inch, in unit to at toDpi. World, display and
     * pixel units count dots at their resolution. Example: 96 pixels at 96 dpi are 300 document
     * units, and 100 pixels at 96 dpi are 200 pixels at 192 dpi.
     */
    public static double convertUnits(int from, int to, double value, float fromDpi, float toDpi) {
        // The shortcut only saves arithmetic, because the general path gives value / dpi * dpi,
        // the same up to rounding.
        if (isDeviceUnit(from) && isDeviceUnit(to) && fromDpi == toDpi) {
            return value;
        }
        // Codes 2 and below divide by the given dpi. Example: 1 inch (4) converted to pixels at
        // toDpi 300 gives 1 * 300 = 300.
        double inches = from <= 2 ? value / fromDpi : value / unitsPerInch(from);
        return to <= 2 ? inches * toDpi : inches * unitsPerInch(to);
    }

    /** Each of x, y, width and height converted from unit from to unit to (screen resolution). */
    public static app.forms.core.internal.port.system.geometry.FloatRectangle convertRectangle(int from, int to, app.forms.core.internal.port.system.geometry.FloatRectangle rect) {
        // Each field is scaled on its own with no offset, which holds because every unit here is a
        // pure multiple of the inch.
        return new app.forms.core.internal.port.system.geometry.FloatRectangle(convertValue(from, to, rect.getX()), convertValue(from, to, rect.getY()),
            convertValue(from, to, rect.getWidth()), convertValue(from, to, rect.getHeight()));
    }

    /**
     * The transform with a page scale put before it: value in the given page unit, taken in
     * pixels. Unit 1 (display) and a scale of exactly 1 leave the transform as it is.
     */
    public static AffineTransform concatenateScale(AffineTransform transform, int unit, float value) {
        // Any unit but display becomes pixels per page unit times value: unit 3 with value 1 gives
        // 96 / 72, about 1.333, and unit 2 with value 1 gives exactly 1, so no new transform is
        // made.
        if (unit != 1) {
            double scale = convertValue(unit, 2, (double) value);
            if (scale != 1.0) {
                AffineTransform scaled = AffineTransform.getScaleInstance(scale, scale);
                // scaled.concatenate(transform) yields the scale times the transform, so a point
                // is mapped by transform first and then scaled.
                scaled.concatenate(transform);
                return scaled;
            }
        }
        return transform;
    }

    /**
     * Scale from the context's page unit (times its page scale, unless the unit is display) to
     * device dots; for a non-device unit the context's resolution against the screen's counts too.
     */
    public static AffineTransform getScaleTransform(app.forms.core.internal.port.system.geometry.RenderContext context) {
        int unit = context.getPageUnit();
        // Pixels per page unit, with display counted as pixels: 1 for units 0 to 2, about 1.333
        // for points, 96 for inches.
        float scale = (float) convertValue(unit, 1, 1.0);
        if (unit != 1) {
            scale *= context.getPageScale();
        }
        float scaleX = scale;
        float scaleY = scale;
        // World units count as non-device here, so they also take the dpi ratio. Example: points
        // at page scale 1 on a 300 dpi context give 96 / 72 * 300 / 96, about 4.167, which is 300
        // / 72.
        if (!isDeviceUnit(unit)) {
            scaleX *= context.getDpiX() / getHorizontalDpi();
            scaleY *= context.getDpiY() / getVerticalDpi();
        }
        return AffineTransform.getScaleInstance(scaleX, scaleY);
    }

    /**
     * A copy of the bitmap where each pixel is the sum of itself and its four neighbours (edges
     * clamped), divided by five, on each of alpha, red, green and blue; softens shrunk images.
     */
    public static app.forms.core.internal.port.system.geometry.BufferedBitmap blurImage(app.forms.core.internal.port.system.geometry.BufferedBitmap source) {
        java.awt.image.BufferedImage src = source.getBufferedImage();
        int width = src.getWidth();
        int height = src.getHeight();
        java.awt.image.BufferedImage dst = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        // getRGB returns non-premultiplied ARGB ints for the whole image in one row-major array,
        // indexed as y * width + x.
        int[] argb = src.getRGB(0, 0, width, height, null, 0, width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Neighbours outside the image are clamped to the edge, so at a corner the pixel
                // itself fills three of the five slots and weighs more.
                int[] at = {y * width + x, y * width + Math.max(0, x - 1), y * width + Math.min(width - 1, x + 1),
                    Math.max(0, y - 1) * width + x, Math.min(height - 1, y + 1) * width + x};
                int a = 0, r = 0, g = 0, b = 0;
                for (int i : at) {
                    a += argb[i] >>> 24;
                    r += (argb[i] >> 16) & 0xFF;
                    g += (argb[i] >> 8) & 0xFF;
                    b += argb[i] & 0xFF;
                }
                // Each channel sum is at most 5 * 255 = 1275, so dividing by five, truncated,
                // brings it back into 0..255. The output is always TYPE_INT_ARGB, whatever the
                // source type.
                dst.setRGB(x, y, ((a / 5) << 24) | ((r / 5) << 16) | ((g / 5) << 8) | (b / 5));
            }
        }
        return app.forms.core.internal.port.system.geometry.BufferedBitmap.fromBufferedImage(dst);
    }

    /** A colour channel (0..255) with a gamma applied: 255 * (v / 255) ^ gamma. */
    public static int applyGammaByte(byte value, double gamma) {
        double v = (value & 0xFF) / 255.0;
        // Example: 128 with gamma 2.2 gives 255 * 0.502^2.2, about 55.98, rounded to 56; 0 and 255
        // map to themselves for any positive gamma.
        return (int) Math.round(255.0 * Math.pow(v, gamma));
    }

    /** argb with the default gamma 2.2 applied to each of alpha, red, green and blue. */
    public static int applyDefaultGamma(int argb) {
        // Alpha is gamma-adjusted like the colours, and each result stays within 0..255, so the
        // shifted channels do not overlap.
        return applyGammaByte((byte) (argb >>> 24), 2.2) << 24 | applyGammaByte((byte) (argb >> 16), 2.2) << 16
            | applyGammaByte((byte) (argb >> 8), 2.2) << 8 | applyGammaByte((byte) argb, 2.2);
    }

    /** Compares two doubles, taking those within 1e-6 of each other as equal. */
    public static int compareLoose(double a, double b) {
        // The tolerance is absolute, not relative to the size of a and b, and a NaN on either side
        // gives 1.
        return Math.abs(a - b) < 1e-6 ? 0 : (a < b ? -1 : 1);
    }

    /** Compares two floats, taking those within 1e-5 of each other as equal. */
    public static int compareFloat(float a, float b) {
        return Math.abs(a - b) < 1e-5f ? 0 : (a < b ? -1 : 1);
    }

    /** The shape's bounding rectangle when the shape is that rectangle, else the shape itself. */
    public static Shape toRectangle(Shape shape) {
        Rectangle2D bounds = shape.getBounds2D();
        // The bounds are taken before the test: a rectangular area comes back as its Rectangle2D,
        // anything else as the original shape object.
        return new Area(shape).isRectangular() ? bounds : shape;
    }

    /** The shape with every coordinate rounded to whole device pixels. */
    public static Shape roundCoordinates(Shape shape) {
        Path2D.Double path = new Path2D.Double();
        double[] c = new double[6];
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            for (int i = 0; i < c.length; i++) {
                // All six slots are rounded, whatever the segment type uses. Math.round takes
                // halves upward, so 10.5 becomes 11 and -10.5 becomes -10.
                c[i] = Math.round(c[i]);
            }
            switch (type) {
                case PathIterator.SEG_MOVETO: path.moveTo(c[0], c[1]); break;
                case PathIterator.SEG_LINETO: path.lineTo(c[0], c[1]); break;
                case PathIterator.SEG_QUADTO: path.quadTo(c[0], c[1], c[2], c[3]); break;
                case PathIterator.SEG_CUBICTO: path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]); break;
                // PathIterator has five segment types, so only SEG_CLOSE reaches the default
                // branch.
                default: path.closePath();
            }
        }
        return path;
    }

    /** The area of the shape moved by the transform. */
    public static Shape transformShape(Shape shape, AffineTransform transform) {
        // Going through Area keeps only enclosed area, so open paths come back closed and a shape
        // made only of lines comes back empty.
        return new Area(shape).createTransformedArea(transform);
    }

    /** True when there is no screen, keyboard or mouse (as on a server). */
    public static boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }
}
