/*
 * Holds an integer rectangle with horizontal and vertical resolution, built by factories that take
 * either corners or a size. If either resolution is zero, both fall back to 96, and a flag records
 * that the default was applied.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.forms.engine.drawing.impl.util.NumberUtil;

public class ImageBounds
{
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private double dpiX;
    private double dpiY;
    private boolean defaultResolution;
    private ImageBounds(final int x, final int y, final int width, final int height, final double dpiX, final double dpiY)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.dpiX = dpiX;
        this.dpiY = dpiY;
        // One zero axis resets both axes, so a nonzero X resolution is discarded when Y is zero.
        if (dpiX == 0.0 || dpiY == 0.0) {
            this.defaultResolution = true;
            this.dpiX = 96.0;
            this.dpiY = 96.0;
        }
    }
    public static ImageBounds fromCornersAndUnits(final int left, final int top, final int right, final int bottom, final int widthUnit, final int heightUnit) {
        final int width = right - left;
        final int height = bottom - top;
        // Resolution here is pixels per given unit. A width of 600 over a widthUnit of 2 gives
        // 300.0 through double division. A zero unit gives 0, which the constructor turns into the
        // 96 default.
        final double dpiX = (widthUnit != 0) ? (width / NumberUtil.toDouble(widthUnit)) : 0.0;
        final double dpiY = (heightUnit != 0) ? (height / NumberUtil.toDouble(heightUnit)) : 0.0;
        return new ImageBounds(left, top, width, height, dpiX, dpiY);
    }
    public static ImageBounds ofSize(final int width, final int height, final double dpiX, final double dpiY) {
        return new ImageBounds(0, 0, width, height, dpiX, dpiY);
    }
    /**
     * Like fromCornersAndUnits, but the resolution is passed in directly; the size is right − left
     * by bottom − top.
     */
    public static ImageBounds fromCorners(final int left, final int top, final int right, final int bottom, final double dpiX, final double dpiY) {
        return new ImageBounds(left, top, right - left, bottom - top, dpiX, dpiY);
    }
    public int getWidth() {
        return this.width;
    }
    /**
     * True only when the constructor replaced a zero resolution with 96.
     */
    public boolean hasDefaultDpi() {
        return this.defaultResolution;
    }
    public double getDpiY() {
        return this.dpiY;
    }
    public int getHeight() {
        return this.height;
    }
}
