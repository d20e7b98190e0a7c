/*
 * Stores a 2D affine transform as six floats, mapping a point as x' = scaleX·x + shearX·y +
 * translateX and y' = shearY·x + scaleY·y + translateY. A type bit set lets transformPoint and
 * transformPoints skip terms known to be zero or one. rotate, setScale, setTranslate and
 * concatenateRaw fold a new step in so that it acts on points before the existing transform.
 * rotatePost, and the methods taking an order when it is nonzero, make the step act after it; with
 * order 0 those methods hand off to the pre-applying ones. Every mutator must leave type
 * consistent with the fields, either by patching the bits directly or by calling updateType, and
 * inversion is delegated to a separate matrix class of the same simple name.
 */
package app.core.shared.graphics.internal.engine.transform;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.engine.drawing.impl.util.AngleUtil;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class AffineMatrix {

    /**
     * Indexed by the old type to give the type after a quarter turn, which moves the scale values
     * into the shear slots and back. Types 0 to 3 map to shear-only 4 or 5, types 4 and 5 map to
     * scale-only 2 or 3, types 6 and 7 stay, and bit 1 is kept in every entry.
     */
    private static final int[] ROTATE_STATE_TABLE = new int[] { 4, 5, 4, 5, 2, 3, 6, 7 };

    /**
     * Mapping is correct as long as each missing type bit's rule holds. A missing bit 1 means both
     * translations are 0 and a missing bit 4 means both shears are 0. A missing bit 2 means both
     * scales are 1 when bit 4 is off, but both are 0 when bit 4 is on, because the type 4 and 5
     * formulas drop the scale terms. Some paths therefore leave a bit set for a value that has
     * since become zero or one, which still maps correctly.
     */
    private float scaleX;
    private float scaleY;
    private float shearX;
    private float shearY;
    private float translateX;
    private float translateY;

    // Bit flags of the matrix state: 1 = translation, 2 = scale, 4 = shear
    private int type;
    // -1 when the cached type has to be recomputed
    private int typeCache;


    /**
     * Builds the identity; the other fields keep Java's zero defaults, so type and typeCache start
     * at 0, which matches the identity without calling updateType.
     */
    public AffineMatrix() {
        scaleX = 1;
        scaleY = 1;
    }

    /**
     * The arguments are in the same order that toArray returns, so an array from toArray can be
     * fed back unchanged; the type flags are derived from the values rather than passed in.
     */
    public AffineMatrix(float scaleX, float shearY, float shearX, float scaleY, float translateX, float translateY) {
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;

        updateType();
    }

    /**
     * Called from the default branch of each switch on type; those switches list types 0 to 7.
     */
    private static void unreachableState() {
        throw new InvalidStateException("missing case in transform state switch");
    }

    /**
     * The same instance, or two nulls, compare equal; a single null is unequal. Field comparison
     * uses float ==, so 0 and -0 match while any NaN field makes two matrices unequal. type and
     * typeCache are not compared.
     */
    public static boolean equalsMatrix(AffineMatrix a, AffineMatrix b) {
        if (ReferenceUtil.refEquals(a, b)) {
            return true;
        }
        if (ReferenceUtil.refEquals(null, a)) {
            return false;
        }
        if (ReferenceUtil.refEquals(null, b)) {
            return false;
        }

        return a.scaleX == b.scaleX
                && a.shearY == b.shearY
                && a.shearX == b.shearX
                && a.scaleY == b.scaleY
                && a.translateX == b.translateX
                && a.translateY == b.translateY;
    }


    /**
     * Rebuilds type from the six fields and resets typeCache, which keeps a concrete value only
     * for types 0 and 1. Example: scaleX 2, scaleY 1, no shear and translate (3, 0) give scale
     * plus translation, type 3.
     */
    private void updateType() {
        if ((shearX != 0) || (shearY != 0)) {
            // With shear present, the scale bit is left out only when both scales are exactly 0,
            // because the type 4 and 5 formulas omit the scale terms; a single zero scale still
            // needs type 6 or 7.
            if ((scaleX == 0) && (scaleY == 0)) {
                if ((translateX != 0) || (translateY != 0)) {
                    type = 5;
                    typeCache = -1;
                } else {
                    type = 4;
                    typeCache = -1;
                }
            } else {
                if ((translateX != 0) || (translateY != 0)) {
                    type = 7;
                    typeCache = -1;
                } else {
                    type = 6;
                    typeCache = -1;
                }
            }
        } else {
            // Without shear, a scale of 1 needs no multiply, so bit 2 is set only when either
            // scale differs from 1.
            if ((scaleX != 1) || (scaleY != 1)) {
                if ((translateX != 0) || (translateY != 0)) {
                    type = 3;
                    typeCache = -1;
                } else {
                    type = 2;
                    typeCache = -1;
                }
            } else {
                if ((translateX != 0) || (translateY != 0)) {
                    type = 1;
                    typeCache = 1;
                } else {
                    type = 0;
                    typeCache = 0;
                }
            }
        }
    }

    /**
     * Copies type and typeCache as they are rather than recomputing them, so the copy maps points
     * exactly as this matrix does; later changes to either object do not affect the other.
     */
    public AffineMatrix copy() {
        AffineMatrix result = new AffineMatrix();
        result.scaleX = scaleX;
        result.shearY = shearY;
        result.shearX = shearX;
        result.scaleY = scaleY;
        result.translateX = translateX;
        result.translateY = translateY;
        result.type = type;
        result.typeCache = typeCache;
        return result;
    }

    /**
     * Same order as the six-argument constructor: scaleX, shearY, shearX, scaleY, translateX,
     * translateY.
     */
    public float[] toArray() {
        return new float[] { scaleX, shearY, shearX, scaleY, translateX, translateY };
    }

    /**
     * Multiplies the linear part by a rotation on the right, so the rotation acts on points before
     * the existing transform and the translation is untouched. The angle is in degrees. Example:
     * identity rotated by 90 gives shearX -1 and shearY 1 with zero scales, type 4, and (1, 0)
     * then maps to (0, 1).
     */
    public void rotate(float angle) {
        if (angle == 0) {
            return;
        }

        int originalType = type;

        // Exact angles of ±90, ±180 and ±270 take swap-and-negate paths, which avoid the rounding
        // that sine and cosine of a converted angle would bring. Equivalent angles such as 450 go
        // through the general path.
        if ((angle != 90) && (angle != -270)) {
            if ((angle != -90) && (angle != 270)) {
                if ((angle != 180) && (angle != -180)) {
                    double angleInRadians = AngleUtil.toRadians(angle);
                    double sine = MathUtils.sine(angleInRadians);
                    double cosine = MathUtils.cosine(angleInRadians);

                    // A cosine of exactly 1, as for 360, leaves the matrix unchanged, so nothing
                    // is written.
                    if (cosine == 1) {
                        return;
                    }

                    float oldScaleX = scaleX;
                    float oldShearX = shearX;
                    scaleX = (float) (cosine * oldScaleX + sine * oldShearX);
                    shearX = (float) (-sine * oldScaleX + cosine * oldShearX);
                    float oldShearY = shearY;
                    float oldScaleY = scaleY;
                    shearY = (float) (cosine * oldShearY + sine * oldScaleY);
                    scaleY = (float) (-sine * oldShearY + cosine * oldScaleY);
                    updateType();
                    return;
                }

                // Half turn: both columns are negated. The shear fields are zero unless bit 4 is
                // set, so only then do they need flipping.
                scaleX = -scaleX;
                scaleY = -scaleY;

                // Negation keeps zero fields zero and nonzero fields nonzero, so the shear types
                // keep their type value.
                if ((originalType & 4) != 0) {
                    shearX = -shearX;
                    shearY = -shearY;
                    typeCache = -1;
                    return;
                }
                // Without shear, only the scale bit can change. Example: identity turns into
                // scales -1 and -1, type 2, while type 2 with scales -1 and -1 returns to type 0.
                type = scaleX == 1 && scaleY == 1
                        ? originalType & ~2
                        : originalType | 2;
                typeCache = -1;
                return;
            }

            // Cos is 0, sin is either 1 or -1
            float oldScaleX = scaleX;
            // This branch is the -90 and 270 case, with sine -1: the new x column is the negated
            // old y column and the new y column is the old x column.
            scaleX = -shearX;
            shearX = oldScaleX;
            float oldShearY = shearY;
            shearY = -scaleY;
            scaleY = oldShearY;
            // Only the flags move here; the next check removes a scale bit that the new values do
            // not need.
            originalType = ROTATE_STATE_TABLE[originalType];

            // scaleY now equals oldShearY, so this tests for unit scales. Example: type 4 with
            // shearX -1 and shearY 1 gives scales 1 and 1, so the type drops from 2 to 0.
            if (((originalType & 6) == 2) && scaleX == 1 && oldShearY == 1) {
                originalType -= 2;
            }

            type = originalType;
            typeCache = -1;
            return;
        }

        // Cos is 0, sin is either 1 or -1
        float oldScaleX = scaleX;
        // This branch is the 90 and -270 case, with sine 1: the new x column is the old y column
        // and the new y column is the negated old x column.
        scaleX = shearX;
        shearX = -oldScaleX;
        float oldShearY = shearY;
        shearY = scaleY;
        scaleY = -oldShearY;
        originalType = ROTATE_STATE_TABLE[originalType];

        // Example: type 4 with shearX 1 and shearY -1 gives scaleX 1 and scaleY 1, so the scale
        // bit is removed and the type becomes 0.
        if (((originalType & 6) == 2) && scaleX == 1 && scaleY == 1) {

            originalType -= 2;
        }

        type = originalType;
        typeCache = -1;
    }

    /**
     * Maps only the top-left corner and the opposite max corner. The other two corners do not
     * enter the result, so under rotation or shear the rectangle spans just those two mapped
     * points.
     */
    public FloatRectangle mapRect(FloatRectangle rect) {
        FloatPoint point1 = new FloatPoint(rect.getLeft(), rect.getTop());
        FloatPoint point2 = new FloatPoint(rect.getMaxX(), rect.getMaxY());

        point1 = transformPoint(point1);
        point2 = transformPoint(point2);

        float x1 = point1.getX();
        float y1 = point1.getY();
        float x2 = point2.getX();
        float y2 = point2.getY();

        return FloatRectangle.fromCorners(x1, y1, x2, y2);
    }

    /**
     * Replaces array elements with new FloatPoint objects in place. A count that runs past the array
     * end is cut to the remaining length. Type 0 leaves the elements untouched.
     */
    public void transformPoints(FloatPoint[] points, int offset, int numPoints) {
        int type = this.type;

        // Example: an array of length 5 with offset 3 and a count of 4 is cut to 2. An offset at
        // or past the end gives a count of zero or less, so the loop does not run.
        if (offset + numPoints > points.length) {
            numPoints = points.length - offset;
        }

        for (int i = offset; i < offset + numPoints; i++) {
            FloatPoint point = points[i];
            float x = point.getX();
            float y = point.getY();

            // Each case writes only the terms its flags allow to be other than zero or one. Type
            // 4, for instance, has zero scales, so x' uses only shearX·y and y' only shearY·x.
            switch (type) {
                case 7:
                    points[i] = new FloatPoint(scaleX * x + shearX * y + translateX, x * shearY
                            + y * scaleY + translateY);
                    break;
                case 6:
                    points[i] = new FloatPoint(scaleX * x + shearX * y, x * shearY + y * scaleY);
                    break;
                case 5:
                    points[i] = new FloatPoint(y * shearX + translateX, x * shearY + translateY);
                    break;
                case 4:
                    points[i] = new FloatPoint(y * shearX, x * shearY);
                    break;
                case 3:
                    points[i] = new FloatPoint(x * scaleX + translateX, y * scaleY + translateY);
                    break;
                case 2:
                    points[i] = new FloatPoint(x * scaleX, y * scaleY);
                    break;
                case 1:
                    points[i] = new FloatPoint(x + translateX, y + translateY);
                    break;
                // The original element object stays in the array.
                case 0:
                    break;
                default:
                    unreachableState();
            }
        }
    }

    /**
     * Always returns a new FloatPoint, even for type 0, so the caller's point is never the returned
     * object.
     */
    public FloatPoint transformPoint(FloatPoint point) {
        FloatPoint resultPoint = new FloatPoint(point.getX(), point.getY());
        int type = this.type;
        float x = resultPoint.getX();
        float y = resultPoint.getY();

        // The cases repeat those in transformPoints, so both must change together for single
        // points and arrays to map the same way.
        switch (type) {
            case 7:
                resultPoint = new FloatPoint(scaleX * x + shearX * y + translateX, x * shearY + y
                        * scaleY + translateY);
                break;
            case 6:
                resultPoint = new FloatPoint(scaleX * x + shearX * y, x * shearY + y * scaleY);
                break;
            case 5:
                resultPoint = new FloatPoint(y * shearX + translateX, x * shearY + translateY);
                break;
            case 4:
                resultPoint = new FloatPoint(y * shearX, x * shearY);
                break;
            case 3:
                resultPoint = new FloatPoint(x * scaleX + translateX, y * scaleY + translateY);
                break;
            case 2:
                resultPoint = new FloatPoint(x * scaleX, y * scaleY);
                break;
            case 1:
                resultPoint = new FloatPoint(x + translateX, y + translateY);
                break;
            case 0:
                break;
            default:
                unreachableState();
        }
        return resultPoint;
    }

    public float getTranslateY() {
        return translateY;
    }

    /**
     * With a nonzero order, the scale acts after the existing transform: the x row (scaleX,
     * shearX, translateX) is multiplied by sx and the y row (shearY, scaleY, translateY) by sy.
     * The scale bit is added but never removed here, so scale(1, 1, 1) on the identity leaves type
     * 2 with unit scales, which still maps correctly.
     */
    public void scale(float sx, float sy, int order) {
        if (order == 0) {
            setScale(sx, sy);
            return;
        }

        int originalType = type;
        // Types 0 and 1 hold implicit unit scales, which become real values once multiplied, so
        // the scale bit is set before they are touched.
        if ((originalType == 1) || (originalType == 0)) {
            type = originalType | 2;
            originalType = type;
        }

        // In types 4 and 5 the scales are zero, so they are multiplied only when bit 2 is also
        // set.
        if ((originalType & 4) != 0) {
            shearX *= sx;
            shearY *= sy;
            if ((originalType & 2) != 0) {
                scaleX *= sx;
                scaleY *= sy;
            }

        } else {
            scaleX *= sx;
            scaleY *= sy;
        }

        // Translation is zero without bit 1, so it is only scaled when present.
        if ((originalType & 1) != 0) {
            translateX *= sx;
            translateY *= sy;
        }
        typeCache = -1;
    }

    /**
     * Multiplies on the right by diag(sx, sy), so the scale acts on points before the existing
     * transform: the x column (scaleX, shearY) scales by sx and the y column (shearX, scaleY) by
     * sy, and the translation is unchanged.
     */
    public void setScale(float sx, float sy) {
        int originalType = type;

        if ((originalType & 2) != 0) {
            scaleX *= sx;
            scaleY *= sy;
        }

        int resultType;
        // After the column products, each case works out whether shear or scale bits can be
        // dropped.
        switch (originalType) {
            case 7:
            case 6:
                shearX *= sy;
                shearY *= sx;

                // Shears can vanish when sx or sy is 0; the type is then rebuilt from the
                // translation bit and the current scales, and a known typeCache is set when only
                // translation remains.
                if ((shearX == 0) && (shearY == 0)) {
                    resultType = originalType & 1;
                    if ((scaleX != 1) || (scaleY != 1)) {
                        resultType |= 2;
                        typeCache = -1;
                    } else {
                        typeCache = ((resultType & 1) != 0 ? 1 : 0);
                    }

                    type = resultType;
                }
                break;
            // In types 4 and 5 the scales are zero and bit 2 is off, so they were not multiplied
            // above. If both shears vanish, those zero scales are not 1, so bit 2 is set.
            case 5:
            case 4:
                shearX *= sy;
                shearY *= sx;

                resultType = 0;

                if ((originalType & 1) != 0) {
                    resultType |= 1;
                }

                if ((shearX == 0) && (shearY == 0)) {


                    if ((scaleX != 1) || (scaleY != 1)) {
                        resultType |= 2;
                        typeCache = -1;
                    } else {
                        typeCache = (resultType & 1) != 0 ? 1 : 0;
                    }

                    type = resultType;
                }
                break;
            case 3:
            case 2:
                // Example: scaleX 2 and scaleY 1 with setScale(0.5, 1) give unit scales, so the
                // scale bit is dropped and type 2 becomes 0.
                if ((scaleX == 1) && (scaleY == 1)) {
                    type = (originalType & 1);

                    typeCache = (originalType & 1) != 0 ? 1 : 0;
                } else {
                    typeCache = -1;
                }
                break;
            case 1:
            case 0:
                // The scales were implicitly 1, so the products equal sx and sy and are assigned
                // directly.
                scaleX = sx;
                scaleY = sy;

                if ((sx != 1) || (sy != 1)) {
                    type = originalType | 2;
                    typeCache = -1;
                }
                break;
            default:
                unreachableState();
        }
    }

    /**
     * Order 0 rotates about the point before the existing transform, through rotateAboutOrigin
     * given a duplicate of the point. Any other order appends the rotation about the point after
     * the existing transform.
     */
    public void rotateAboutPoint(float angle, FloatPoint rotatePoint, int order) {
        if (order == 0) {
            rotateAboutOrigin(angle, rotatePoint.duplicate());
            return;
        }

        // The three steps must stay in this order: move the point to the origin, rotate, then move
        // back. Each is appended after the existing transform.
        translate(-rotatePoint.getX(), -rotatePoint.getY(), 1);
        rotatePost(angle, 1);
        translate(rotatePoint.getX(), rotatePoint.getY(), 1);
    }

    /**
     * Builds the helper matrix class from the same six values and reads the inverse back through
     * its toArray. This matrix is not modified.
     */
    public final AffineMatrix invert() {

        app.forms.lib.common.graphics.core.drawing.AffineMatrix matrix =
                new app.forms.lib.common.graphics.core.drawing.AffineMatrix(scaleX, shearY, shearX, scaleY, translateX, translateY);

        // Returns null, not an exception, when the helper reports the matrix cannot be inverted,
        // so callers must check for null.
        if (!matrix.isInvertible()) {
            return null;
        }

        matrix.invert();

        float newMatrix[] = matrix.toArray();

        // Going through the six-argument constructor recomputes the type flags for the inverse.
        return new AffineMatrix(newMatrix[0], newMatrix[1], newMatrix[2], newMatrix[3], newMatrix[4], newMatrix[5]);
    }

    /**
     * Tests the fields themselves rather than type, so a matrix whose type still carries a bit for
     * unit scales or zero translation counts as the identity.
     */
    public boolean isIdentity() {
        return ((scaleX == 1) && (shearY == 0) && (shearX == 0) && (scaleY == 1) && (translateX == 0) && (translateY == 0));
    }

    /**
     * With a nonzero order, computes other × this, so the given matrix acts on points after this
     * one. Other types 0, 1, 2 and 4 get shortcuts, and the rest go through the general product.
     */
    public void concatenate(AffineMatrix matrix, int order) {
        int otherType;

        if (order == 0) {
            concatenateRaw(matrix);
            return;
        }

        int originalType = type;
        otherType = matrix.type;

        // An identity argument changes nothing, not even the type.
        if (otherType == 0) {
            return;
        }

        // A pure scale argument is handled the same way as scale(sx, sy, 1).
        if (otherType == 2) {
            if ((originalType == 1) || (originalType == 0)) {
                type = originalType | 2;
                originalType = type;
            }

            float otherScaleX = matrix.scaleX;
            float otherScaleY = matrix.scaleY;

            if ((originalType & 4) != 0) {
                shearX *= otherScaleX;
                shearY *= otherScaleY;

                if ((originalType & 2) != 0) {
                    scaleX *= otherScaleX;
                    scaleY *= otherScaleY;
                }
            } else {
                scaleX *= otherScaleX;
                scaleY *= otherScaleY;
            }

            if ((originalType & 1) != 0) {
                translateX *= otherScaleX;
                translateY *= otherScaleY;
            }

            typeCache = -1;
            return;
        }

        // A pure translation argument adds its offsets. Types without bit 1 hold zero translation,
        // so assignment gives the same sum; typeCache |= 1 leaves -1 unchanged.
        if (otherType == 1) {
            switch (originalType) {
                case 0:
                case 2:
                case 4:
                case 6:
                    translateX = matrix.translateX;
                    translateY = matrix.translateY;
                    type = originalType | 1;
                    typeCache |= 1;
                    break;
                case 1:
                case 3:
                case 5:
                case 7:
                    translateX += matrix.translateX;
                    translateY += matrix.translateY;
                    break;
            }
            return;
        }

        // A pure shear argument has zero scales, so the new x row is otherShearX times the old y
        // row and the new y row is otherShearY times the old x row, translations included.
        if (otherType == 4) {
            // Moving rows swaps the scale and shear slots. Types 4 and 5 become 2 and 3, types 0
            // to 3 gain the shear bit, and 6 and 7 stay. Type 2 becomes 6, whose formula also
            // covers the zero scales it ends up with.
            if ((originalType == 5) || (originalType == 4)) {
                originalType |= 2;
                type = originalType ^ 4;
            }

            if ((originalType == 1) || (originalType == 0) || (originalType == 3)
                    || (originalType == 2)) {
                originalType ^= 4;
                type = originalType;
            }

            float otherShearX = matrix.shearX;
            float otherShearY = matrix.shearY;
            float oldScaleX = scaleX;
            scaleX = shearY * otherShearX;
            shearY = oldScaleX * otherShearY;
            float oldShearX = shearX;
            shearX = scaleY * otherShearX;
            scaleY = oldShearX * otherShearY;
            float oldTranslateX = translateX;
            translateX = translateY * otherShearX;
            translateY = oldTranslateX * otherShearY;
            typeCache = -1;
            return;
        }

        // Reached for argument types 3, 5, 6 and 7; the product is built one row at a time from
        // the argument's six values.
        float otherScaleX = matrix.scaleX;
        float otherShearX = matrix.shearX;
        float otherTranslateX = matrix.translateX;
        float otherShearY = matrix.shearY;
        float otherScaleY = matrix.scaleY;
        float otherTranslateY = matrix.translateY;

        // This matrix's translation is mapped by the argument's linear part and added to the
        // argument's translation. Example: this translation (1, 0) with an argument scale of 2 and
        // translation (5, 5) gives (7, 5).
        if ((originalType & 1) != 0) {
            float oldTranslateX = translateX;
            float oldTranslateY = translateY;
            otherTranslateX = otherTranslateX + oldTranslateX * otherScaleX + oldTranslateY * otherShearX;
            otherTranslateY = otherTranslateY + oldTranslateX * otherShearY + oldTranslateY * otherScaleY;
        }
        // Each case multiplies only the factors this type allows to be nonzero. Types 1 and 0 copy
        // the argument's linear part, since their own is the identity.
        switch (originalType) {
            case 7:
            case 6: {
                translateX = otherTranslateX;
                translateY = otherTranslateY;

                float oldScaleX = scaleX;
                float oldShearY = shearY;
                scaleX = oldScaleX * otherScaleX + oldShearY * otherShearX;
                shearY = oldScaleX * otherShearY + oldShearY * otherScaleY;
                float oldShearX = shearX;
                float oldScaleY = scaleY;
                shearX = otherScaleX * oldShearX + otherShearX * oldScaleY;
                scaleY = oldShearX * otherShearY + oldScaleY * otherScaleY;
            }
            break;
            case 5:
            case 4: {
                translateX = otherTranslateX;
                translateY = otherTranslateY;

                float oldShearY = shearY;
                scaleX = otherShearX * oldShearY;
                shearY = oldShearY * otherScaleY;
                float oldShearX = shearX;
                shearX = otherScaleX * oldShearX;
                scaleY = oldShearX * otherShearY;
            }
            break;
            case 3:
            case 2: {
                translateX = otherTranslateX;
                translateY = otherTranslateY;

                float oldScaleX = scaleX;
                scaleX = otherScaleX * oldScaleX;
                shearY = oldScaleX * otherShearY;
                float oldScaleY = scaleY;
                shearX = otherShearX * oldScaleY;
                scaleY = oldScaleY * otherScaleY;
            }
            break;
            // This linear part is the identity, so the result takes the argument's linear part and
            // the combined translation; the union of both types covers every nonzero field.
            case 1:
                scaleX = otherScaleX;
                shearX = otherShearX;
                translateX = otherTranslateX;
                shearY = otherShearY;
                scaleY = otherScaleY;
                translateY = otherTranslateY;

                type = originalType | otherType;
                typeCache = -1;
                return;
            case 0: {
                translateX = otherTranslateX;
                translateY = otherTranslateY;
                scaleX = otherScaleX;
                shearY = otherShearY;
                shearX = otherShearX;
                scaleY = otherScaleY;

                type = originalType | otherType;
                typeCache = -1;
                return;
            }
            default:
                unreachableState();
                break;
        }

        // Types 2 to 7 can produce new zeros or ones in the product, so the flags are rebuilt from
        // the values.
        updateType();
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Accepts subclasses through instanceof and compares only the six fields.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AffineMatrix)) {
            return false;
        }

        return equalsMatrix(this, (AffineMatrix) object);
    }

    /**
     * Hashes the float bit patterns, with -0 taken as 0 to match equals, and folds the 64-bit sum
     * into 32 bits.
     */
    @Override
    public int hashCode() {
        // The field order here differs from toArray; it only needs to be fixed so that equal
        // matrices hash alike.
        long hash = FloatUtils.floatBits(scaleX + 0.0F);

        hash = hash * 31L + FloatUtils.floatBits(shearX + 0.0F);
        hash = hash * 31L + FloatUtils.floatBits(translateX + 0.0F);
        hash = hash * 31L + FloatUtils.floatBits(shearY + 0.0F);
        hash = hash * 31L + FloatUtils.floatBits(scaleY + 0.0F);
        hash = hash * 31L + FloatUtils.floatBits(translateY + 0.0F);

        // Example: a 64-bit sum whose high half equals its low half folds to 0.
        return (int) (hash >> 32) ^ (int) hash;
    }

    /**
     * With a nonzero order, the offset is added after the existing transform. Bit 1 is set but
     * never cleared here, so a sum that cancels to zero leaves type with a translation bit over
     * zero translation.
     */
    public void translate(float tx, float ty, int order) {
        if (order == 0) {
            setTranslate(tx, ty);
            return;
        }

        int originalType = type;

        switch (originalType) {
            case 0:
            case 2:
            case 4:
            case 6:
                // These types have zero translation, so assigning gives the same result as adding.
                translateX = tx;
                translateY = ty;
                type = originalType | 1;
                typeCache |= 1;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
                translateX += tx;
                translateY += ty;
                break;
        }
    }

    /**
     * Computes this × other, so the given matrix acts on points before this one. Pure translation
     * and pure scale arguments reuse setTranslate and setScale, a pure shear argument gets a
     * per-type case, and the rest use the general product.
     */
    public void concatenateRaw(AffineMatrix matrix) {
        int originalType = type;
        int otherType = matrix.type;


        // For the identity, the fields the argument's flags say are meaningful are copied, and its
        // type and typeCache are taken over. The unflagged fields already hold the identity values
        // the argument also has.
        if (originalType == 0) {
            if ((otherType & 2) != 0) {
                scaleX = matrix.scaleX;
                scaleY = matrix.scaleY;
            }

            if ((otherType & 4) != 0) {
                scaleX = matrix.scaleX;
                shearX = matrix.shearX;
                shearY = matrix.shearY;
                scaleY = matrix.scaleY;
            }
            if ((otherType & 1) != 0) {
                translateX = matrix.translateX;
                translateY = matrix.translateY;
            }
            type = otherType;
            typeCache = matrix.typeCache;
            return;
        }

        if (otherType == 0) {
            return;
        }

        if (otherType == 1) {
            setTranslate(matrix.translateX, matrix.translateY);
            return;
        }

        if (otherType == 2) {
            setScale(matrix.scaleX, matrix.scaleY);
            return;
        }

        // A pure shear argument has zero scales, so each new column is an old column scaled by one
        // of its shears, with the x and y columns swapped; the translation is unchanged.
        if (otherType == 4) {
            switch (originalType) {
                case 7:
                case 6: {
                    float otherShearX = matrix.shearX;
                    float otherShearY = matrix.shearY;

                    float oldScaleX = scaleX;
                    scaleX = shearX * otherShearY;
                    shearX = oldScaleX * otherShearX;
                    float oldShearY = shearY;
                    shearY = scaleY * otherShearY;
                    scaleY = oldShearY * otherShearX;
                    typeCache = -1;
                    return;
                }
                case 5:
                case 4:
                    scaleX = shearX * matrix.shearY;
                    shearX = 0;

                    scaleY = shearY * matrix.shearX;
                    shearY = 0;
                    // Columns swap, so a shear-only matrix becomes scale-only: 5 becomes 3 and 4
                    // becomes 2.
                    type = originalType ^ 6;
                    typeCache = -1;
                    return;
                case 3:
                case 2:
                    shearX = scaleX * matrix.shearX;
                    scaleX = 0;

                    shearY = scaleY * matrix.shearY;
                    scaleY = 0;
                    // The reverse swap: 3 becomes 5 and 2 becomes 4, with the scales set to the
                    // zero that types 4 and 5 require.
                    type = originalType ^ 6;
                    typeCache = -1;
                    return;
                case 1:
                    scaleX = 0;
                    shearX = matrix.shearX;

                    shearY = matrix.shearY;
                    scaleY = 0;
                    type = 5;
                    typeCache = -1;
                    return;
            }
        }

        // Reached for argument types 3, 5, 6 and 7.
        float otherScaleX = matrix.scaleX;
        float otherShearX = matrix.shearX;
        float otherTranslateX = matrix.translateX;
        float otherShearY = matrix.shearY;
        float otherScaleY = matrix.scaleY;
        float otherTranslateY = matrix.translateY;

        switch (originalType) {
            case 7:
            case 6: {
                // Type 6 gains whatever translation bit the argument brings; type 7 already has
                // every bit.
                if (originalType == 6) {
                    otherType |= originalType;
                    type = otherType;
                }

                float oldScaleX = scaleX;
                float oldShearX = shearX;
                scaleX = otherScaleX * oldScaleX + otherShearY * oldShearX;
                shearX = otherShearX * oldScaleX + otherScaleY * oldShearX;
                // The new translation is this linear part applied to the argument's translation
                // plus the old translation. Example: scaleX 2 and old translateX 1 with an
                // argument translateX 3 give 7.
                translateX = translateX + oldScaleX * otherTranslateX + oldShearX * otherTranslateY;
                float oldShearY = shearY;
                float oldScaleY = scaleY;
                shearY = otherScaleX * oldShearY + otherShearY * oldScaleY;
                scaleY = otherShearX * oldShearY + otherScaleY * oldScaleY;
                translateY = translateY + otherTranslateX * oldShearY + otherTranslateY * oldScaleY;
                typeCache = -1;
            }
            break;
            case 5:
            case 4:
                // Types 5 and 4 have zero scales, so only the shears carry the argument's
                // translation, crossed between axes.
                translateX += shearX * otherTranslateY;
                translateY += shearY * otherTranslateX;
                {
                    float oldShearX = shearX;
                    scaleX = otherShearY * oldShearX;
                    shearX = otherScaleY * oldShearX;
                    float oldShearY = shearY;
                    shearY = otherScaleX * oldShearY;
                    scaleY = otherShearX * oldShearY;
                }
                // Products of shears and scales can create new zeros or ones, so the flags are
                // rebuilt.
                updateType();
                break;
            case 3:
            case 2:
                translateX += scaleX * otherTranslateX;
                translateY += scaleY * otherTranslateY;
                {
                    float oldScaleX = scaleX;
                    scaleX = otherScaleX * oldScaleX;
                    shearX = otherShearX * oldScaleX;
                    float oldScaleY = scaleY;
                    shearY = otherShearY * oldScaleY;
                    scaleY = otherScaleY * oldScaleY;
                }
                updateType();
                break;
            // This linear part is the identity, so the argument's is taken, the translations add,
            // and bit 1 is set for the existing translation.
            case 1:
                scaleX = otherScaleX;
                shearX = otherShearX;
                translateX += otherTranslateX;
                shearY = otherShearY;
                scaleY = otherScaleY;
                translateY += otherTranslateY;

                type = otherType | 1;
                typeCache = -1;
                break;
            default:
                unreachableState();
                updateType();
        }
    }

    /**
     * Applies translate(p), rotate, translate(-p), each before the existing transform, so points
     * are moved by -p, rotated, moved back by p and then mapped by the old matrix.
     */
    public void rotateAboutOrigin(float angle, FloatPoint rotatePoint) {
        setTranslate(rotatePoint.getX(), rotatePoint.getY());
        rotate(angle);
        setTranslate(-rotatePoint.getX(), -rotatePoint.getY());
    }

    public float getTranslateX() {
        return translateX;
    }

    /**
     * Multiplies on the right by a translation: the offset goes through the linear part and is
     * added to the existing translation. The translation bit is set or cleared by whether the
     * result is zero. Example: type 2 with scales (2, 3) and offset (1, 1) gives translation (2,
     * 3), type 3.
     */
    public void setTranslate(float tx, float ty) {
        switch (type) {
            case 7: {
                translateX = scaleX * tx + shearX * ty + translateX;
                translateY = tx * shearY + ty * scaleY + translateY;
                double temp1 = translateX;
                double temp2 = translateY;

                // The translation cancelled, so bit 1 is cleared. A known typeCache is lowered by
                // one, the reverse of the |= 1 used when the bit is added.
                if ((temp1 == 0) && (temp2 == 0)) {
                    type = 6;
                    if (typeCache != -1) {
                        typeCache --;
                    }
                }
            }
            break;
            case 6: {
                translateX = scaleX * tx + shearX * ty;
                translateY = tx * shearY + ty * scaleY;
                double temp1 = translateX;
                double temp2 = translateY;
                // Type 6 had no translation; any nonzero result adds bit 1.
                if ((temp1 != 0) || (temp2 != 0)) {

                    type = 7;
                    typeCache |= 1;
                }

            }
            break;
            case 5: {
                float oldTransX = translateX;
                // Types 5 and 4 have zero scales, so the x offset comes only from shearX·ty and
                // the y offset only from shearY·tx.
                translateX = ty * shearX + oldTransX;
                translateY = tx * shearY + translateY;
                double temp1 = translateX;
                double temp2 = translateY;
                if ((temp1 == 0) && (temp2 == 0)) {
                    type = 4;
                    if (typeCache != -1) {
                        typeCache--;
                    }
                }
            }
            break;
            case 4: {
                translateX = ty * shearX;
                translateY = tx * shearY;
                double temp1 = translateX;
                double temp2 = translateY;
                if ((temp1 != 0) || (temp2 != 0)) {
                    type = 5;
                    typeCache |= 1;
                }
            }
            break;
            case 3: {
                // Example: scales (2, 3) with translation (2, 3) and an offset of (-1, -1) give
                // zero translation, so type 3 becomes 2.
                translateX = tx * scaleX + translateX;
                translateY = ty * scaleY + translateY;
                double temp1 = translateX;
                double temp2 = translateY;
                if ((temp1 == 0) && (temp2 == 0)) {
                    type = 2;
                    if (typeCache != -1) {
                        typeCache--;
                    }
                }
            }
            break;
            case 2: {
                translateX = tx * scaleX;
                translateY = ty * scaleY;
                double temp1 = translateX;
                double temp2 = translateY;
                if ((temp1 != 0) || (temp2 != 0)) {
                    type = 3;
                    typeCache |= 1;
                }
            }
            break;
            case 1: {
                // Example: translation (3, 4) plus (-3, -4) gives zero, so type 1 returns to the
                // identity type 0.
                translateX += tx;
                translateY += ty;

                double temp1 = translateX;
                double temp2 = translateY;
                if ((temp1 == 0) && (temp2 == 0)) {
                    type = 0;
                    typeCache = 0;
                }
            }
            break;

            case 0: {
                translateX = tx;
                translateY = ty;

                double temp1 = translateX;
                double temp2 = translateY;
                if ((temp1 != 0) || (temp2 != 0)) {
                    type = 1;
                    typeCache = 1;
                }
            }
            break;
            default: {
                unreachableState();
            }
        }
    }

    public float getScaleX() {
        return scaleX;
    }

    /**
     * With a nonzero order, multiplies on the left by a rotation, so the rotation acts after the
     * existing transform and turns the translation as well. Angles are in degrees, with the same
     * sign as rotate.
     */
    public void rotatePost(float angle, int order) {
        if (angle == 0) {
            return;
        }

        if (order == 0) {
            rotate(angle);
            return;
        }

        // A 90-degree turn with sine 1: the new x row is the negated old y row and the new y row
        // is the old x row, translations included, with no trigonometric rounding.
        if ((angle == 90) || (angle == -270)) {
            float oldScaleX = scaleX;
            scaleX = -shearY;
            shearY = oldScaleX;
            float oldShearX = shearX;
            shearX = -scaleY;
            scaleY = oldShearX;
            float oldTransX = translateX;
            translateX = -translateY;
            translateY = oldTransX;
            updateType();
            return;
        }

        if ((angle == -90) || (angle == 270)) {
            float oldScaleX = scaleX;
            scaleX = shearY;
            shearY = -oldScaleX;
            float oldShearX = shearX;
            shearX = scaleY;
            scaleY = -oldShearX;
            float oldTransX = translateX;
            translateX = translateY;
            translateY = -oldTransX;
            updateType();
            return;
        }

        // A half turn negates all six values.
        if ((angle == 180) || (angle == -180)) {
            scaleX = -scaleX;
            shearX = -shearX;
            shearY = -shearY;
            scaleY = -scaleY;
            translateX = -translateX;
            translateY = -translateY;
            updateType();
            return;
        }

        double angleInRadians = AngleUtil.toRadians(angle);
        double sine = MathUtils.sine(angleInRadians);
        double cosine = MathUtils.cosine(angleInRadians);

        // A cosine of exactly 1, as for 360, leaves the matrix unchanged.
        if (cosine == 1) {
            return;
        }

        float oldScaleX = scaleX;
        float oldShearY = shearY;
        scaleX = (float) (cosine * oldScaleX - sine * oldShearY);
        shearY = (float) (sine * oldScaleX + cosine * oldShearY);
        float oldShearX = shearX;
        float oldScaleY = scaleY;
        shearX = (float) (cosine * oldShearX - sine * oldScaleY);
        scaleY = (float) (sine * oldShearX + cosine * oldScaleY);
        float oldTransX = translateX;
        float oldtransY = translateY;
        // Unlike rotate, the translation is rotated too, because the rotation acts after the
        // existing translation.
        translateX = (float) (cosine * oldTransX - sine * oldtransY);
        translateY = (float) (sine * oldTransX + cosine * oldtransY);
        // Rotated values can become zero or one, so the flags are rebuilt.
        updateType();
    }

    @Override
    public String toString() {
        // Prints the values in constructor order.
        return StringUtils2.format("{0}, {1}, {2}, {3}, {4}, {5}", scaleX, shearY, shearX, scaleY, translateX, translateY);
    }

    /**
     * Maps every element of the array in place through transformPoints.
     */
    public void transformAll(FloatPoint[] path) {
        transformPoints(path, 0, path.length);
    }

    /**
     * Adds directly to shearX and shearY. The type flags are recomputed.
     */
    public void addOffset(float dx, float dy) {
        // Changes the linear part, not the translation. Example: the identity with addOffset(2, 0)
        // maps (1, 1) to (3, 1), and since scaleX is 1 rather than 0 the type becomes 6.
        shearX += dx;
        shearY += dy;
        updateType();
    }

    public float getShearY() {
        return shearY;
    }

    public float getShearX() {
        return shearX;
    }
}
