/*
 * Builds the two stroke helpers a pen needs: a dash sink that wraps a path sink with a dash
 * pattern and offset scaled to the pen width, and a cap drawer chosen from the pen's dash cap and
 * its transform. buildDashPattern returns null when the pen has no dashing to apply, so callers
 * must check for null before using the result.
 */
package app.forms.drawing.gdi.core.pen;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.library.internal.platform.drawing.core.dashing.DashedPathSink;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.core.drawing.render.graphics.caps.BeginPathRecord;
import app.forms.core.drawing.render.graphics.caps.EmfPlusPathCodec;
import app.forms.core.drawing.render.graphics.caps.ByteBuffer2;
import app.forms.core.drawing.render.graphics.caps.ArrowSideDrawer;
import app.forms.core.drawing.render.graphics.caps.ElementContext;
import app.forms.drawing.shape.core.transform.OffsetAlignment;
import app.forms.drawing.shape.core.transform.Transform;
import app.forms.core.internal.port.system.geometry.DashedStroke;

public class PenFactory {
	/**
	 * Returns null for dash style 0, and for style 5 when its pattern has a single entry.
	 * Otherwise the offset starts as the pen's dash offset measured in pen widths.
	 */
	public static DashedPathSink buildDashPattern(DashedStroke pen, GlyphPath path, PathSink sink) {
		if (pen.getDashStyle() == 0)
			return null;
		else if (pen.getDashStyle() == 5 && pen.getDashPattern().length == 1)
			return null;
		else {
			boolean hasCubicSegments = path.hasCubicSegments();
			float offset = pen.getDashOffset() * pen.getWidth();
			if (pen.getDashCap() != 0 && hasCubicSegments) {
				float total = 0.0F;

				for (float value : pen.getDashPattern())
					total += value;

				// Only when there is a dash cap and the path has cubic segments, one pattern
				// length minus one width is added. Example: pattern {3,1}, width 2, dash offset 0
				// gives 0 + 4*2 - 2 = 6.
				offset = offset + total * pen.getWidth() - pen.getWidth();
			}

			float[] dashArray = pen.getDashPattern();
			// odd-length patterns are padded with one zero entry
			int length = dashArray.length % 2 == 0 ? dashArray.length : dashArray.length + 1;
			float[] pattern = new float[length];

			for (int i = 0; i < dashArray.length; ++i)
				pattern[i] = dashArray[i];

			float width = pen.getWidth();

			// Each entry is scaled by the width. With a cap, dashes (even slots) shrink by one
			// width, never below 0.01, and gaps (odd slots) grow by one width, e.g. {3,1} at width
			// 2 becomes {6,2} and then {4,4}.
			for (int i = 0; i < length; ++i) {
				pattern[i] *= width;
				if (pen.getDashCap() != 0)
					if (i % 2 == 0)
						pattern[i] = Math.max(pattern[i] - pen.getWidth(), 0.01F);
					else
						pattern[i] = pattern[i] + pen.getWidth();
			}

			return new DashedPathSink(offset, pattern, sink);
		}
	}

	public static ArrowSideDrawer createLineCap(DashedStroke pen, Transform transform) {
		// Cap 0 gives BeginPathRecord, and 1 or any unknown value throws ArgumentException. For 2
		// and 3 an identity pen transform picks the plain drawer; otherwise half the width and the
		// pen's matrix are passed.
		switch (pen.getDashCap()) {
		case 0:
			return new BeginPathRecord();
		case 1:
		default:
			throw new ArgumentException("DashCap");
		case 2:
			if (pen.getTransform().isIdentity())
				return new ByteBuffer2();

			return new ElementContext(pen.getWidth() / 2.0F, pen.getTransform().getTransform());
		case 3:
			// Cap 3 yields null when the given transform is an OffsetAlignment, so callers must
			// allow for a missing drawer.
			if (transform instanceof OffsetAlignment)
				return null;

			if (pen.getTransform().isIdentity())
				return new EmfPlusPathCodec();

			return new app.forms.core.drawing.render.graphics.caps.RawFilter(pen.getWidth() / 2.0F,
					pen.getTransform().getTransform());
		}
	}
}
