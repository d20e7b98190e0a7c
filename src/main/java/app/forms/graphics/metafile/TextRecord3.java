/*
 * Record type 0x12D built on ShortRecord. render selects the canvas object numbered by the
 * inherited value, then runs the base render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class TextRecord3 extends ShortRecord {
	public TextRecord3() {
	}

	@Override
	public void render(RenderContext canvas, WmfImage wmfsrc, int recordIndex) throws SyncException {
		canvas.selectObject(value);
		super.render(canvas, wmfsrc, recordIndex);
	}

	@Override
	public short getRecordType() {
		return 0x12D;
	}
}
