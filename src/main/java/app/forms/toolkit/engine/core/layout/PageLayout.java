/*
 * Holds a page's format fields, such as justification, tracking, mode, extent and spacing,
 * alongside a LayoutMetrics that owns its size and margins. Insets are scaled into the metrics'
 * source size and margins on the way in, and getWidth and getHeight read them back through the
 * inverse conversion. isValid combines the format fields with the metrics checksum.
 */
package app.forms.toolkit.engine.core.layout;

import app.forms.imaging.emf.Prototype;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;

import app.forms.core.common.lang.base.types.Conversions;

public class PageLayout extends Prototype
{
	private short mode;
	private int indent;
	private short justify;
	private boolean enabled;
	private short tracking;
    private LayoutMetrics metrics;
    private long stamp;
    private long extent;
    private short spacing;
    
    public short getMode() {
        return this.mode;
    }
    
    public int getIndent() {
        return this.indent;
    }
    
    public short getJustify() {
        return this.justify;
    }
    
    /**
     * With justify 0 only the enabled flag decides the body; otherwise justify must be 1 or 2,
     * tracking 9, mode 0 and extent positive. The two-argument constructor sets justify 1 and
     * tracking 9 but leaves extent at 0, so isValid stays false until setExtent gets a positive
     * value.
     */
    public boolean isValid() {
        boolean validHeader = false;
        boolean validWidth = false;
        final short justify = this.justify;
        boolean validBody = justify == 1 | justify == 2;
        if (justify == 0) {
            validBody = this.enabled;
        }
        else {
            validHeader = (this.tracking == 9);
            if (this.extent > 0L) {
                validWidth = true;
            }
            validBody &= (validHeader & (this.mode == 0 & validWidth));
        }
        // the metrics checksum is only checked when the layout is enabled
        if (this.enabled) {
            return validBody & this.metrics.isChecksumValid();
        }
        return validBody;
    }
    
    public void setStamp(final long stamp) {
        this.stamp = stamp;
    }
    
    public void setExtent(final long extent) {
        this.extent = extent;
    }
    
    public void setIndent(final int indent) {
        this.indent = indent;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setTracking(final short tracking) {
        this.tracking = tracking;
    }
    
    public short getSpacing() {
        return this.spacing;
    }
    
    public short getTracking() {
        return this.tracking;
    }
    
    public int getWidth() {
        // Recomputed from the metrics on each call.
        return this.metrics.getScaledSize().getWidth();
    }
    
    public long getExtent() {
        return this.extent;
    }
    
    public void setMode(final short mode) {
        this.mode = mode;
    }
    
    public void setLeftInset(final int leftInset) {
        // Sets the source width and the margins' width to the scaled inset, keeping the source
        // height and the other margin values; scale uses the current dpi, so dpi must be set
        // first.
        final SizeF size = new SizeF(this.metrics.scale(leftInset),this.metrics.getSourceSize().getHeight());
        this.metrics.copySize(size);
        final Rect2 value = new Rect2(this.metrics.getMargins().getX(),this.metrics.getMargins().getTop(),this.metrics.scale(leftInset),this.metrics.getMargins().getHeight());
        this.metrics.applyMargins(value);
    }
    
    public void setSpacing(final short spacing) {
        this.spacing = spacing;
    }
    
    public LayoutMetrics getMetrics() {
        return this.metrics;
    }
    
    public void setRightInset(final int rightInset) {
        // Works like setLeftInset, but on the height of the source size and of the margins.
        final SizeF size = new SizeF(this.metrics.getSourceSize().getWidth(),this.metrics.scale(rightInset));
        this.metrics.copySize(size);
        final Rect2 newVal = new Rect2(this.metrics.getMargins().getX(),this.metrics.getMargins().getTop(),this.metrics.getMargins().getWidth(),this.metrics.scale(rightInset));
        this.metrics.applyMargins(newVal);
    }
    
    public void setJustify(final short justify) {
        this.justify = justify;
    }
    
    public int getHeight() {
        return this.metrics.getScaledSize().getHeight();
    }
    
    public long getStamp() {
        return this.stamp;
    }
    
    /**
     * Leaves dpi at zero, so insets are stored unscaled, and enabled stays false, so isValid skips
     * the checksum.
     */
    public PageLayout() {
        this.metrics = new LayoutMetrics();
        this.metrics.setRefDpi(Conversions.floatToInt(96.0f));
    }
    
    /**
     * Sets dpi before the insets because they are scaled on entry; with dpi 96 and a refDpi of 96,
     * an inset of 50 is stored as 50 and getWidth returns it unchanged.
     */
    public PageLayout(final int left, final int right) {
        this.enabled = true;
        this.metrics = new LayoutMetrics();
        this.metrics.setDpi(96);
        this.metrics.setRefDpi(Conversions.floatToInt(96.0f));
        this.setLeftInset(left);
        this.setRightInset(right);
        this.justify = 1;
        this.stamp = 0L;
        this.indent = 0;
        this.tracking = 9;
        this.spacing = 768;
    }

	public boolean isEnabled() {
		return this.enabled;
	}
}
