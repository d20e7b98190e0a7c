package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * An EMF record (type 77) that holds one bitmap
 * together with a destination and a clip rectangle.
 */
final class ShapeRecord extends AbstractRecord {
	private Rectangle bounds, rect, clipRect;
	private int colorRef, styleIndex;
	private Color color;
	private AffineTransform transform;
	private BmpImage child;

	ShapeRecord() {
	}
	ShapeRecord(final BmpImage img, final Rectangle cr, final Rectangle r) {
		child = img;
		// bounds and rect refer to the same Rectangle object, so a change to one shows in the
		// other.
		bounds = rect = r;
		clipRect = cr;
		transform = new AffineTransform();
		colorRef = 13369376;
		color = Color.BLACK;
	}
	@Override
	public final void playback(final RenderContext g, final EmfMetafile mf, final int index)
		throws SyncException {
		// child must be set by the 3-argument constructor or by readFrom, because the no-argument
		// constructor leaves it null.
		g.drawBitmap(colorRef, child.image, rect, clipRect);
		super.playback(g, mf, index);
	}
	@Override
	public final int getRecordType() {
		return 77;
	}
	@Override
	protected final int getPayloadSize() {
		int n;
		// These are the fixed payload bytes: 16+8+8+4+8+24+4+4+16+8 = 100.
		n = 100;
		if (child != null)
			n += child.getDataSize();
		return n;
	}
	@Override
	public final void readFrom(byte[] buffer, int offset, final int size)
		throws SyncException, IOException {
		Point ptDest;
		FileIO dim;
		// Bitmap offsets in the record count from the record start, which lies 8 bytes before the
		// payload.
		int off = offset - 8,
			off1, cbHeader1, offBits1, cbBits1;
		//	read the bounds
		bounds = EmfMetafileReader.readRectangleInt(buffer, offset);
		offset += 16;
		//	read the destination rectangle
		ptDest = EmfMetafileReader.readPointInt(buffer, offset);
		offset += 8;
		dim = EmfMetafileReader.readSize(buffer, offset);
		offset += 8;
		rect = new Rectangle(ptDest, dim);
		colorRef = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the image location
		ptDest = EmfMetafileReader.readPointInt(buffer, offset);
		offset += 8;
		//	read the transformation to apply
		transform = EmfMetafileReader.readAffineTransform(buffer, offset);
		offset += 24;	//	XFORM_SIZE (of the data structure)
		color = EmfMetafileReader.readRgbColor(buffer, offset);
		offset += 4;
		styleIndex = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;

		//	read the offset to the bitmap header
		off1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the size of the bitmap header
		cbHeader1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the offset to the bitmap bits
		offBits1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the size of the bitmap bits
		cbBits1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the clip image rectangle
		dim = EmfMetafileReader.readSize(buffer, offset);
		// The offset is not advanced because nothing further is read from the fixed part.
		clipRect = new Rectangle(ptDest, dim);

		//	reconstruct the bitmap image
		child = new BmpImage();
		// Adding off turns the record-relative offsets into buffer indices.
		child.loadFromBuffer(buffer, off + off1, cbHeader1, off + offBits1, cbBits1);
	}
	@Override
	public final int writeTo(byte[] buffer, int offset) {
		int n, cbHeader = 0;
		int cbBits = 0, offBits = 0, off = 0;
		//	save the bounds
		EmfMetafileReader.putRectangleInt(buffer, offset, bounds);
		offset += 16;
		//	save the destination rectangle
		EmfMetafileReader.putPoint(buffer, offset, rect.getLocation());
		offset += 8;
		EmfMetafileReader.putSize(buffer, offset, rect.getSize());
		offset += 8;
		EmfMetafileReader.putInt(buffer, offset, colorRef);
		offset += 4;
		//	save the image location
		EmfMetafileReader.putPoint(buffer, offset, clipRect.getLocation());
		// The clip rectangle's location goes where readFrom reads the second point. Writing
		// continues in n from here.
		n = offset + 8;
		//	save the transformation to apply
		EmfMetafileReader.putAffineTransform(buffer, n, transform);
		n += 24;	//	XFORM_SIZE (of the data structure)
		EmfMetafileReader.putRgbColor(buffer, n, color);
		n += 4;
		EmfMetafileReader.putInt(buffer, n, styleIndex);
		n += 4;

		//	compute the offsets to the pixel and header data of the bitmap
		if (child != null) {
			cbHeader = child.getHeaderSize();
			cbBits = child.getPixelDataSize();
			// The header starts at 0x6C, which is the 8 header bytes plus the 100 fixed bytes, and
			// the bits follow it directly. For example, a 40-byte header puts the bits at 148.
			off = 0x6C + cbHeader;
			offBits = 0x6C;
		}
		//	save the offset to the bitmap header
		EmfMetafileReader.putInt(buffer, n, offBits);
		n += 4;
		//	save the size of the bitmap header
		EmfMetafileReader.putInt(buffer, n, cbHeader);
		n += 4;
		//	save the offset to the bitmap bits
		EmfMetafileReader.putInt(buffer, n, off);
		n += 4;
		//	save the size of the bitmap bits
		EmfMetafileReader.putInt(buffer, n, cbBits);
		n += 4;
		//	save the clip image size
		EmfMetafileReader.putSize(buffer, n, clipRect.getSize());
		n += 8;

		//	finally save the bitmap image
		return child.writeTo(buffer, n);
	}
}
