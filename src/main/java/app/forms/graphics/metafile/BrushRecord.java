/*
 * Reads, writes and replays a record of type 71 holding a bounding rectangle, an object index and
 * a RectRegion. Playback saves the canvas state, selects the object by that index, fills the
 * region, restores the state and then runs the base playback. The byte layout is the 16-byte
 * rectangle, the region's size, the index and then the region's own bytes, so readFrom and writeTo
 * must change together.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

import java.awt.Rectangle;

final class BrushRecord extends AbstractRecord
{

	public BrushRecord() {}

	private Rectangle bounds;
	private int count;
	private RectRegion palette;

	@Override
	public final void playback(
		final RenderContext canvas,
		final EmfMetafile metafile, final int flags
	) throws SyncException
	{
		canvas.saveState();
		canvas.selectObject(this.count);
		canvas.fillShape(this.palette);
		canvas.restore(-1);
		super.playback(canvas, metafile, flags);
	}

	@Override
	public final int getRecordType()
	{
		return 71;
	}

	@Override
	protected final int getPayloadSize()
	{
		// The 16 rectangle bytes, 4 size bytes and 4 index bytes come before the region, hence 24
		// plus the region's size.
		return this.palette.doWork() + 24;
	}

	@Override
	public final void readFrom(
		final byte[] content,
		final int pos, final int flags
	)  throws SyncException
	{
		int pp = pos;
		this.bounds = EmfMetafileReader.readRectangleInt(content, pp);
		// skip the rectangle and the stored region size
		pp += 20;
		this.count = EmfMetafileReader.readInt(content, pp);
		pp += 4;
		this.palette = new RectRegion();
		this.palette.read(content, pp);
	}

	@Override
	public final int writeTo(final byte[] content, final int pos)
	{
		int pp = pos;
		EmfMetafileReader.putRectangleInt(content, pp, this.bounds);
		pp += 16;
		// The size is worked out again from the region, since readFrom skipped the stored one.
		EmfMetafileReader.putInt(content, pp, this.palette.doWork());
		pp += 4;
		EmfMetafileReader.putInt(content, pp, this.count);
		pp += 4;
		return this.palette.write(content, pp);
	}

	@Override
	public final void setCounts(final int[] brushTable)
	{
		this.count = AbstractRecord.valueAt(brushTable, this.count);
	}

}
