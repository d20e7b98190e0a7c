/*
 * Feeds segment margins into the abstract drawLine, pairing a corner of a parent margin's bounds
 * with each child's origin and bounds. serialize anchors on the parent's top-left corner and
 * passes the child box as left/top then right/bottom. deserialize anchors on the bottom-right
 * corner and swaps that order. A compound margin is always split into its children, which all
 * share the parent's anchor. A plain margin acts as both parent and child.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.library.core.engine.components.impl.codecs.ValueCodec;
import app.forms.imaging.internal.core.curves.Edge.ArrowSide;

abstract class DictInitializer implements ValueCodec {
    protected abstract void drawLine(PathSink sink, float anchorX, float anchorY, float x, float y, float startX, float startY, float endX, float endY);

    DictInitializer() {
    }

    /**
     * For a non-compound margin, parent and child are the same object, so the anchor equals the
     * start point passed to drawLine.
     */
    private void drawSegment(PathSink sink, SegmentMargin segmentMargin, SegmentMargin segmentMargin2) {
        MarginBox box = segmentMargin.bounds;
        float anchorX = box.left;
        float anchorY = box.top;
        float x = segmentMargin2.origin.getX();
        float y = segmentMargin2.origin.getY();
        MarginBox childBox = segmentMargin2.bounds;
        drawLine(sink, anchorX, anchorY, x, y, childBox.left, childBox.top, childBox.right, childBox.bottom);
    }

    /**
     * Mirror of drawSegment: for bounds left 0, top 0, right 4, bottom 2, drawLine receives anchor
     * (4, 2), start (4, 2) and end (0, 0).
     */
    private void drawSegmentAlt(PathSink sink, SegmentMargin segmentMargin, SegmentMargin segmentMargin2) {
        MarginBox box = segmentMargin.bounds;
        float anchorX = box.right;
        float anchorY = box.bottom;
        float x = segmentMargin2.origin.getX();
        float y = segmentMargin2.origin.getY();
        MarginBox childBox = segmentMargin2.bounds;
        drawLine(sink, anchorX, anchorY, x, y, childBox.right, childBox.bottom, childBox.left, childBox.top);
    }

    @Override // app.library.core.engine.components.impl.codecs.ValueCodec
    public void serialize(PathSink sink, SegmentMargin segmentMargin, ArrowSide arrowSide) {
        if (segmentMargin.isCompound()) {
            for (SegmentMargin child : segmentMargin.getChildren()) {
                drawSegment(sink, segmentMargin, child);
            }
            return;
        }
        drawSegment(sink, segmentMargin, segmentMargin);
    }

    @Override // app.library.core.engine.components.impl.codecs.ValueCodec
    public void deserialize(PathSink sink, SegmentMargin segmentMargin, ArrowSide arrowSide) {
        if (segmentMargin.isCompound()) {
            for (SegmentMargin child : segmentMargin.getChildren()) {
                drawSegmentAlt(sink, segmentMargin, child);
            }
            return;
        }
        drawSegmentAlt(sink, segmentMargin, segmentMargin);
    }
}
