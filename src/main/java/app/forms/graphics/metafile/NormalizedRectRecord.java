package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * A helper class for normalized rectangles.
 */
final class NormalizedRectRecord extends RectRecord {
	private java.awt.Rectangle normalizedRect;

	@Override
	public final void playback(final RenderContext g, final EmfMetafile mf, final int index)
		throws SyncException {
		// Clips with the normalized rectangle, so a negative width or height from the record never
		// reaches the canvas.
		g.clipTo(normalizedRect, 1);
		super.playback(g, mf, index);
	}
	@Override
	public final int getRecordType() {
		return 30;
	}
	@Override
	public final void readFrom(byte[] buffer, int offset, final int size)
		throws SyncException, IOException {
		// The base class must read bounds first, because the normalization below works from them.
		super.readFrom(buffer, offset, size);
		//	take care of a negative width
		if (bounds.width < 0) {
			// Works on a copy so that bounds keeps the values as read.
			normalizedRect = new java.awt.Rectangle(bounds);
			// A negative width moves x to the other edge. For example, x=10 and width=-4 become
			// x=6 and width=4.
			normalizedRect.x += normalizedRect.width;
			normalizedRect.width = -normalizedRect.width;
		}
		//	take care of a negative height
		if (bounds.height < 0) {
			// Reuses the copy from the width step so that both corrections end up in one
			// rectangle.
			if (normalizedRect == null)
				normalizedRect = new java.awt.Rectangle(bounds);
			normalizedRect.y += normalizedRect.height;
			normalizedRect.height = -normalizedRect.height;
		}
		//	copy the rectangle, in case that has not been done
		if (normalizedRect == null)
			normalizedRect = bounds;
	}
}
