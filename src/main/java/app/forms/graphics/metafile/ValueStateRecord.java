package app.forms.graphics.metafile;

import lib.graphics.metafile.format.exceptions.MetafileException;

/**
 * Combines the clip region with the record's rectangle using region mode 4.
 */
final class ValueStateRecord
	extends RectRecord
{
	@Override
	public final void playback(RenderContext context, EmfMetafile img, int myNumber) throws MetafileException
	{
		// The rectangle is applied with mode 4 before the base playback runs.
		context.clipTo(this.bounds, 4);
		super.playback(context, img, myNumber );
	}

	@Override
	public final int getRecordType()
	{
		return 29;
	}
}
