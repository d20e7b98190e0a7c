/*
 * Record type 0x21 has no payload, and its playback calls the context's saveState before the
 * superclass playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class RestoreRecord extends NullPayloadRecord
{
	@Override
	public final void playback(final RenderContext ctx, final EmfMetafile mf, final int mode)
		throws SyncException
	{
		ctx.saveState();
		super.playback(ctx, mf, mode);
	}

	@Override
	public final int getRecordType()
	{
		return 0x00000021;
	}
}
