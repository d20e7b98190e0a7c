package app.forms.lib.imaging.internal.core.ops;

import app.forms.lib.imaging.internal.core.records.EmptyBox;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

public final class PopOp extends EmptyBox
{
	
	/* (non-Javadoc)
	* @see app.forms.lib.imaging.internal.core.records.EmptyBox#process(app.forms.graphics.metafile.core.render.AbstractElement, app.lib.graphics.imaging.core.formats.metafile.Metafile, int)
	*/
	@Override
	public final void process(final AbstractElement layerManager, final Metafile meta, final int startOffset) throws ImagingException
	{
		// EMR_ENDPATH (60): closes the path bracket on the player; the metafile and offset are not used.
		layerManager.disableTransparentPath();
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
