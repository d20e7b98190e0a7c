/*
 * Holds four float components with value equality. equals and hashCode both compare bit patterns
 * from Float.floatToIntBits, so NaN equals NaN while 0.0 and -0.0 differ, and equal vectors always
 * hash alike.
 */
package app.forms.core.runtime.platform.system.drawing;

/**
 * 4-dimension vector
 */
public class Vector4f {
    public static Vector4f ZERO = new Vector4f(0, 0, 0, 0);

    float x, y, z, w;

    public Vector4f() {
    }

    public Vector4f(float X, float Y, float Z, float W) {
        this.x = X;
        this.y = Y;
        this.z = Z;
        this.w = W;
    }

    @Override
    public Vector4f clone() {
        // Returns a fresh copy; changing it leaves the original untouched.
        return new Vector4f(x, y, z, w);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a Vector4f.
        if (Vector4f.class != obj.getClass()) {
            return false;
        }
        Vector4f other = (Vector4f) obj;
        if (Float.floatToIntBits(this.w) != Float.floatToIntBits(other.w)) {
            return false;
        }
        if (Float.floatToIntBits(this.z) != Float.floatToIntBits(other.z)) {
            return false;
        }
        if (Float.floatToIntBits(this.x) != Float.floatToIntBits(other.x)) {
            return false;
        }
        return Float.floatToIntBits(this.y) == Float.floatToIntBits(other.y);
    }

    @Override
    public int hashCode() {
        // Components are mixed in w, z, x, y order, the same fields equals compares.
        int result = 1;
        result = 31 * result + Float.floatToIntBits(this.w);
        result = 31 * result + Float.floatToIntBits(this.z);
        result = 31 * result + Float.floatToIntBits(this.x);
        return 31 * result + Float.floatToIntBits(this.y);
    }
}
