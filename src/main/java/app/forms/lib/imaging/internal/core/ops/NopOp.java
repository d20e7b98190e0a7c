package app.forms.lib.imaging.internal.core.ops;

import app.forms.lib.imaging.internal.core.records.EmptyBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public class NopOp extends EmptyBox
{
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#process(app.forms.graphics.metafile.core.render.AbstractElement, app.lib.graphics.imaging.core.formats.metafile.Metafile, int)
	*/
	@Override
	public void process(final AbstractElement machine, final Metafile meta, final int startOffset) throws ImagingException
	{
		// EMR_BEGINPATH (59): opens a path bracket on the player; subclasses may override, since
		// this class is not final.
		machine.beginPath();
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
