/*
 * Draws an arrowhead by taking a path prepared by an arrowhead layout and replaying it, shifted to
 * the segment origin, into the caller's sink. serialize and deserialize build a direction and a
 * normal from the margin bounds, negating both for one side. Both then hand off to renderSegments,
 * which gets the path and its walking direction from a path cursor and streams the items through
 * an offset sink.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.library.core.engine.components.impl.codecs.ValueCodec;
import app.forms.imaging.internal.core.curves.Edge.ArrowSide;
import app.forms.engine.imaging.impl.core.arrowhead.ArrowheadLayout;
import app.forms.engine.imaging.impl.core.arrowhead.ArrowheadPathCursor;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

/**
 * Draws arrowheads on the end of path.
 */
public class ArrowheadDrawer implements ValueCodec {

	/**
	 * Layout of arrowhead.
	 */
	private final ArrowheadLayout layout;

	/**
	 * Creates new arrowhead provider object.
	 * 
	 * @param scale scale of the arrowhead layout
	 * @param transform transform of the arrowhead layout
	 */
	public ArrowheadDrawer(float scale, AffineTransform transform) {
		// The layout is built once here and reused for every arrowhead this drawer renders.
		this.layout = new ArrowheadLayout(scale, transform);
	}

	private void renderSegments(PathSink sink, float originX, float originY,
			float vecX, float vecY, float normX, float normY) {

		// The cursor supplies both the path and whether it must be walked backwards for these
		// vectors.
		final ArrowheadPathCursor cursor = new ArrowheadPathCursor(layout,
				vecX, vecY, normX, normY, false);

		final boolean reverse = cursor.isReversed();
		final Path2 path = cursor.getPath();

		// Each item is replayed through a wrapper that adds the origin to every point; that
		// wrapper swallows closePath and finish, so the caller's sink never receives them from
		// these items.
		final OffsetPathSink offset = new OffsetPathSink(this, sink, originX,
				originY);

		final Iterator<PathItem> iter;
		if (reverse) {
			iter = path.reverseIterator();
		} else {
			iter = path.iterator();
		}

		while (iter.hasNext()) {
			iter.next().dispatchTo(offset);
		}
	}

	@Override
	public void serialize(PathSink sink, SegmentMargin margin, ArrowSide side) {
		float originX;
		float originY;
		float vecX;
		float vecY;
		float normX;
		float normY;

		// On the LEFT side both vectors are negated; e.g. bounds left 2, top 3 give direction
		// (-2,-3). Every other side uses the bounds as they are.
		if (side == ArrowSide.LEFT) {
			originX = margin.origin.getX();
			originY = margin.origin.getY();
			vecX = -margin.bounds.left;
			vecY = -margin.bounds.top;
			normX = -margin.bounds.right;
			normY = -margin.bounds.bottom;
		} else {
			originX = margin.origin.getX();
			originY = margin.origin.getY();
			vecX = margin.bounds.left;
			vecY = margin.bounds.top;
			normX = margin.bounds.right;
			normY = margin.bounds.bottom;
		}

		renderSegments(sink, originX, originY, vecX, vecY, normX, normY);
	}

	@Override
	public void deserialize(PathSink sink, SegmentMargin margin, ArrowSide side) {
		float originX;
		float originY;
		float vecX;
		float vecY;
		float normX;
		float normY;

		// Signs are the reverse of serialize: LEFT keeps the bounds and other sides negate them,
		// so deserialize on LEFT matches serialize on any other side.
		if (side == ArrowSide.LEFT) {
			originX = margin.origin.getX();
			originY = margin.origin.getY();
			vecX = margin.bounds.left;
			vecY = margin.bounds.top;
			normX = margin.bounds.right;
			normY = margin.bounds.bottom;
		} else {
			originX = margin.origin.getX();
			originY = margin.origin.getY();
			vecX = -margin.bounds.left;
			vecY = -margin.bounds.top;
			normX = -margin.bounds.right;
			normY = -margin.bounds.bottom;
		}

		renderSegments(sink, originX, originY, vecX, vecY, normX, normY);
	}
}
