/*
 * Record type 68. On playback it drops the current path, clearing the canvas open-path flag and
 * the state's path, and then runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

// 0x44
final class ResetClipRecord extends NullPayloadRecord {

	@Override
	public void playback(RenderContext canvas, EmfMetafile metafile, int recordIndex) throws SyncException {
		canvas.pathOpen = false;
		canvas.state.path = null;
		super.playback(canvas, metafile, recordIndex);
	}

	@Override
	public int getRecordType() {
		return 68;
	}
}
