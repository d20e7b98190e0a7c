/*
 * Rectangle-of-ints record built on RectangleIntBox that adds only its code, 0x0049.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.RectangleIntBox;

public final class Stop extends RectangleIntBox {
	@Override
	public final int getRemaining() {
		return 0x0049;
	}
}
