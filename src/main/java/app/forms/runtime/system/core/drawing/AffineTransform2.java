/*
 * Stores a 2D affine matrix as six floats and classifies it into state and type codes by which of
 * its shear, scale and translation parts are trivial. Equality, hashing and toString all work on
 * the six components. The no-argument constructor sets the identity without calling updateState,
 * which leaves state and type at 0, the same code updateState gives the identity.
 */
package app.forms.runtime.system.core.drawing;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public class AffineTransform2 {
    private static final int[] TYPE_MAP = new int[]{4, 5, 4, 5, 2, 3, 6, 7};

    private float m00;

    private float m10;

    private float m01;

    private float m11;

    private float m02;

    private float m12;

    private int state;

    private int type;

    public AffineTransform2() {
        m00 = m11 = 1;
    }

    /**
     * Components come in the order m00, m10, m01, m11, m02, m12, the same order toString prints
     * them.
     */
    public AffineTransform2(float m00, float m10, float m01, float m11, float m02, float m12) {
        this.m00 = m00;
        this.m10 = m10;
        this.m01 = m01;
        this.m11 = m11;
        this.m02 = m02;
        this.m12 = m12;
        updateState();
    }

    private void updateState() {
        // Classifies the matrix by whether its shear, scale and translation parts are trivial
        if (m01 == 0 && m10 == 0) {
            if (m00 == 1 && m11 == 1) {
                if (m02 == 0 && m12 == 0) {
                    state = 0;
                    type = 0;
                } else {
                    state = 1;
                    type = 1;
                }
            } else {
                if (m02 == 0 && m12 == 0) {
                    state = 2;
                    type = -1;
                } else {
                    state = 3;
                    type = -1;
                }
            }
        } else if (m00 == 0 && m11 == 0) {
            if (m02 == 0 && m12 == 0) {
                state = 4;
                type = -1;
            } else {
                state = 5;
                type = -1;
            }
        } else {
            if (m02 == 0 && m12 == 0) {
                state = 6;
                type = -1;
            } else {
                state = 7;
                type = -1;
            }
        }
    }

    /**
     * Compares with float ==, so 0.0 matches -0.0 and a NaN component fails unless a and b are the
     * same reference, which returns true first.
     */
    public static boolean sameTransform(AffineTransform2 a, AffineTransform2 b) {
        if (ReferenceUtil.<AffineTransform2>refEquals(a, b)) {
            return true;
        }

        if (ReferenceUtil.<AffineTransform2>refEquals(null, a)) {
            return false;
        }

        return a.m00 == b.m00 && a.m10 == b.m10 && a.m01 == b.m01 && a.m11 == b.m11 && a.m02 == b.m02
                && a.m12 == b.m12;
    }

    public float getScaleX() {
        return m00;
    }

    /**
     * getShearX reads m01, the third constructor argument, and getShearY reads m10, the second.
     */
    public float getShearX() {
        return m01;
    }

    public float getShearY() {
        return m10;
    }

    public float getTranslateY() {
        return m12;
    }

    @Override
    public boolean equals(Object o) {
        return Conversions.<AffineTransform2>isInstanceOf(o, AffineTransform2.class) && sameTransform(this, ((AffineTransform2)(o)));
    }

    @Override
    public int hashCode() {
        // Folds the components with multiplier 31 in the order m00, m01, m02, m10, m11, m12, which
        // differs from the constructor order. It then XORs the high and low halves of the long.
        long l = (((FloatUtils.floatBits(m00) * 31L + FloatUtils.floatBits(m01)) * 31L + FloatUtils.floatBits(m02)) * 31L
                + FloatUtils.floatBits(m10)) * 31L + FloatUtils.floatBits(m11);
        l = l * 31L + FloatUtils.floatBits(m12);
        return (((int)(l >> 32)) ^ (int)(l));
    }

    public float getTranslateX() {
        return m02;
    }

    public float getScaleY() {
        return m11;
    }

    @Override
    public String toString() {
        return StringUtils2.format("{0}, {1}, {2}, {3}, {4}, {5}", m00, m10, m01, m11, m02, m12);
    }

}
