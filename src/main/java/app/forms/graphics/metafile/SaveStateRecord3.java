/*
 * Record type 62 carrying a RectRecord2 rectangle. Playback fills the canvas's current path, then
 * runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

// 0x3E
final class SaveStateRecord3 extends RectRecord2 {
	public SaveStateRecord3() {
	}

	@Override
	public void playback(RenderContext canvas, EmfMetafile metafile, int recordIndex) throws SyncException {
		canvas.fillPath();
		super.playback(canvas, metafile, recordIndex);
	}

	@Override
	public int getRecordType() {
		return 62;
	}
}
