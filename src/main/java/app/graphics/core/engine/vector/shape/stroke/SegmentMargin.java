/*
 * Pairs an origin and end point with the MarginBox that the transform's forward method returns for
 * the end point's coordinates. create returns a CompoundMargin when the transform reports itself
 * composite, and a plain margin otherwise. Callers should check isCompound before calling
 * getChildren.
 */
package app.graphics.core.engine.vector.shape.stroke;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.drawing.shape.core.transform.CompositeTransform;
import app.forms.drawing.shape.core.transform.Transform;

public class SegmentMargin {
    public FloatPoint origin;
    public MarginBox bounds;
    public FloatPoint end;

    protected SegmentMargin(Transform transform, FloatPoint origin, FloatPoint end) {
        this.origin = origin;
        // bounds is computed once here; later changes to end are not reflected in it.
        this.bounds = transform.forward(end.getX(), end.getY());
        this.end = end;
    }

    public static SegmentMargin createFromCoords(Transform transform, float originX, float originY, float endX, float endY) {
        return create(transform, new FloatPoint(originX, originY), new FloatPoint(endX, endY));
    }

    public static SegmentMargin create(Transform transform, FloatPoint origin, FloatPoint end) {
        // The cast relies on isComposite being true only for CompositeTransform instances.
        if (transform.isComposite())
            return new CompoundMargin((CompositeTransform) transform, origin, end);
        return new SegmentMargin(transform, origin, end);
    }

    public boolean isCompound() {
        return false;
    }

    public java.util.List<SegmentMargin> getChildren() {
        // Plain margins have no children, so calling getChildren on one always throws.
        throw new UnsupportedOperationException("Not CompoundMarginData does not support CompoundMargins");
    }
}
