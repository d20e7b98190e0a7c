/*
 * Margin for a composite transform. Along with the parent margin built from the whole transform,
 * it keeps one plain SegmentMargin per sub-transform, and all of them share the same origin and
 * end points.
 */
package app.graphics.core.engine.vector.shape.stroke;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.drawing.shape.core.transform.CompositeTransform;
import app.forms.drawing.shape.core.transform.Transform;

import java.util.ArrayList;

public class CompoundMargin extends SegmentMargin {
    public java.util.List<SegmentMargin> children;

    public CompoundMargin(CompositeTransform input, FloatPoint point, FloatPoint endPoint) {
        super(input, point, endPoint);
        java.util.List<Transform> transforms = input.getTransforms();
        this.children = new ArrayList<SegmentMargin>(transforms.size());
        for (Transform t : transforms) {
            // Children are built with the constructor rather than create, so a sub-transform that
            // is itself composite is not expanded further.
            children.add(new SegmentMargin(t, point, endPoint));
        }
    }

    @Override
    public boolean isCompound() {
        return true;
    }

    @Override
    public java.util.List<SegmentMargin> getChildren() {
        return children;
    }
}
