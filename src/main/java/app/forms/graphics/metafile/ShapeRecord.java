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
		bounds = rect = r;
		clipRect = cr;
		transform = new AffineTransform();
		colorRef = 13369376;
		color = Color.BLACK;
	}
	@Override
	public final void draw(final Canvas2 g, final EmfMetafile mf, final int index)
		throws SyncException {
		g.addListener(colorRef, child.image, rect, clipRect);
		super.draw(g, mf, index);
	}
	@Override
	public final int getRecordType() {
		return 77;
	}
	@Override
	protected final int getRecordSize() {
		int n;
		n = 100;
		if (child != null)
			n += child.getDataSize();
		return n;
	}
	@Override
	public final void readBody(byte[] buffer, int offset, final int size)
		throws SyncException, IOException {
		Point ptDest;
		FileIO dim;
		int off = offset - 8,
			off1, cbHeader1, offBits1, cbBits1;
		//	read the bounds
		bounds = BinaryReader.readRectangleInt(buffer, offset);
		offset += 16;
		//	read the destination rectangle
		ptDest = BinaryReader.readPointInt(buffer, offset);
		offset += 8;
		dim = BinaryReader.readSize(buffer, offset);
		offset += 8;
		rect = new Rectangle(ptDest, dim);
		colorRef = BinaryReader.readInt(buffer, offset);
		offset += 4;
		//	read the image location
		ptDest = BinaryReader.readPointInt(buffer, offset);
		offset += 8;
		//	read the transformation to apply
		transform = BinaryReader.readAffineTransform(buffer, offset);
		offset += 24;	//	XFORM_SIZE (of the data structure)
		color = BinaryReader.readRgbColor(buffer, offset);
		offset += 4;
		styleIndex = BinaryReader.readInt(buffer, offset);
		offset += 4;

		//	read the offset to the bitmap header
		off1 = BinaryReader.readInt(buffer, offset);
		offset += 4;
		//	read the size of the bitmap header
		cbHeader1 = BinaryReader.readInt(buffer, offset);
		offset += 4;
		//	read the offset to the bitmap bits
		offBits1 = BinaryReader.readInt(buffer, offset);
		offset += 4;
		//	read the size of the bitmap bits
		cbBits1 = BinaryReader.readInt(buffer, offset);
		offset += 4;
		//	read the clip image rectangle
		dim = BinaryReader.readSize(buffer, offset);
		clipRect = new Rectangle(ptDest, dim);

		//	reconstruct the bitmap image
		child = new BmpImage();
		child.loadFromBuffer(buffer, off + off1, cbHeader1, off + offBits1, cbBits1);
	}
	@Override
	public final int writeBody(byte[] buffer, int offset) {
		int n, cbHeader = 0;
		int cbBits = 0, offBits = 0, off = 0;
		//	save the bounds
		BinaryReader.putRectangleInt(buffer, offset, bounds);
		offset += 16;
		//	save the destination rectangle
		BinaryReader.putPoint(buffer, offset, rect.getLocation());
		offset += 8;
		BinaryReader.writeSize(buffer, offset, rect.getSize());
		offset += 8;
		BinaryReader.writeInt(buffer, offset, colorRef);
		offset += 4;
		//	save the image location
		BinaryReader.putPoint(buffer, offset, clipRect.getLocation());
		n = offset + 8;
		//	save the transformation to apply
		BinaryReader.putAffineTransform(buffer, n, transform);
		n += 24;	//	XFORM_SIZE (of the data structure)
		BinaryReader.putRgbColor(buffer, n, color);
		n += 4;
		BinaryReader.writeInt(buffer, n, styleIndex);
		n += 4;

		//	compute the offsets to the pixel and header data of the bitmap
		if (child != null) {
			cbHeader = child.getHeaderSize();
			cbBits = child.getPixelDataSize();
			off = 0x6C + cbHeader;
			offBits = 0x6C;
		}
		//	save the offset to the bitmap header
		BinaryReader.writeInt(buffer, n, offBits);
		n += 4;
		//	save the size of the bitmap header
		BinaryReader.writeInt(buffer, n, cbHeader);
		n += 4;
		//	save the offset to the bitmap bits
		BinaryReader.writeInt(buffer, n, off);
		n += 4;
		//	save the size of the bitmap bits
		BinaryReader.writeInt(buffer, n, cbBits);
		n += 4;
		//	save the clip image size
		BinaryReader.writeSize(buffer, n, clipRect.getSize());
		n += 8;

		//	finally save the bitmap image
		return child.writeTo(buffer, n);
	}
}
