package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;

/**
 * Immutable two-dimensional representation of a single point using doubles for XY ordinates.
 * <p/>
 * Equality semantics implemented
 */
class DoublePoint {

    /**
     * Lowest finite point, usable as a starting value when searching for a maximum.
     */
    public static DoublePoint LOWEST = new DoublePoint(-Double.MAX_VALUE, -Double.MAX_VALUE);

    private double x, y;

    /**
     * Creates a new instance of {@link DoublePoint} from the specified coordinates.
     */
    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets the X ordinate
     */
    public final double getX() {
        return x;
    }

    /**
     * Gets the Y ordinate
     */
    public final double getY() {
        return y;
    }

    /**
     * Determines whether this {@link DoublePoint} and the specified
     * reference instance are equal as determined by referencing the same object or them containing the same values
     */
    @Override
    public boolean equals(Object obj) {

        // A value that is not a DoublePoint becomes null and compares unequal.
        DoublePoint ref = Coercions.castOrNull(obj, DoublePoint.class);

        if (ByteStream.isSameReference(null, ref)) {
            return false;
        } else if (ByteStream.isSameReference(this, ref)) {
            return true;
        } else {
            // Using == makes NaN unequal to itself and treats 0.0 and -0.0 as equal.
            return ((ref.x == this.x) && (ref.y == this.y));
        }

    }

    /**
     * Returns the hash code of this {@link DoublePoint}
     */
    @Override
    public int hashCode() {

        // Hashes the formatted text of both ordinates, so equal points give the same hash.
        return StringUtils2.format("{0}_{1}", this.x, this.y).hashCode();

    }

}
