/*
 * A mutable three-component double vector that copies itself for clone and for Producer.produce.
 * Equality compares the components with ==.
 */
package app.forms.engine.fonts;

import app.forms.runtime.core.system.Producer;
import app.forms.runtime.core.system.ByteStream;

class Vector3 extends Producer<Vector3> {
    /**
     * Shared, non-final and mutable, so code that writes to ZERO changes it for every user.
     */
    public static Vector3 ZERO = new Vector3(0.0, 0.0, 0.0);
    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copyTo(Vector3 target) {
        target.x = this.x;
        target.y = this.y;
        target.z = this.z;
    }

    public final Vector3 copy() {
        Vector3 result = new Vector3();
        this.copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (ByteStream.isSameReference(null, obj)) {
            return false;
        } else {
            if (ByteStream.isSameReference(this, obj)) {
                return true;
            }

            if (!(obj instanceof Vector3)) {
                return false;
            }
        }

        Vector3 other = (Vector3) obj;
        // Uses primitive ==, so 0.0 equals -0.0 and a NaN component never matches another
        // vector's.
        return other.x == this.x && other.y == this.y && other.z == this.z;
    }

    @Override
    public Object produce() {
        return this.copy();
    }
}
