/*
 * Reads, clones and writes a record made of a raster-operation int, a usage short, two rectangles
 * stored as four shorts each, and a trailing DIB bitmap. render draws the bitmap from srcBounds
 * into dstBounds through the context, then runs the superclass render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Metafile record holding two rectangles and a device-independent bitmap.
 */
final class BoundsRecord extends Record
{
	private BmpImage bitmap;

	private int rasterOp;
	private short usage;
	private Rectangle dstBounds;
	private Rectangle srcBounds;

	public BoundsRecord()
	{
		super();
	}


	@Override
	public final void read(final byte[] src, final int pos, final int length)
		throws SyncException, IOException
	{
		int idx = pos;

		rasterOp = EmfMetafileReader.readInt(src, idx);
		idx += 4;

		usage = EmfMetafileReader.readShort(src, idx);
		idx += 2;

		// Each rectangle is stored as height, width, y, x at offsets 0, 2, 4 and 6, so the x value
		// is read from idx + 6. write emits the fields in the same reversed order.
		srcBounds = new Rectangle(
			EmfMetafileReader.readShort(src, idx + 6),
			EmfMetafileReader.readShort(src, idx + 4),
			EmfMetafileReader.readShort(src, idx + 2),
			EmfMetafileReader.readShort(src, idx)
		);
		idx += 8;

		this.dstBounds = new Rectangle(
			EmfMetafileReader.readShort(src, idx + 6),
			EmfMetafileReader.readShort(src, idx + 4),
			EmfMetafileReader.readShort(src, idx + 2),
			EmfMetafileReader.readShort(src, idx)
		);
		idx += 8;

		bitmap = new BmpImage();
		// The bitmap takes the rest of the record; length counts the record data from pos.
		bitmap.loadDib(src, idx, (length - (idx - pos)), false);
	}

	@Override
	public final void render(final RenderContext ctx, final WmfImage img, final int level)
		throws SyncException
	{
		ctx.drawBitmap(rasterOp, bitmap.image, dstBounds, srcBounds);

		super.render(ctx, img, level);
	}


	@Override
	public final short getRecordType()
	{
		return 0x0F43;
	}

	@Override
	protected final int getDataSize()
	{
		// The fixed fields take 22 bytes (4 for the raster op, 2 for usage, and 8 for each
		// rectangle) ahead of the bitmap bytes.
		return 22 + bitmap.getSize();
	}


	@Override
	protected final Object clone()
	{
		final BoundsRecord clone;
		try
		{
			// This needs a public no-argument constructor. Any reflection failure is rethrown as
			// an XmpException that carries only the message.
			clone = (BoundsRecord) getClass().newInstance();
		}
		catch (final Exception e)
		{
			throw new XmpException(e.getMessage());
		}

		// The rectangles are copied, but the bitmap object is shared, so a change to it shows in
		// both the original and the clone.
		clone.dstBounds = (Rectangle) this.dstBounds.clone();
		clone.srcBounds = (Rectangle) this.srcBounds.clone();
		clone.bitmap = bitmap;
		clone.rasterOp = rasterOp;
		clone.usage = usage;

		return clone;
	}


	@Override
	public final int write(final byte[] dst, final int pos)
	{
		int index = pos;

		EmfMetafileReader.putInt(dst, index, rasterOp);
		index += 4;

		EmfMetafileReader.putShort(dst, index, usage);
		index += 2;

		EmfMetafileReader.putShort(dst, index, (short) srcBounds.height);
		index += 2;
		EmfMetafileReader.putShort(dst, index, (short) srcBounds.width);
		index += 2;
		EmfMetafileReader.putShort(dst, index, (short) srcBounds.y);
		index += 2;
		EmfMetafileReader.putShort(dst, index, (short) srcBounds.x);
		index += 2;

		EmfMetafileReader.putShort(dst, index, (short) this.dstBounds.height);
		index += 2;
		EmfMetafileReader.putShort(dst, index, (short) this.dstBounds.width);
		index += 2;
		EmfMetafileReader.putShort(dst, index, (short) this.dstBounds.y);
		index += 2;
		EmfMetafileReader.putShort(dst, index, (short) this.dstBounds.x);
		index += 2;

		// The returned position is whatever copyTo reports after writing the bitmap.
		return bitmap.copyTo(dst, index);
	}
}
