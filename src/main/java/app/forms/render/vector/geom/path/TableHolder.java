/*
 * Saves the custom start and end cap objects of a DashedStroke whose cap code is 0xFF, so that
 * restore can later write them back onto a stroke.
 */
package app.forms.render.vector.geom.path;

import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.internal.port.system.geometry.DashedStroke;

final class TableHolder {
	public TableHolder(DashedStroke font) {
		if (font.getStartCap() == 0xFF) {
			try {
				primaryTable = font.getCustomStartCap();
			} catch (ArgumentException ioe) {
			}
		}
		if (font.getEndCap() == 0xFF) {
			try {
				secondaryTable = font.getCustomEndCap();
			} catch (ArgumentException ioe) {
			}
		}
	}
	public final void restore(DashedStroke font) {
		// Writes a cap back only if one was saved and the target stroke still uses code 0xFF for
		// that side.
		if (primaryTable != null && font.getStartCap() == 0xFF) {
			font.setCustomStartCap(primaryTable);
		}
		if (secondaryTable != null && font.getEndCap() == 0xFF) {
			font.setCustomEndCap(secondaryTable);
		}
	}

	private PathStroke primaryTable;
	private PathStroke secondaryTable;
}
