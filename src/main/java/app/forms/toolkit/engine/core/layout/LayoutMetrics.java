/*
 * Holds one page's pixel size, dpi and reference dpi, margins, source size, a stored value and an
 * origin, and converts sizes between the two resolutions. scale multiplies by dpi over refDpi,
 * while scaleFloat and toPoints apply the inverse ratio, so getScaledSize undoes a scale applied
 * when the size was stored. A checksum over several of these fields is checked against widthPx.
 */
package app.forms.toolkit.engine.core.layout;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

import app.forms.core.common.lang.base.types.Conversions;

public class LayoutMetrics
{
    private int widthPx;
    private int refDpi;
    private int dpi;
    private int stored;
    private int heightPx;
    private Rect2 margins;
    private SizeF sourceSize;
    /**
     * The window extent a metafile writer records after the window origin (the WMF writer keeps it
     * as height, width); it is not part of the placeable header, so the header reader and writer
     * leave it alone.
     */
    private Point2 origin;
    
    public void applyMargins(final Rect2 rect) {
        // The margins object is kept; it is passed to rect.copyTo rather than replaced.
        rect.copyTo(this.margins);
    }
    
    public int getWidthPx() {
        return this.widthPx;
    }
    
    public void setDpi(final int dpi) {
        this.dpi = dpi;
    }
    
    public void setWidthPx(final int widthPx) {
        this.widthPx = widthPx;
    }
    
    public Rect2 getMargins() {
        // Returns the held object itself, unlike getOrigin, so changes a caller makes show here.
        return this.margins;
    }
    
    // XOR checksum over the stored height, the margins, the dpi and both halves of the stored value
    public long computeChecksum() {
        // Only the low 16 bits of each margin value enter the result, while heightPx and dpi go in
        // whole; the stored value is folded in as its low and high halves.
        int x = this.heightPx;
        int top = this.margins.getX();
        int right = this.margins.getTop();
        int bottom = this.margins.getRight();
        int bottom2 = this.margins.getBottom();
        int left = this.stored;
        long checksum = (x ^ 0x5711L ^ (top & 0xFFFF) ^ (right & 0xFFFF) ^ (bottom & 0xFFFF) ^ (bottom2 & 0xFFFF) ^ this.dpi);
        checksum ^= (left & 0xFFFF);
        checksum ^= ((left & 0xFFFF0000L) >> 16);
        return checksum;
    }
    
    public void copySize(final SizeF sizeF) {
        sizeF.copyInto(this.sourceSize);
    }
    
    public Rect2 scaleMargins(final Rect2 rect) {
        return new Rect2(this.scale(rect.getX()), this.scale(rect.getTop()), this.scale(rect.getWidth()), this.scale(rect.getHeight()));
    }
    
    public void setRefDpi(final int refDpi) {
        this.refDpi = refDpi;
    }
    
    public int toPoints(final int val) {
        return Conversions.floatToInt(scaleFloat(val));
    }
    
    public int getStored() {
        return this.stored;
    }
    
    public void setHeightPx(final int heightPx) {
        this.heightPx = heightPx;
    }
    
    public int scale(final int val) {
        // A dpi of zero means no scaling. With dpi 192 and refDpi 96, a value of 10 becomes 20.
        if (this.dpi != 0) {
            return Conversions.doubleToInt((double) val * (double) this.dpi / (double) this.refDpi);
        }
        return val;
    }
    
    public SizeF getScaledSize() {
        // Builds a new SizeF on each call from the source size, converting width and height
        // through toPoints.
        return new SizeF(this.toPoints(this.sourceSize.getWidth()), this.toPoints(this.sourceSize.getHeight()));
    }
    
    public int getHeightPx() {
        return this.heightPx;
    }
    
    public void setStored(final int stored) {
        this.stored = stored;
    }
    
    public SizeF getSourceSize() {
        return this.sourceSize;
    }
    
    public float scaleFloat(final int val) {
        float result;
        // Inverse of scale: with dpi 192 and refDpi 96, a value of 20 gives 10.0; a dpi of zero
        // passes the value through.
        if (this.dpi != 0) {
            result = (float) val * this.refDpi / this.dpi;
        } else {
            result = (float)val;
        }
        return result;
    }
    
    public boolean isChecksumValid() {
        // Compares against widthPx, so that field must hold the expected checksum for this to
        // pass.
        return this.computeChecksum() == this.widthPx;
    }
    
    public int getDpi() {
        return this.dpi;
    }
    
    public LayoutMetrics() {
        this.sourceSize = new SizeF();
        this.margins = new Rect2();
        this.origin = new Point2();
    }

    /**
     * Kept as a copy, so later changes to the caller's point do not show here.
     */
    public void setOrigin(final Point2 origin) {
        this.origin = origin.duplicate();
    }

    public Point2 getOrigin() {
        return this.origin.duplicate();
    }
}
