/*
 * Playback of record type 0x55 draws the inherited point array as a Bézier through the context,
 * then runs the superclass playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class ColorRecord3 extends PolyRecordBase
{
	@Override
	public final void playback(final RenderContext ctx, final EmfMetafile mf, final int mode)
		throws SyncException
	{
		ctx.drawBezier(points);
		super.playback(ctx, mf, mode);
	}

	@Override
	public final int getRecordType()
	{
		return 0x00000055;
	}
}
