/*
 * Contract for shape transforms that map a direction vector to a MarginBox forward and inverse and
 * answer segment queries. Composites report isComposite and expose their members through
 * getTransforms.
 */
package app.forms.drawing.shape.core.transform;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.graphics.core.engine.vector.shape.stroke.SegmentData;
import app.graphics.core.engine.vector.shape.stroke.SegmentSnapshot;

import java.util.List;

public interface Transform {
    boolean isLinear();

    MarginBox forward(float x, float y);

    MarginBox inverse(float x, float y);

    SegmentSnapshot snapshotAt(float[] xy, int index);

    SegmentData pointAt(float[] xy, int index);

    boolean isComposite();

    List<Transform> getTransforms();

}
