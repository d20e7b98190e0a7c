/*
 * Carries one 4-byte integer at the start of its payload, and playback stores it as the context
 * state's arc mode before the superclass playback. Both reading and writing handle exactly that
 * one int.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class IndexRecord extends AbstractRecord
{
	private int index;

	@Override
	public final void playback(final RenderContext ctx, final EmfMetafile mf, final int mode)
		throws SyncException
	{
		ctx.state.arcMode = index;
		super.playback(ctx, mf, mode);
	}

	@Override
	public final int getRecordType()
	{
		return 0x00000039;
	}

	@Override
	protected final int getPayloadSize()
	{
		return 4;
	}

	@Override
	public final void readFrom(final byte[] src, final int pos, final int length)
		throws SyncException
	{
		index = EmfMetafileReader.readInt(src, pos);
	}

	@Override
	public final int writeTo(final byte[] dst, final int pos)
	{
		EmfMetafileReader.putInt(dst, pos, index);
		return pos + 4;
	}
}
