/*
 * Wraps a lead Transform and a list of transforms, and answers every geometric query (forward,
 * inverse, snapshotAt, pointAt) by delegating to the lead transform alone. The list is exposed
 * only through getTransforms. Callers recognise it because isComposite returns true and isLinear
 * returns false.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.graphics.core.engine.vector.shape.stroke.SegmentData;
import app.graphics.core.engine.vector.shape.stroke.SegmentSnapshot;

import java.util.List;

public class CompositeTransform implements Transform {

    private Transform first;
    /**
     * Holds the same list reference passed to the constructor. Nothing requires first to be one of
     * its entries.
     */
    private List<Transform> transforms;

    public CompositeTransform(Transform first, List<Transform> transforms) {
        this.first = first;
        this.transforms = transforms;
    }

    @Override
    public MarginBox forward(float deltaX, float deltaY) {
        return first.forward(deltaX, deltaY);
    }

    @Override
    public boolean isLinear() {
        return false;
    }

    @Override
    public MarginBox inverse(float deltaX, float deltaY) {
        return first.inverse(deltaX, deltaY);
    }

    @Override
    public SegmentSnapshot snapshotAt(float[] xy, int index) {
        return first.snapshotAt(xy, index);
    }

    @Override
    public SegmentData pointAt(float[] xy, int index) {
        return first.pointAt(xy, index);
    }

    @Override
    public boolean isComposite() {
        return true;
    }

    @Override
    public List<Transform> getTransforms() {
        return transforms;
    }

}
