package app.forms.lib.imaging.internal.core.ops;

import app.forms.lib.imaging.internal.core.records.EmptyBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class PopOp extends EmptyBox
{
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#apply(app.forms.drawing.metafile.engine.player.LayerManager, app.lib.graphics.imaging.core.formats.metafile.Metafile, int)
	*/
	@Override
	protected final void apply(final LayerManager layerManager, final Metafile meta, final int startOffset) throws ImagingException
	{
		// Pops from the layer manager; the metafile and offset are not used.
		layerManager.pop();
	}
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#getRemaining()
	*/
	@Override
	public final int getRemaining()
	{
		// Fixed value that this record reports as its remaining count.
		return 60;
	}
}
