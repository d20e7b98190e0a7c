package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * An EMF record (type 78) that holds two bitmaps
 * together with a destination rectangle and a transformation.
 */
final class TwoShapeRecord extends AbstractRecord {
	private Rectangle bounds, rect;
	private int colorRef, styleIndex;
	private Color color;
	private Point pivot;
	private Point origin;
	private AffineTransform transform;
	private int mode;
	private BmpImage firstChild, secondChild;

	@Override
	public final int getRecordType() {
		return 78;
	}
	@Override
	protected final int getPayloadSize() {
		int n;
		n = (firstChild != null) ? firstChild.getDataSize() : 0;
		// These are the fixed payload bytes: 16+8+8+4+8+24+4+4, then 16+8+4 for the first bitmap
		// block and 16 for the second, giving 120.
		n += 120;
		if (secondChild != null)
			n += secondChild.getDataSize();
		return n;
	}
	@Override
	public final void readFrom(byte[] buffer, int offset, final int size)
		throws SyncException, IOException {
		Point ptDest;
		FileIO dim;
		// Bitmap offsets count from the record start, which lies 8 bytes before the payload.
		int off = offset - 8,
			off1, cbHeader1, offBits1, cbBits1,
			off2, cbHeader2, offBits2, cbBits2;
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
		origin = EmfMetafileReader.readPointInt(buffer, offset);
		offset += 8;
		//	read the transformation to apply
		transform = EmfMetafileReader.readAffineTransform(buffer, offset);
		offset += 24;	//	XFORM_SIZE (of the data structure)
		color = EmfMetafileReader.readRgbColor(buffer, offset);
		offset += 4;
		styleIndex = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the first bitmap
		off1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		cbHeader1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		offBits1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		cbBits1 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		// pivot and mode sit between the two bitmap blocks, and writeTo must keep that order.
		pivot = EmfMetafileReader.readPointInt(buffer, offset);
		offset += 8;
		mode = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		//	read the second bitmap
		off2 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		cbHeader2 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		offBits2 = EmfMetafileReader.readInt(buffer, offset);
		offset += 4;
		cbBits2 = EmfMetafileReader.readInt(buffer, offset);
		//	reconstruct the two bitmap images
		firstChild = new BmpImage();
		// Adding off turns the record-relative offsets into buffer indices.
		firstChild.loadFromBuffer(buffer, off + off1, cbHeader1, off + offBits1, cbBits1);
		// Both bitmaps are always constructed on read, whatever sizes the record gives.
		secondChild = new BmpImage();
		secondChild.loadFromBuffer(buffer, off + off2, cbHeader2, off + offBits2, cbBits2);
	}
	@Override
	public final int writeTo(byte[] buffer, int offset) {
		// The field order must mirror readFrom exactly. rect, origin, pivot and transform must be
		// set.
		int cbHeader1 = 0, cbHeader2 = 0;
		int cbBits1 = 0, cbBits2 = 0;
		int offBits1 = 0, offBits2 = 0;
		int off1 = 0, off2 = 0;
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
		EmfMetafileReader.putPoint(buffer, offset, origin);
		offset += 8;
		//	save the transformation to apply
		EmfMetafileReader.putAffineTransform(buffer, offset, transform);
		offset += 24;	//	XFORM_SIZE (of the data structure)
		EmfMetafileReader.putRgbColor(buffer, offset, color);
		offset += 4;
		EmfMetafileReader.putInt(buffer, offset, styleIndex);
		offset += 4;
		// When firstChild is null, every first-bitmap value stays 0.
		if (firstChild != null) {
			//	compute the size and location of the first bitmap
			cbHeader1 = firstChild.getDataSize();
			// 128 is the 8 header bytes plus the 120 fixed bytes. offBits1 holds the header offset
			// and off1 the bits offset, matching the slots read as off1 and offBits1.
			off1 = 128 + cbHeader1;
			cbBits1 = firstChild.getPixelDataSize();
			offBits1 = 128;
		}
		if (secondChild != null) {
			//	compute the size and location of the second bitmap
			off2 = cbHeader1 + 128 + cbBits1;
			cbHeader2 = secondChild.getDataSize();
			// The second bitmap's bits follow its header directly.
			offBits2 = off2 + cbHeader2;
			cbBits2 = secondChild.getPixelDataSize();
		}
		//	write the first bitmap
		EmfMetafileReader.putInt(buffer, offset, offBits1);
		offset += 4;
		EmfMetafileReader.putInt(buffer, offset, cbHeader1);
		offset += 4;
		EmfMetafileReader.putInt(buffer, offset, off1);
		offset += 4;
		EmfMetafileReader.putInt(buffer, offset, cbBits1);
		offset += 4;
		EmfMetafileReader.putPoint(buffer, offset, pivot);
		offset += 8;
		EmfMetafileReader.putInt(buffer, offset, mode);
		offset += 4;
		//	write the second bitmap
		EmfMetafileReader.putInt(buffer, offset, off2);
		offset += 4;
		EmfMetafileReader.putInt(buffer, offset, cbHeader2);
		offset += 4;
		EmfMetafileReader.putInt(buffer, offset, offBits2);
		offset += 4;
		EmfMetafileReader.putInt(buffer, offset, cbBits2);
		offset += 4;
		//	write the two bitmaps
		if (firstChild != null)
			offset = firstChild.writeTo(buffer, offset);
		if (secondChild != null)
			offset = secondChild.writeTo(buffer, offset);
		return offset;
	}
}
