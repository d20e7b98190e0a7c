/*
 * Record whose playback first fills and then strokes the current path, so the stroke is painted
 * after the fill, before the base playback runs.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class SaveStateRecord4 extends RectRecord2
{
	

	
	@Override
	public final void playback(final RenderContext renderContext, final EmfMetafile emfMetafile, final int n) throws SyncException {
		renderContext.fillPath();
		renderContext.strokePath();
		super.playback(renderContext, emfMetafile, n);
	}
	
	@Override
	public final int getRecordType() {
		return 63;
	}
}
