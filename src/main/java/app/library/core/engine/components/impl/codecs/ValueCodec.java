/*
 * Contract for emitting path geometry into a PathSink for one arrow side of a segment; both
 * methods share one argument list.
 */
package app.library.core.engine.components.impl.codecs;

import app.forms.imaging.internal.core.curves.Edge;
import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;

public interface ValueCodec
{
    void serialize(PathSink sink, SegmentMargin margin, Edge.ArrowSide side);

    void deserialize(PathSink sink, SegmentMargin margin, Edge.ArrowSide side);
}
