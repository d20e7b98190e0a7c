/*
 * Record type 74. Its playback fills the inherited bitmap field as a shape on the canvas, then
 * runs the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

// 0x4a
final class SetColorRecord extends BoundedRegionRecord {

	@Override
	public void playback(RenderContext canvas, EmfMetafile metafile, int recordIndex) throws SyncException {
		canvas.fillShape(bitmap);
		super.playback(canvas, metafile, recordIndex);
	}

	@Override
	public int getRecordType() {
		return 74;
	}
}
