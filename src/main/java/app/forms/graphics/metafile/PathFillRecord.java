/*
 * On render, deletes the context object whose handle is the inherited short value, then lets the
 * superclass render. The record type is 0x01F0.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class PathFillRecord extends ShortRecord
{
	public PathFillRecord()
	{
		super();
	}

	@Override
	public final void render(final RenderContext rc, final WmfImage img, final int level)
		throws SyncException
	{
		rc.deleteObject(value);
		super.render(rc, img, level);
	}

	@Override
	public final short getRecordType()
	{
		return 0x01F0;
	}
}
