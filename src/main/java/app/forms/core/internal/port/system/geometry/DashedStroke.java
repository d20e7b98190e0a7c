/*
 * Holds the settings of a drawing pen: a private copy of its brush, plus width, dash style and
 * pattern, dash offset, caps, line join, miter limit, alignment, compound array and transform.
 * Most setters check their input, then call checkModifiable, so a pen whose package-visible
 * modifiable flag is cleared rejects changes. Getters for the brush, transform, custom caps and
 * dash pattern hand out copies. copy() clones the object, then copies the transform and dash
 * array, and unlocks the result. As a java.awt.Stroke it outlines shapes by width alone.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.Holder;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.forms.system.graphics.core.drawing2d.PathStroke;
import port.dotnet.compat.system.drawing.gdi.exceptions.componentmodel.InvalidEnumArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.Disposable2;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

public final class DashedStroke
implements Copyable, Disposable2, Stroke, Cloneable
{
    /**
     * The four preset patterns are filled in by the static block at the end of the class;
     * setDashStyle wraps them in a new Holder rather than building new arrays.
     */
    private static float[] DOT_PATTERN;
    private static float[] DASH_PATTERN;
    private static float[] DASH_DOT_PATTERN;
    private static float[] DASH_DOT_DOT_PATTERN;
    /**
     * Starts empty, so hasCompoundArray reports false until setCompoundArray stores a valid array.
     */
    private float[] compoundArray = new float[0];
    private float dashOffset;
    /**
     * Null until setDashStyle or setDashPattern runs; getDashPattern throws while it is null.
     */
    private Holder<float[]> dashPattern;
    private int dashStyle;
    private int lineJoin;
    private int startCapStyle;
    private int dashCap;
    private int endCapStyle;
    /**
     * Set only through setCustomStartCap or setCustomEndCap, and reset to null whenever
     * setStartCap or setEndCap runs.
     */
    PathStroke customStartCap;
    PathStroke customEndCap;
    private float miterLimit;
    private int alignment;
    private TransformablePaint brush;
    private AffineMatrix transform;
    private float width;
    /**
     * Checked by checkModifiable, dispose and both custom-cap setters; copy() always sets it back
     * to true on the new pen.
     */
    boolean modifiable = true;
    /**
     * Set by dispose; setAlignment is the only method that reads it.
     */
    private boolean disposed = false;

    public DashedStroke(final TransformablePaint brush) {
        this(brush, 1.0f);
    }

    public DashedStroke(final TransformablePaint brush, final float width) {
        if (brush == null) {
            throw new ArgumentNullException("Value of 'brush' cannot be null");
        }
        // The brush is copied on the way in, so later changes to the caller's brush never reach
        // this pen. SolidBrush and RawFilter take their own copy routes; any other paint uses
        // copy().
        this.brush = (brush instanceof ArithmeticDecoder) ? ((ArithmeticDecoder)brush).cloneBrush() : (TransformablePaint)((brush instanceof RawFilter) ? ((RawFilter)brush).copy() : brush.copy());
        this.width = width;
        // Every style code starts at 0 and the miter limit at 10; dashPattern stays null here, so
        // a new pen has no readable dash pattern yet.
        this.dashStyle = 0;
        this.startCapStyle = 0;
        this.dashCap = 0;
        this.endCapStyle = 0;
        this.alignment = 0;
        this.lineJoin = 0;
        this.miterLimit = 10.0f;
        this.transform = new AffineMatrix();
    }

    public DashedStroke(final Color2 color) {
        this(color, 1.0f);
    }

    /**
     * The color is wrapped in an ArithmeticDecoder brush, which the two-argument brush constructor
     * then clones again.
     */
    public DashedStroke(final Color2 color, final float width) {
        this(new ArithmeticDecoder(color), width);
    }

    /**
     * Shared guard for the setters; a pen with modifiable cleared throws ArgumentException before
     * any field is touched.
     */
    private void checkModifiable() {
        if (!this.modifiable) {
            throw new ArgumentException("You may not change this Pen because it does not belong to you.");
        }
    }

    private PathStroke copyCustomEndCap() {
        if (this.customEndCap != null) {
            return (PathStroke)this.customEndCap.copy();
        }
        return null;
    }

    private PathStroke copyCustomStartCap() {
        if (this.customStartCap != null) {
            return (PathStroke)this.customStartCap.copy();
        }
        return null;
    }

    /**
     * The class implements Cloneable, so the catch only turns the checked exception into an
     * unchecked one.
     */
    private Object cloneObject() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Only codes 0, 2 and 3 are accepted; the range is checked before modifiability, so a bad code
     * on a locked pen reports the enum error.
     */
    public final void setDashCap(final int n) {
        if (n != 0 && n != 2 && n != 3) {
            throw new InvalidEnumArgumentException("DashCap value");
        }
        checkModifiable();
        this.dashCap = n;
    }

    /**
     * Values below 1 are raised to 1; for example 0.5 is stored as 1.0, while 4.0 is kept.
     */
    public final void setMiterLimit(final float n) {
        checkModifiable();
        this.miterLimit = ((n < 1.0f) ? 1.0f : n);
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final int getDashCap() {
        return this.dashCap;
    }

    /**
     * Returns a clone, so the caller cannot alter the stored pattern; throws OutOfMemoryException
     * when no dash style or pattern has been set.
     */
    public final float[] getDashPattern() {
        if (this.dashPattern == null) {
            throw new OutOfMemoryException("dashPattern");
        }
        return this.dashPattern.value.clone();
    }

    public final int getEndCap() {
        return this.endCapStyle;
    }

    /**
     * Checks run in this order: modifiable, range 0 to 4, then disposed.
     */
    public final void setAlignment(final int i) {
        checkModifiable();
        if (i < 0 || i > 4) {
            throw new InvalidEnumArgumentException("alignment value");
        }
        if (this.disposed) {
            throw new ArgumentException("Pen is already disposed");
        }
        this.alignment = i;
    }

    public final void setEndCap(final int endCapStyle) {
        // Accepted codes are 0 to 3, 16 to 20, 240 and 255; anything else fails in the switch
        // default.
        if (endCapStyle != 0 && endCapStyle != 1 && endCapStyle != 2 && endCapStyle != 3 && endCapStyle != 240 && endCapStyle != 255) {
            switch (endCapStyle) {
                case 16:
                case 17:
                case 18:
                case 19:
                case 20: {
                    break;
                }
                default: {
                    throw new InvalidEnumArgumentException("EndCap value");
                }
            }
        }
        checkModifiable();
        // Clearing the custom cap here is why setCustomEndCap must call setEndCap before storing
        // its copy; reversed, the new cap would be wiped.
        this.customEndCap = null;
        this.endCapStyle = endCapStyle;
    }

    public final void setDashOffset(final float dashOffset) {
        checkModifiable();
        this.dashOffset = dashOffset;
    }

    public final void setCustomEndCap(final PathStroke pathStroke) {
        if (pathStroke == null) {
            throw new ArgumentException("Parameter 'value' cannot be null");
        }
        if (!this.modifiable) {
            throw new ArgumentException("Pen object is immutable");
        }
        this.setEndCap(255);
        this.customEndCap = (PathStroke)pathStroke.copy();
    }

    public final void setWidth(final float width) {
        this.checkModifiable();
        this.width = width;
    }

    /**
     * Returns the stored array itself, so writes by the caller change this pen.
     */
    public final float[] getCompoundArray() {
        return this.compoundArray;
    }

    /**
     * A solid brush yields its color and a RawFilter its foreground; any other brush gives a copy
     * of Color2.EMPTY.
     */
    public final Color2 getColor() {
        final TransformablePaint brush = this.brush;
        if (brush instanceof ArithmeticDecoder) {
            return ((ArithmeticDecoder)brush).getBrushData();
        }
        if (brush instanceof RawFilter) {
            return ((RawFilter)brush).getForeground();
        }
        return Color2.EMPTY.copy();
    }

    public final int getLineJoin() {
        return this.lineJoin;
    }

    /**
     * Throws instead of returning null when no custom start cap is set.
     */
    public final PathStroke getCustomStartCap() {
        if (this.customStartCap == null) {
            throw new ArgumentException("customStartCap member is null");
        }
        return this.copyCustomStartCap();
    }

    public final float getMiterLimit() {
        return this.miterLimit;
    }

    public final int getDashStyle() {
        return this.dashStyle;
    }

    final boolean hasCompoundArray() {
        final float[] compoundArray = this.getCompoundArray();
        // True only for an even length of at least 2 that is not exactly {0, 1}; for example {0,
        // 1} is false and {0, 0.3, 0.7, 1} is true.
        return compoundArray != null && compoundArray.length > 1 && compoundArray.length % 2 != 1 && (compoundArray.length != 2 || compoundArray[0] != 0.0f || compoundArray[1] != 1.0f);
    }

    public final void setCompoundArray(final float[] array) {
        if (array == null) {
            throw new ArgumentNullException();
        }
        // The array must be non-empty with an even length, and alignment 1 is refused with
        // NotImplementedException.
        if (array.length == 0 || array.length % 2 == 1) {
            throw new ArgumentException();
        }
        if (this.getAlignment() == 1) {
            throw new NotImplementedException();
        }
        // Values must not decrease and must lie in 0 to 1; since n starts at 0, negatives fail.
        // {0, 0.4, 0.6, 1} passes, {0.5, 0.2} fails at 0.2, and repeats such as {0.5, 0.5} pass.
        float n = 0.0f;
        for (final float n2 : array) {
            if (n2 < n || n2 > 1.0f) {
                throw new ArgumentException();
            }
            n = n2;
        }
        // Stores a fresh copy, so later changes to the caller's array do not reach this pen.
        System.arraycopy(array, 0, this.compoundArray = new float[array.length], 0, array.length);
    }

    @Override
    public final void dispose() {
        // Only the disposed flag changes; a locked pen cannot be disposed at all.
        if (!this.modifiable) {
            throw new ArgumentException("You may not change this Pen because it does not belong to you.");
        }
        this.disposed = true;
    }

    public final float getWidth() {
        return this.width;
    }

    public final TransformablePaint getBrush() {
        // Returns a copy, so changing the result does not change this pen's brush.
        return (TransformablePaint)this.brush.copy();
    }

    public final PathStroke getCustomEndCap() {
        if (this.customEndCap == null) {
            throw new ArgumentException("customEndCap member is null");
        }
        return this.copyCustomEndCap();
    }

    public final void setStartCap(final int startCapStyle) {
        if (startCapStyle != 0 && startCapStyle != 1 && startCapStyle != 2 && startCapStyle != 3 && startCapStyle != 240 && startCapStyle != 255) {
            switch (startCapStyle) {
                case 16:
                case 17:
                case 18:
                case 19:
                case 20: {
                    break;
                }
                default: {
                    throw new InvalidEnumArgumentException("StartCap value");
                }
            }
        }
        this.checkModifiable();
        this.customStartCap = null;
        this.startCapStyle = startCapStyle;
    }

    public final int getStartCap() {
        return this.startCapStyle;
    }

    /**
     * Returns a copy; use setTransform to change the stored matrix.
     */
    public final AffineMatrix getTransform() {
        return this.transform.copy();
    }

    public final void setCustomStartCap(final PathStroke pathStroke) {
        if (pathStroke == null) {
            throw new ArgumentException("Parameter 'value' cannot be null");
        }
        if (!this.modifiable) {
            throw new ArgumentException("Pen object is immutable");
        }
        // setStartCap(255) clears any old custom cap first, so the copy has to be stored after it.
        this.setStartCap(255);
        this.customStartCap = (PathStroke)pathStroke.copy();
    }

    @Override
    public final Object copy() {
        // The shallow clone shares every reference field with this pen, including the brush and
        // the custom caps.
        final DashedStroke dashedStroke = (DashedStroke)this.cloneObject();
        if (dashedStroke.transform != null) {
            dashedStroke.transform = dashedStroke.transform.copy();
        }
        // The holder itself is shared with the original; only its array is replaced by a copy.
        if (dashedStroke.dashPattern != null && dashedStroke.dashPattern.value != null) {
            dashedStroke.dashPattern.value = dashedStroke.dashPattern.value.clone();
        }
        // The new pen is always modifiable, even when this one is locked.
        dashedStroke.modifiable = true;
        return dashedStroke;
    }

    public final void setTransform(final AffineMatrix affineMatrix) {
        // Unlike most setters, modifiability is checked before the argument.
        checkModifiable();
        if (affineMatrix == null) {
            throw new ArgumentNullException("Value of 'value' cannot be null");
        }
        if (!affineMatrix.isInvertible()) {
            throw new ArgumentException("Matrix 'value' must be invertible");
        }
        // Values are copied into the existing matrix, so the caller's matrix is not kept by this
        // pen.
        affineMatrix.copyTo(this.transform);
    }

    public final float getDashOffset() {
        return this.dashOffset;
    }

    public final void setDashPattern(final float[] array) {
        this.checkModifiable();
        // Every entry must be greater than 0; an empty array, a 0 or a negative length is
        // rejected.
        if (array == null || array.length == 0) {
            throw new ArgumentException("Argument 'value' is invalid");
        }
        for (int length = array.length, i = 0; i < length; ++i) {
            if (array[i] <= 0.0f) {
                throw new ArgumentException("Parameter is invalid");
            }
        }
        // A custom pattern always switches the style to 5.
        this.dashStyle = 5;
        this.dashPattern = new Holder<float[]>(array);
    }

    public final void setDashStyle(final int dashStyle) {
        // Codes 0 to 4 install an empty or preset pattern, while 5 keeps whatever pattern is
        // already set.
        if (dashStyle < 0 || dashStyle > 5) {
            throw new InvalidEnumArgumentException("DashStyle value");
        }
        this.checkModifiable();
        switch (dashStyle) {
            case 0: {
                this.dashPattern = new Holder<float[]>(new float[0]);
                break;
            }
            case 1: {
                this.dashPattern = new Holder<float[]>(DashedStroke.DASH_PATTERN);
                break;
            }
            case 2: {
                this.dashPattern = new Holder<float[]>(DashedStroke.DOT_PATTERN);
                break;
            }
            case 3: {
                this.dashPattern = new Holder<float[]>(DashedStroke.DASH_DOT_PATTERN);
                break;
            }
            case 4: {
                this.dashPattern = new Holder<float[]>(DashedStroke.DASH_DOT_DOT_PATTERN);
                break;
            }
            case 5: {
                break;
            }
            default: {
                throw new RuntimeException();
            }
        }
        this.dashStyle = dashStyle;
        // Style 5 with no pattern or an empty one falls back to {1}; for example setDashStyle(0)
        // then setDashStyle(5) leaves {1}.
        if (dashStyle == 5 && (this.dashPattern == null || this.dashPattern.value == null || this.dashPattern.value.length == 0)) {
            this.dashPattern = new Holder<float[]>(new float[] { 1.0f });
        }
    }

    public final void setLineJoin(final int n) {
        // Join codes 0 to 3 are accepted.
        if (n < 0 || n > 3) {
            throw new InvalidEnumArgumentException("LineJoin");
        }
        this.checkModifiable();
        this.lineJoin = n;
    }

    // Outlines the shape with a plain stroke of this pen's width.
    @Override
    public Shape createStrokedShape(final Shape shape) {
        // Dash, cap, join, miter limit and transform settings are not passed on; the BasicStroke
        // uses its own defaults for them.
        return new BasicStroke(this.width).createStrokedShape(shape);
    }

    static {
        // Runs once when the class loads, before any setDashStyle call can read these arrays.
        DOT_PATTERN = new float[] { 1.0f, 1.0f };
        DASH_PATTERN = new float[] { 3.0f, 1.0f };
        DASH_DOT_PATTERN = new float[] { 3.0f, 1.0f, 1.0f, 1.0f };
        DASH_DOT_DOT_PATTERN = new float[] { 3.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
    }
}
