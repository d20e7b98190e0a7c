/*
 * Static drawing helpers: converting lengths between numbered graphics units using the screen DPI,
 * gamma-correcting ARGB colours, comparing numbers with a tolerance, turning transformed paths
 * into axis-aligned rectangles and rounding their coordinates, building scale transforms for a
 * render context, detecting a headless display, and a small box blur. The screen DPI, screen size
 * and headless flag are computed on first use and cached in static fields that every caller
 * shares. convertValue is the conversion used by convertRectangle, concatenateScale and
 * getScaleTransform. transformShape and roundCoordinates both pass their shapes through
 * toRectangle.
 */
package vendor.imaging.core.internal.drawing.engine.util;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.media.imaging.core.math.GeometryUtils;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.graphics.nodes.Size;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ArithmeticDecoder {
    /**
     * Zero means the DPI has not been read yet; either DPI getter fills both fields together.
     */
    private static float horizontalDpi;
    private static float verticalDpi;
    private static int defaultDpi = 96;
    /**
     * Zero means not yet probed, 1 means a display is available and 2 means headless; isHeadless
     * sets it once.
     */
    private static int headlessState = 0;
    /**
     * Stays null until getScreenSize first runs, then holds the cached size.
     */
    private static Size testRectangle;

    public ArithmeticDecoder() {
    }

    /**
     * Converts with the screen DPI for both sides, so device units only change scale when fromUnit
     * or toUnit is not a device unit.
     */
    public static double convertValue(int fromUnit, int toUnit, double value) {
        return convertUnits(fromUnit, toUnit, value, getHorizontalDpi(), getVerticalDpi());
    }

    /**
     * Example: fromUnit 3, toUnit 6, value 72: 72 / 72 gives 1 unit 4, then 1 × 25.4 gives 25.4. A
     * conversion between two device units at equal DPI skips both switches and returns the value
     * unchanged. Device 0 to 2 at 96 and 192 DPI doubles the value.
     */
    public static double convertUnits(int fromUnit, int toUnit, double value, float fromDpi, float toDpi) {
        if (!isDeviceUnit(fromUnit) || !isDeviceUnit(toUnit) || fromDpi != toDpi) {
            // The first switch brings the value into unit 4, the common pivot. Unit 3 counts 72
            // per unit 4, unit 5 counts 300, unit 6 counts 25.4, and device units count fromDpi.
            switch(fromUnit) {
                case 0:
                case 1:
                case 2:
                    value /= (double)fromDpi;
                    break;
                case 3:
                    value /= 72.0;
                    break;
                case 4:
                    break;
                case 5:
                    value /= 300.0;
                    break;
                case 6:
                    value /= 25.4F;
                    break;
                default:
                    throw new ImagingException("Invalid GraphicsUnit");
            }

            // The second switch scales out of the pivot into toUnit using the same factors. An
            // unknown unit number on either side throws.
            switch(toUnit) {
                case 0:
                case 1:
                case 2:
                    value *= (double)toDpi;
                    break;
                case 3:
                    value *= 72.0;
                    break;
                case 4:
                    break;
                case 5:
                    value *= 300.0;
                    break;
                case 6:
                    value *= 25.4F;
                    break;
                default:
                    throw new ImagingException("Invalid GraphicsUnit");
            }
        }

        return value;
    }

    public static float convertFloat(int fromUnit, int toUnit, float value) {
        double factor = 1.0;
        // With equal units and a value other than the vertical DPI, and toUnit not 2, the result
        // is value divided by the vertical DPI. With different units, other than the pair 1 and 2
        // in either order, it is value times the size of one fromUnit in unit 4. Example: 3 to 0
        // with value 10 gives 10 / 72 ≈ 0.139. Every other case returns 1.0.
        if (fromUnit == toUnit && value != getVerticalDpi() && toUnit != 2) {
            factor = (double)(value / getVerticalDpi());
        } else if (fromUnit != toUnit && (fromUnit != 1 || toUnit != 2) && (toUnit != 1 || fromUnit != 2)) {
            factor = convertValue(fromUnit, 4, 1.0) * (double)value;
        }

        return (float)factor;
    }

    public static int getDefaultDpi() {
        return defaultDpi;
    }

    public static float getHorizontalDpi() {
        // The DPI is read from a throwaway 1×1 bitmap's render context. If that context reports
        // zero, it is queried again on every call.
        if (horizontalDpi == 0.0F) {
            RenderContext graphics = RenderContext.fromEncoder(new BufferedBitmap(1, 1));
            horizontalDpi = graphics.getDpiX();
            verticalDpi = graphics.getDpiY();
        }

        return horizontalDpi;
    }

    public static float getVerticalDpi() {
        if (verticalDpi == 0.0F) {
            RenderContext graphics = RenderContext.fromEncoder(new BufferedBitmap(1, 1));
            horizontalDpi = graphics.getDpiX();
            verticalDpi = graphics.getDpiY();
        }

        return verticalDpi;
    }

    public static boolean isDeviceUnit(int unit) {
        return unit == 1 || unit == 2 || unit == 0;
    }

    public static int applyGamma(int argb, double gamma) {
        // A gamma of -1.0 selects the default exponent 2.2.
        if (gamma == -1.0) {
            gamma = 2.2;
        }

        // All four channels are gamma-corrected, alpha included, so the opacity changes too.
        int alpha = (int)((long)gammaChannel((byte)(argb >>> 24 & 255), gamma) & 4294967295L);
        int red = (int)((long)gammaChannel((byte)(argb >> 16 & 255), gamma) & 4294967295L);
        int green = (int)((long)gammaChannel((byte)(argb >> 8 & 255), gamma) & 4294967295L);
        int blue = (int)((long)gammaChannel((byte)(argb & 255), gamma) & 4294967295L);
        return blue | green << 8 | red << 16 | alpha << 24 & -1;
    }

    public static int applyDefaultGamma(int argb) {
        return applyGamma(argb, -1.0);
    }

    public static int gammaChannel(byte value, double gamma) {
        // Normalises the unsigned byte to 0–1, raises it to gamma and scales back to 0–255.
        // Example: 128 with gamma 2.2 gives about 0.2196 × 255 → 56.
        return (int) (Math.round(Math.pow((value & 0xff) / 255.0, gamma) * 255.0) & 0xffL);
    }

    public static int compareLoose(double first, double second) {
        return compareDouble(first, second, 0.005F);
    }

    public static int compareFloat(float first, float second) {
        return compareDouble((double)first, (double)second, 0.03F);
    }

    /**
     * Returns 0 when the difference is strictly below the tolerance, otherwise its sign. Example:
     * 1.0 against 1.02 gives 0 from compareFloat (tolerance 0.03) but -1 from compareLoose
     * (tolerance 0.005).
     */
    public static int compareDouble(double first, double second, float tolerance) {
        double difference = first - second;
        return Math.abs(difference) < (double)tolerance ? 0 : (int)Math.signum(difference);
    }

    public static Shape transformShape(Shape shape, AffineTransform transform) {
        // Rebuilds the shape through the transform, then collapses the result to a Rectangle2D
        // when it still traces an axis-aligned rectangle.
        return toRectangle(transform.createTransformedShape(shape));
    }

    // Returns an axis-aligned rectangle when the path describes one, otherwise the shape itself.
    public static Shape toRectangle(Shape shape) {
        if (shape == null) {
            return null;
        } else {
            Point2D.Double[] corners = new Point2D.Double[4];
            int count = 0;
            boolean notRectangle = false;
            PathIterator iterator = shape.getPathIterator((AffineTransform)null);
            // An empty path has no corners to test, so it is returned as is.
            if (iterator.isDone()) {
                return shape;
            } else {
                while(!iterator.isDone()) {
                    double[] coords = new double[6];
                    int segment = iterator.currentSegment(coords);
                    // Only move-to and line-to points become corners. Because count stops at four,
                    // each later point is compared with corners[0], so only a point that returns
                    // to the start is accepted.
                    if (segment == 0 || segment == 1) {
                        if (count < 4) {
                            corners[count++] = new Point2D.Double(coords[0], coords[1]);
                        } else {
                            Point2D.Double point = new Point2D.Double(coords[0], coords[1]);
                            if (point.equals(corners[count % 4]) == false) {
                                return shape;
                            }
                        }
                    } else if (segment == 2 || segment == 3 || segment == 4 && count < 4) {
                        notRectangle = true;
                    }

                    if (notRectangle) {
                        return shape;
                    }

                    iterator.next();
                }

                // an open path with fewer than four points cannot be a rectangle
                if (count < 4) {
                    return shape;
                }

                // Walks the corners, keeping any corner whose x and y are both no greater than the
                // current pick (within 1e-7), to find the top-left corner for the rectangle
                // origin.
                double left = corners[0].getX();
                double top = corners[0].getY();

                for(int i = 0; i < 4; ++i) {
                    if (corners[i].getX() - left <= 1.0E-7 && corners[i].getY() - top <= 1.0E-7) {
                        left = corners[i].getX();
                        top = corners[i].getY();
                    }
                }

                // For an axis-aligned rectangle one of each pair of differences is zero, so the
                // max picks the edge length. Example: corners (0,0), (10,0), (10,5), (0,5) give
                // width max(10, 0) = 10 and height max(0, 5) = 5, which become
                // Rectangle2D.Double(0, 0, 10, 5).
                double width = Math.max(Math.abs(corners[1].getX() - corners[0].getX()), Math.abs(corners[1].getX() - corners[2].getX()));
                double height = Math.max(Math.abs(corners[1].getY() - corners[0].getY()), Math.abs(corners[1].getY() - corners[2].getY()));
                // Corners 0-2 and 1-3 are the diagonals. Equal diagonals and all four edges
                // alternately parallel to the axes make it an axis-aligned rectangle. The diagonals are
                // compared with exact equality, so floating-point noise from the transform leaves
                // the shape unchanged.
                shape = GeometryUtils.distance(corners[0].getX(), corners[0].getY(), corners[2].getX(), corners[2].getY()) == GeometryUtils.distance(corners[1].getX(), corners[1].getY(), corners[3].getX(), corners[3].getY()) && ((corners[0].getX() == corners[1].getX() && corners[1].getY() == corners[2].getY() && corners[2].getX() == corners[3].getX() && corners[3].getY() == corners[0].getY()) || (corners[0].getY() == corners[1].getY() && corners[1].getX() == corners[2].getX() && corners[2].getY() == corners[3].getY() && corners[3].getX() == corners[0].getX())) ? new Rectangle2D.Double(left, top, width, height) : shape;
                return shape;
            }
        }
    }

    // Rounds all coordinates of the shape to two decimal places.
    public static Shape roundCoordinates(Shape shape) {
        if (shape == null) {
            return null;
        } else {
            Shape simplified = toRectangle(shape);
            if (simplified instanceof Rectangle2D) {
                // An integer Rectangle is returned unchanged.
                if (simplified instanceof Rectangle) {
                    return simplified;
                }

                Rectangle2D bounds = simplified.getBounds2D();
                float x = (float)Math.round(bounds.getX() * 100.0) / 100.0F;
                float y = (float)Math.round(bounds.getY() * 100.0) / 100.0F;
                // Width and height come from the rounded right and bottom edges minus the rounded
                // origin, so the edges fall on two decimals. Example: x 1.234 with width 2.0 gives
                // x 1.23, right edge 3.23 and width 2.00.
                float width = (float)Math.round(100.0 * (bounds.getX() + bounds.getWidth())) / 100.0F - x;
                float height = (float)Math.round(100.0 * (bounds.getY() + bounds.getHeight())) / 100.0F - y;
                return new Rectangle2D.Float(x, y, width, height);
            } else {
                GlyphPath path = GlyphPath.fromShape(shape);
                if (shape.getPathIterator((AffineTransform)null).isDone()) {
                    return shape;
                } else {
                    // Only the point coordinates are rounded; the point types are reused, so the
                    // segment structure of the path is kept.
                    FloatPoint[] points = path.getPoints();
                    byte[] types = path.getPointTypes();
                    FloatPoint[] rounded = new FloatPoint[points.length];

                    for(int i = 0; i < points.length; ++i) {
                        rounded[i] = new FloatPoint((float)Math.round(points[i].getX() * 100.0F) / 100.0F, (float)Math.round(points[i].getY() * 100.0F) / 100.0F);
                    }

                    GlyphPath roundedPath = new GlyphPath(rounded, types);
                    shape = roundedPath.getNativePath();
                    return shape;
                }
            }
        }
    }

    public static FloatRectangle convertRectangle(int fromUnit, int toUnit, FloatRectangle rectangle) {
        // Each of the four values is converted on its own through convertValue at the screen DPI.
        return new FloatRectangle((float)convertValue(fromUnit, toUnit, (double)rectangle.getX()), (float)convertValue(fromUnit, toUnit, (double)rectangle.getY()), (float)convertValue(fromUnit, toUnit, (double)rectangle.getWidth()), (float)convertValue(fromUnit, toUnit, (double)rectangle.getHeight()));
    }

    public static AffineTransform concatenateScale(AffineTransform transform, int unit, float value) {
        // Unit 1 is left untouched. Any other unit is turned into a unit-2 scale factor at the
        // screen DPI.
        if (unit != 1) {
            double scale = convertValue(unit, 2, (double)value);
            // The threshold is tiny, so only a scale of essentially exactly 1.0 skips the extra
            // transform.
            if (Math.abs(scale - 1.0) > 1.401298464324817E-45) {
                AffineTransform scaleInstance = AffineTransform.getScaleInstance(scale, scale);
                if (scaleInstance != null) {
                    // Concatenating the original onto the scale gives scale × original, so points
                    // pass through the original transform first and are scaled afterwards.
                    scaleInstance.concatenate(transform);
                    transform = scaleInstance;
                }
            }
        }

        return transform;
    }

    public static AffineTransform getScaleTransform(RenderContext graphics) {
        // Starts from the device-unit size of one page unit at the screen DPI. Example: page unit
        // 3 at 96 DPI gives 96 / 72 ≈ 1.333, which is then multiplied by the page scale.
        float scale = (float)convertValue(graphics.getPageUnit(), 1, 1.0);
        if (graphics.getPageUnit() != 1) {
            scale *= graphics.getPageScale();
        }

        float scaleY;
        float scaleX;
        // For non-device page units drawn on a context whose DPI differs from the screen, the
        // scale is multiplied by the DPI ratio per axis. Example: 192 DPI against 96 doubles 1.333
        // to about 2.667.
        if (!isDeviceUnit(graphics.getPageUnit()) && (graphics.getDpiX() != getHorizontalDpi() || graphics.getDpiY() != getVerticalDpi())) {
            scaleX = graphics.getDpiX() / getHorizontalDpi();
            scaleY = graphics.getDpiY() / getVerticalDpi();
            scaleX *= scale;
            scaleY *= scale;
        } else {
            scaleX = scale;
            scaleY = scale;
        }

        return AffineTransform.getScaleInstance((double)scaleX, (double)scaleY);
    }

    public static Size getScreenSize() {
        if (testRectangle == null) {
            // A headless environment gets a fixed 800×600 size. Otherwise the toolkit's screen
            // size is cached on first use.
            testRectangle = isHeadless() ? new Size(800, 600) : new Size(Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height);
        }

        return testRectangle;
    }

    public static boolean isHeadless() {
        if (headlessState == 0) {
            boolean headless = GraphicsEnvironment.isHeadless();
            // Even when the environment says it is not headless, a toolkit that throws on creation
            // still counts as headless.
            if (headless == false) {
                try {
                    Toolkit.getDefaultToolkit();
                } catch (Exception e) {
                    headless = true;
                }
            }

            headlessState = headless ? 2 : 1;
        }

        return headlessState > 1;
    }

    // Blends every pixel with the average of itself and its four neighbours.
    public static BufferedBitmap blurImage(BufferedBitmap source) {
        BufferedBitmap result;
        // A palette-format source is drawn into a new bitmap of another pixel format; any other
        // source is copied, and the blurred pixels are written into that bitmap.
        if (AbstractImageEncoder.isPaletteFormat(source.getPixelFormat())) {
            result = new BufferedBitmap(source.getWidth(), source.getHeight(), 2498570);
            RenderContext graphics = RenderContext.fromEncoder(result);
            graphics.drawImageUnscaled(source, 0, 0);
        } else {
            result = (BufferedBitmap)source.copy();
        }

        int width = source.getWidth();
        int height = source.getHeight();
        // Every channel is read into an array first, so the blur uses original neighbour values
        // and never pixels that were already blurred.
        int[][][] pixels = new int[width][height][4];

        int x;
        int y;
        for(x = 0; x < width; ++x) {
            for(y = 0; y < height; ++y) {
                Color2 color = source.getPixel(x, y);
                pixels[x][y][0] = color.getAlpha() & 255;
                pixels[x][y][1] = color.getRed() & 255;
                pixels[x][y][2] = color.getGreen() & 255;
                pixels[x][y][3] = color.getBlue() & 255;
            }
        }

        for(x = 0; x < width; ++x) {
            for(y = 0; y < height; ++y) {
                int alpha = pixels[x][y][0] + 0;
                int red = pixels[x][y][1] + 0;
                int green = pixels[x][y][2] + 0;
                int blue = pixels[x][y][3] + 0;
                // Neighbour indices are clamped to the image, so at an edge the pixel itself
                // stands in for the missing neighbour and is counted twice.
                int left = Math.max(0, x - 1);
                int right = Math.min(width - 1, x + 1);
                int up = Math.max(0, y - 1);
                int down = Math.min(height - 1, y + 1);
                alpha += pixels[left][y][0];
                red += pixels[left][y][1];
                green += pixels[left][y][2];
                blue += pixels[left][y][3];
                alpha += pixels[x][down][0];
                red += pixels[x][down][1];
                green += pixels[x][down][2];
                blue += pixels[x][down][3];
                alpha += pixels[x][up][0];
                red += pixels[x][up][1];
                green += pixels[x][up][2];
                blue += pixels[x][up][3];
                alpha += pixels[right][y][0];
                red += pixels[right][y][1];
                green += pixels[right][y][2];
                blue += pixels[right][y][3];
                // The five-pixel mean is averaged with the centre, using integer division.
                // Example: centre 200 with four neighbours of 0 gives 200 / 5 = 40, then (40 +
                // 200) / 2 = 120.
                red = (red / 5 + pixels[x][y][1]) / 2;
                green = (green / 5 + pixels[x][y][2]) / 2;
                blue = (blue / 5 + pixels[x][y][3]) / 2;
                alpha = (alpha / 5 + pixels[x][y][0]) / 2;
                result.setPixel(x, y, Color2.ofArgb(alpha, red, green, blue));
            }
        }

        return result;
    }
}
