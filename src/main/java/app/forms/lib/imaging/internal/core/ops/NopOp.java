package app.forms.lib.imaging.internal.core.ops;

import app.forms.lib.imaging.internal.core.records.EmptyBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public class NopOp extends EmptyBox
{
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#apply(app.forms.drawing.metafile.engine.player.LayerManager, app.lib.graphics.imaging.core.formats.metafile.Metafile, int)
	*/
	@Override
	public void apply(final LayerManager machine, final Metafile meta, final int startOffset) throws ImagingException
	{
		// Only delegates to the machine; subclasses may override, since this class is not final.
		machine.nop();
	}
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#getRemaining()
	*/
	@Override
	public int getRemaining()
	{
		// Fixed value that this record reports as its remaining count.
		return 59;
	}
}
