/*
 * Converts region data, a list of rectangles, into one Annotation2 region by unioning every
 * rectangle, each optionally transformed by a matrix. The rectangle count must equal the flags
 * value in the writer's state, and an empty list gives null rather than an empty region.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.records.BlockWriter;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public final class RegionConverter {
	
	public static Annotation2 toRegion(BlockWriter rgn, AffineMatrix matrix) {
		if (rgn == null)
			throw new ArgumentOutOfRangeException("regionData");
		Rect2[] arRect = rgn.getBlocks();
		// A mismatch between the block count and the stored count is treated as corrupt input; for
		// example, 3 blocks with flags 4 throws ArgumentException.
		if (arRect.length != rgn.getState()
				.getFlags())
			throw new ArgumentException("Corrupted data.",
					"regionData");
		if (arRect.length == 0)
			return null;
		Annotation2 regionPath = new Annotation2();
		// Starting from empty makes the union cover exactly the given rectangles.
		regionPath.setEmpty();
		// A null or identity matrix skips transformation; otherwise each rectangle's bounds are
		// transformed before the union.
		if (matrix == null || matrix.isIdentity()) {
			for (int i = 0; i < arRect.length; i++)
				regionPath.unionRect(FloatRectangle.fromRect(Converters.toBounds(arRect[i])));
		}
		else {
			for (int i = 0; i < arRect.length; i++)
				regionPath.unionRect(Converters.transformBounds(Converters.toBounds(arRect[i]),
						matrix));
		}
		return regionPath;
	}
}
