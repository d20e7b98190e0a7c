/*
 * Abstract java.awt.Paint that keeps an AffineMatrix and leaves the actual paint to subclasses,
 * whose createPaint is called anew by each createContext and getTransparency call. The matrix
 * changes through combineMatrix, prependTransform, translate and applyTo, while getMatrix and
 * duplicate hand out copy() results instead of the field. The changed flag is set by markChanged
 * and read by isChanged, and it is never cleared.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.Disposable2;

import java.awt.Paint;

public abstract class TransformablePaint implements Copyable, Disposable2, Paint, Cloneable {
    private AffineMatrix matrix = new AffineMatrix();
    private boolean changed = false;

    /**
     * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException.
     */
    private Object copyObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    protected abstract Paint createPaint();

    protected final void markChanged() {
        changed = true;
    }

    /**
     * Rejects null and non-invertible matrices before touching the current one. Example with
     * current translate(10,0) and source scale(2): mode 0 makes scale·translate, so (1,0) maps to
     * (22,0), while any other mode makes translate·scale, so (1,0) maps to (12,0).
     */
    protected final void combineMatrix(AffineMatrix source, int mode) {
        if (source == null) {
            throw new ArgumentNullException("Value of 'matrix' cannot be null");
        }
        if (!source.isInvertible()) {
            throw new ArgumentException("Value of 'matrix' is invalid");
        }
        source = source.copy();

        // mode 0 puts the given matrix in front of the current one, any other mode appends it
        if (mode == 0) {
            source.getTransform().concatenate(matrix.getTransform());
            matrix.getTransform().setTransform(source.getTransform());
        } else {
            matrix.getTransform().concatenate(source.getTransform());
        }
    }

    /**
     * Replaces this paint's matrix with the argument's values through copyTo instead of
     * transforming anything; the parameter shadows the field, hence this.matrix.
     */
    public void applyTo(AffineMatrix matrix) {
        if (matrix != null) {
            if (!matrix.isInvertible()) {
                throw new ArgumentException("Value is not valid");
            }
            matrix.copyTo(this.matrix);
        } else {
            throw new ArgumentNullException("Value cannot be null");
        }
    }

    protected final void translate(float x, float y) {
        translateWithMode(x, y, 0);
    }

    /**
     * Object.clone copies the matrix field as a reference, so the duplicate gets a copy() result
     * in its place.
     */
    protected final TransformablePaint duplicate() {
        TransformablePaint paint = (TransformablePaint) copyObject();
        paint.matrix = matrix.copy();
        return paint;
    }

    protected final void translateWithMode(float x, float y, int mode) {
        matrix.translate(x, y, mode);
    }

    @Override
    public void dispose() {
        onDispose(true);
    }

    public AffineMatrix getMatrix() {
        return matrix.copy();
    }

    @Override
    public abstract Object copy();

    protected void onDispose(boolean disposeManagedResources) {
    }

    protected final boolean isChanged() {
        return changed;
    }

    protected final void prependTransform(AffineMatrix matrix) {
        combineMatrix(matrix, 0);
    }

    /** Paints with the Java2D paint this brush stands for. */
    @Override
    public java.awt.PaintContext createContext(java.awt.image.ColorModel cm, java.awt.Rectangle deviceBounds,
            java.awt.geom.Rectangle2D userBounds, java.awt.geom.AffineTransform xform, java.awt.RenderingHints hints) {
        return createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public int getTransparency() {
        return createPaint().getTransparency();
    }
}
