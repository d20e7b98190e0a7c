/*
 * Holds one bitmap drawing record of type 0x922. read parses flags, a bounds rectangle, an origin
 * point and a bitmap from a byte buffer, render hands them to the canvas, and write puts them back
 * in the same field order. A fixed 14-byte header comes before the bitmap data, which BmpImage
 * loads and writes.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Point;
import java.awt.Rectangle;

final class BitmapRecord4 extends Record {
	@Override
	public void read(byte[] scratch, int start, int length) throws SyncException {
		// Layout from start: flags at +0, then bounds y, x, height and width at +2, +4, +6 and +8,
		// then origin y and x at +10 and +12, and the bitmap from +14.
		flags = EmfMetafileReader.readShort(scratch, start);
		int i1 = start + 2;
		bounds = new Rectangle();
		bounds.x = EmfMetafileReader.readShort(scratch, i1 + 2);
		bounds.y = EmfMetafileReader.readShort(scratch, i1);
		bounds.width = EmfMetafileReader.readShort(scratch, i1 + 6);
		bounds.height = EmfMetafileReader.readShort(scratch, i1 + 4);
        i1 += 8;
		origin = new Point();
		origin.x = EmfMetafileReader.readShort(scratch, i1 + 2);
		origin.y = EmfMetafileReader.readShort(scratch, i1);
		i1 += 4;
		brush = new BmpImage();
		brush.loadIconData(scratch, i1, length);
	}

	@Override
	public void render(RenderContext canvas, WmfImage wmfsrc, int recordIndex) throws SyncException {
		// The first rectangle sits at origin but takes its size from bounds. For example, origin
		// (5,7) with bounds 20x10 gives (5,7,20,10).
		canvas.drawBitmap(flags, brush.image, new Rectangle(origin.x, origin.y, bounds.width, bounds.height), bounds);
		super.render(canvas, wmfsrc, recordIndex);
	}

	@Override
	public short getRecordType() {
		return 0x922;
	}

	@Override
	protected int getDataSize() {
		// 14 is the header: 2 bytes of flags, 8 of bounds and 4 of origin.
		return 14 + brush.estimateEncodedSize();
	}

	@Override
	protected Object clone() {
		BitmapRecord4 result;
		try {
			result = (BitmapRecord4) getClass().newInstance();
		} catch(Exception ex) {
			throw new XmpException(ex.getMessage());
		}
		// The Point and Rectangle clones are separate copies, but brush is assigned by reference,
		// so the clone shares the same BmpImage.
		result.origin = (Point) origin.clone();
		result.bounds = (Rectangle) bounds.clone();
		result.flags = flags;
		result.brush = brush;
		return result;
	}

	@Override
	public int write(byte[] sink, int outOffset) {
        EmfMetafileReader.putShort(sink, outOffset, (short) flags);
        int i1 = outOffset + 2;
        EmfMetafileReader.putPointYX(sink, i1, bounds.getLocation());
		i1 += 4;
        EmfMetafileReader.putSize(sink, i1, bounds.getSize());
		i1 += 4;
        EmfMetafileReader.putPointYX(sink, i1, origin);
        i1 += 4;
        return brush.writeIconData(sink, i1);
	}

	private int flags;
	private Point origin;
	private Rectangle bounds;
	private BmpImage brush;
}
