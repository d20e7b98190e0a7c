package app.forms.render.vector.geom.path;

import app.forms.render.vector.geom.model.StyleTable;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.internal.port.system.geometry.DashedStroke;

/**
 * Saves the font's primary and secondary tables when their flag is 0xFF so they can be put back
 * later.
 */
final class TableHolder {
	public TableHolder(DashedStroke font) {
		if (font.getPrimaryFlag() == 0xFF) {
			try {
				primaryTable = font.getPrimaryTable();
			} catch (ArgumentException ioe) {
			}
		}
		if (font.getSecondaryFlag() == 0xFF) {
			try {
				secondaryTable = font.getSecondaryTable();
			} catch (ArgumentException ioe) {
			}
		}
	}
	public final void restore(DashedStroke font) {
		// A table is restored only if it was saved and the flag is still 0xFF.
		if (primaryTable != null && font.getPrimaryFlag() == 0xFF) {
			font.setPrimaryTable(primaryTable);
		}
		if (secondaryTable != null && font.getSecondaryFlag() == 0xFF) {
			font.setSecondaryTable(secondaryTable);
		}
	}

	private StyleTable primaryTable;
	private StyleTable secondaryTable;
}
