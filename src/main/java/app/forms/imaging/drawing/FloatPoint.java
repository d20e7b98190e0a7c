package app.forms.imaging.drawing;

import app.forms.imaging.common.PublicType;
import app.forms.lib.clr.system.globalization.FormatSymbols;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;

/// <summary>
/// Represent a floating point coordinate in a two-dimensional plane.
/// </summary>
@PublicType()
public class FloatPoint extends BaseValueSupplier<FloatPoint> {
    
    /**
     * Shared template for newOrigin; it is never handed out directly, so callers cannot move the
     * origin.
     */
    private static final FloatPoint ORIGIN = new FloatPoint();
    
    /// <summary>
    /// Initializes a new instance of the <see cref="FloatPoint"/> structure.
    /// </summary>
    public FloatPoint() {
        
    }
    
    /// <summary>
    /// Initializes a new instance of the <see cref="FloatPoint"/> structure.
    /// </summary>
    /// <param name="x">The X-coordinate</param>
    /// <param name="y">The Y-coordinate</param>
    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
    /// <summary>
    /// Gets a point at the origin of the coordinate system.
    /// </summary>
    public static FloatPoint newOrigin() {
        // Returns a fresh copy each time, so changing the result never alters ORIGIN or a later
        // newOrigin result.
        return ORIGIN.duplicate();
    }
    
    
    /// <inheritdoc/>
    public void cloneTo(Object value) {
        // Throws ClassCastException when the value is not a FloatPoint.
        copyInto((FloatPoint) value);
    }
    
    
    /// <inheritdoc/>
    public Object cloneValue() {
        return duplicate();
    }
    
    /// <summary>
    /// Returns a duplicate of the current object.
    /// </summary>
    public final FloatPoint duplicate() {
        // Copying into a new instance keeps the duplicate independent of this point; later setX or
        // setY calls on either one do not affect the other.
        FloatPoint duplicate = new FloatPoint();
        copyInto(duplicate);
        return duplicate;
    }
    
    /// <summary>
    /// Determines whether the specified an object is equal to the current object.
    /// </summary>
    /// <param name="source">The source for comparison.</param>
    /// <returns>true, if the current instance is equal to the comparison object; otherwise, false.</returns>
    @Override
    
    public boolean equals(Object source) {
        // A null or non-FloatPoint argument yields false before any cast is attempted.
        if (!Conversions.isInstanceOf(source, FloatPoint.class)) {
            return false;
        }
        FloatPoint comparison = Conversions.requireValue(source, FloatPoint.class);
        // Uses float ==, so NaN coordinates never compare equal, while 0f and -0f do.
        return (comparison.x == this.x)
                && (comparison.y == this.y)
                && (comparison.getClass() == this.getClass());
    }
    
    /// <summary>
    /// Returns a hash code for this point.
    /// </summary>
    @Override
    
    public int hashCode() {
        // Coordinates are truncated to int, so points that differ only in their fractions share a
        // hash. For example (3.7, 2.2) gives (3 << 16) | 2 = 196610. The mask keeps Y in the low
        // 16 bits, and X bits above bit 15 are shifted out.
        return ((int) this.x << 16) | ((int) this.y & 65535);
    }
    
    /// <summary>
    /// The X-coordinate of the point.
    /// </summary>
    private float x;
    
    /// <summary>
    /// The Y-coordinate of the point.
    /// </summary>
    private float y;
    
    /// <summary>
    /// Determines whether two points are not equal.
    /// </summary>
    /// <param name="left">The left-hand point to compare.</param>
    /// <param name="right">The right-hand point to compare.</param>
    /// <returns>true, if the specified points are not equal; otherwise, false.</returns>
    public static boolean notEqual(FloatPoint left, FloatPoint right) {
        // Compares only the coordinates; unlike equals, it ignores the runtime class. A null
        // argument throws NullPointerException.
        return !((left.x == right.x) && (left.y == right.y));
    }
    
    /// <summary>
    /// Gets the X-coordinate of the point.
    /// </summary>
    public final float getX() {
        return this.x;
    }
    
    /// <summary>
    /// Sets the Y-coordinate of the point.
    /// </summary>
    /// <param name="value">The new Y-coordinate to set.</param>
    public final void setY(float value) {
        this.y = value;
    }
    
    /// <summary>
    /// Gets the Y-coordinate of the point.
    /// </summary>
    public final float getY() {
        return this.y;
    }
    
    /// <summary>
    /// Sets the X-coordinate of the point.
    /// </summary>
    /// <param name="value">The new X-coordinate to set.</param>
    public final void setX(float value) {
        this.x = value;
    }
    
    /// <summary>
    /// Copies the point coordinates.
    /// </summary>
    /// <param name="target">The target for the copy operation.</param>
    public final void copyInto(FloatPoint target) {
        // Throws NullPointerException when target is null.
        target.x = this.x;
        target.y = this.y;
    }
    
    /// <summary>
    /// Indicates whether both coordinates are zero.
    /// </summary>
    public final boolean isZero() {
        return (this.x == 0f) && (this.y == 0f);
    }
    
    /// <summary>
    /// Returns a <see cref="string"/> that represents the current point.
    /// </summary>
    /// <returns>A <see cref="string"/> that represents the current point.</returns>
    @Override
    
    public String toString() {
        // The doubled braces produce literal braces, and the invariant culture keeps the decimal
        // separator the same on every locale, giving for example "{X=1.5, Y=2}".
        return StringUtils2.formatWith(FormatSymbols.getInvariant(), "{{X={0}, Y={1}}}", this.x, this.y);
    }
}
