package app.forms.lib.imaging.internal.core.ops;

import app.forms.lib.imaging.internal.core.records.EmptyBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class ThrowOp extends EmptyBox
{
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#apply(app.forms.drawing.metafile.engine.player.LayerManager, app.lib.graphics.imaging.core.formats.metafile.Metafile, int)
	*/
	@Override
	protected final void apply(final LayerManager machine, final Metafile meta, final int startOffset) throws ImagingException
	{
		// Only delegates to the machine; any ImagingException it throws passes through to the
		// caller.
		machine.raise();
	}
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#getRemaining()
	*/
	@Override
	public final int getRemaining()
	{
		// Fixed value that this record reports as its remaining count.
		return 65;
	}
}
