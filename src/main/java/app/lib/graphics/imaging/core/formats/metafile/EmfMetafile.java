package app.lib.graphics.imaging.core.formats.metafile;

import app.forms.graphics.nodes.Size;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.imaging.metafile.wmf.gdi.GlyphRun;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.internal.core.metafile.EmfRecordReader;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.image.emf.records.EofRecord;
import app.forms.graphics.image.emf.records.HeaderRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.LinkRecord;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.metafile.core.container.ExtendedRecordIterator;
import app.forms.graphics.metafile.core.container.PathRecordIterator;
import app.forms.graphics.metafile.core.container.PathRecordMerger;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.runtime.system.core.drawing.Rectangle2;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.runtime.platform.io.AbstractStream;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * EMF and EMF+ metafile (EMF, EMF+ and EMF+DUAL).
 *
 * @see Metafile
 */
public final class EmfMetafile extends Metafile {

	/**
	 * Canvas object used for rendering.
	 */
	private LayerManager renderer;

	/**
	 * EMF document.
	 */
	private PathRecordMerger document;

	/**
	 * Record iterator used for rendering.
	 */
	private PathRecordIterator recordIterator;

	/**
	 * Creates an EMF object.
	 */
	private EmfMetafile() {
		super();
	}

	/**
	 * Creates an EMF object from a data stream.
	 *
	 * @param input data source
	 * @throws ImagingException if the metadata is not an EMF file
	 */
	public EmfMetafile(InputStream input) throws ImagingException {
		this();

		// initialize variables
		HeaderRecord header;

		// initialize reader
		EmfRecordReader reader = new EmfRecordReader();
		reader.setInput(input);

		// read EMR_HEADER record
		try {
			// Any failure here is reported as a missing header, including a first record that is
			// not a header. The declared file size becomes the per-record size limit.
			header = (HeaderRecord) reader.readRecord();
			if (header.fileSize > 0) {
				reader.setMaxRecordSize(header.fileSize);
			} else {
				// If the header declares no positive file size, records are capped at 0x1000000
				// bytes.
				reader.setMaxRecordSize(0x1000000);
			}
		} catch (Exception e) {
			throw new ImagingException("EMF header not found.");
		}

		// copy remaining records
		document = new PathRecordMerger(header);
		Box record;
		// Reading stops at end of input (null) or right after the EOF record. The EOF record is
		// kept in the document, and anything after it is never read.
		do {
			record = reader.readRecord();
			if (record == null) break;
			document.addChild(record);
		} while (!(record instanceof EofRecord));
		// Paths are completed only after every record has been added.
		document.finishPaths();

		// set bounding rectangle
		double sx = header.deviceSize.getWidth() / header.millimeterSize.getWidth(); // pixels per millimetre
		double sy = header.deviceSize.getHeight() / header.millimeterSize.getHeight(); // pixels per millimetre
		bounds = new Rectangle2D.Float(
			(float) (header.frame.getX() / 100.0 * sx),                   // x
			(float) (header.frame.getY() / 100.0 * sy),                   // y
			(float) Math.ceil(Math.abs(header.frame.getWidth()) / 100.0 * sx + .5), // width
			(float) Math.ceil(Math.abs(header.frame.getHeight()) / 100.0 * sy + .5) // height
			);
	}

	/**
	 * Writes all records to a data stream.
	 *
	 * @param output target data stream
	 * @throws IOException if I/O error occurs
	 */
	private void writeRecords(OutputStream output) throws IOException {

		// determine the file size and the number of records in the file
		int fileSize = 0;
		int recordCount = 0;
		int maxSize = 0;
		for (SegmentReader record : document.getChildren()) {
			int currentSize = ByteCodec.align4(record.getPosition());
			if (currentSize > maxSize) maxSize = currentSize;
			fileSize += currentSize;
			++recordCount;
		}
		document.getSource().fileSize = fileSize;
		document.getSource().recordCount = recordCount;

		// write records
		byte[] buf = new byte[4 + maxSize];
		for (SegmentReader record : document.getChildren()) {
			int recordSize = record.getPosition();
			// Layout per record: type at offset 0, padded size at offset 4, record data from
			// offset 8.
			int basePosition = 8;
			int alignedSize = ByteCodec.align4(recordSize);
			ByteCodec.putInt(buf, 0, record.getRemaining()); // Type
			ByteCodec.putInt(buf, 4, alignedSize); // Size
			if (recordSize < alignedSize) {
				Arrays.fill(buf, recordSize, recordSize + 4, (byte) 0); // Padding
			}
			// readChunk must report exactly the raw size. Otherwise the size field just written
			// would not match the data, so writing stops with an error.
			if (record.readChunk(buf, basePosition) != recordSize) {
				throw new AssertionError(
					"Internal error: EMF record size does not match actual number of bytes written.");
			}
			output.write(buf, 0, alignedSize);
		}
	}

	/**
	 * Gets the EMF header structure.
	 *
	 * @return EMF header structure
	 */
	public final HeaderRecord getHeader() {
		return document.getSource();
	}

	/**
	 * Gets the horizontal resolution of the metafile.
	 *
	 * @return horizontal resolution
	 */
	@Override
	public final float getDpiX() {
		// Pixels per millimetre times 25.4 millimetres per inch (float precision). Example: 1920
		// px over 508 mm gives 96.
		return (float) ((this.getHeader().deviceSize.getWidth() / this.getHeader().millimeterSize.getWidth())
				* 25.399999618530273);
	}

	/**
	 * Plays an EMF record.
	 *
	 * @param index  position in the record list (ignored)
	 * @param record EMF record structure
	 * @param output target canvas
	 */
	@Override
	public final void playRecord(int index, SegmentReader record, RenderContext output) {
		// The index is ignored. This uses the renderer and iterator stored by iterateRecords, so
		// that must run first.
		playOne(record, this.renderer, this.recordIterator, 0);
	}

	/**
	 * Returns an iterator to the list of records contained in the metafile.
	 */
	@Override
	public final Iterator<SegmentReader> iterateRecords(RenderContext output) {
		AffineTransform matrix;

		// plain EMF, or a resolution below the display resolution:
		// scale the header frame to the pixel bounds
		if (getEmfType() == 3
				|| (getDpiY() < DrawingUnits.getVerticalDpi()
						&& getDpiX() < DrawingUnits.getHorizontalDpi())) {
			HeaderRecord header = this.getHeader();
			double sx = header.deviceSize.getWidth() / header.millimeterSize.getWidth(); // pixels per millimetre
			double sy = header.deviceSize.getHeight() / header.millimeterSize.getHeight(); // pixels per millimetre
			float width = (float) (header.frame.getWidth() / 100.0 * sx);
			float height = (float) (header.frame.getHeight() / 100.0 * sy);
			matrix = AffineTransform.getScaleInstance(getWidth() / width,
					getHeight() / height);
		} else {
			// Otherwise records are played without extra scaling.
			matrix = new AffineTransform();
		}

		// create the rendering canvas and return iterator
		this.renderer = new LayerManager(output, AffineMatrix.wrap(matrix));
		return (this.recordIterator = (PathRecordIterator) this.document.createIterator());
	}

	/**
	 * Adds a new record to the metafile. Not supported.
	 *
	 * @param record new record
	 */
	@Override
	public final void addRecord(SegmentReader record) {
		throw new NotImplementedException();
	}

	/**
	 * Plays an EMF document inside an implementation of <code>AbstractElement</code>.
	 * 
	 * @param output target canvas
	 * @param matrix initial transform matrix
	 * @throws ImagingException if an unrecoverable problem is encountered
	 */
	@Override
	public final void play(RenderContext output, AffineTransform matrix) throws ImagingException {

		// create canvas
		AbstractElement canvas = new LayerManager(output, AffineMatrix.wrap(matrix));

		// Every call plays from a fresh iterator, independent of any iterator handed out by
		// iterateRecords.
		ExtendedRecordIterator i = this.document.createIterator();
		int index = 0;
		try {
			int recordNumber = 0;
			try {
				while (i.hasNext()) {
					playOne(i.next(), canvas, i, recordNumber);
					recordNumber++;
				}
			} catch (ImagingException e) {
				throw new ImagingException("Error playing metafile",
						new ImagingException("Error rendering record number " + index, e));
			}
		} finally {
			// Fonts are reloaded even when playback fails.
			canvas.reloadFonts();
		}

		// store the text runs
		List<GlyphRun> list = canvas.textRuns;
		// Text runs are stored only after playback completes. If the canvas collected none, the
		// previous array is kept.
		if (list != null) {
			int size = list.size();
			this.records = new GlyphRun[size];
			for (; index < size; index++) {
				this.records[index] = canvas.textRuns.get(index);
			}
		}
	}

	/**
	 * Gets the bounds rectangle stored in the EMF header.
	 *
	 * @return bounds rectangle
	 */
	public final Rectangle2 getFrame() {
		return new Rectangle2(this.getHeader().bounds.x, this.getHeader().bounds.y,
				this.getHeader().bounds.width, this.getHeader().bounds.height);
	}

	/**
	 * Disposes allocated resources.
	 *
	 * @param output target canvas
	 */
	@Override
	public final void dispose(RenderContext output) {
		// renderer is assigned only in iterateRecords. Calling this earlier throws
		// NullPointerException.
		this.renderer.reloadFonts();
	}

	/**
	 * Gets the vertical resolution stored in the EMF+ header.
	 *
	 * @return vertical resolution
	 */
	public final float getPlusDpiY() {
		// Without a link record, this falls back to the value derived from the header.
		LinkRecord record = this.document.findLinkRecord();
		if (record != null) {
			return record.getFirst();
		}
		return getDpiY();
	}

	/**
	 * Returns always <code>false</code>.
	 */
	@Override
	public final boolean isCompressed() {
		return false;
	}

	/**
	 * Gets the EMF type of the metafile.
	 *
	 * @return 3 for EMF, 4 for EMF+ and 5 for EMF+DUAL
	 */
	@Override
	public final int getEmfType() {
		// A link record marks EMF+. Flag 0 on it distinguishes EMF+DUAL (5) from EMF+ (4). Without
		// one the file is plain EMF (3).
		LinkRecord record = this.document.findLinkRecord();
		if (record != null) {
			if (record.hasFlag0()) return 5;
			return 4;
		}
		return 3;
	}

	/**
	 * Saves the EMF to a data stream.
	 *
	 * @param output target data stream
	 * @throws IOException if I/O error occurs
	 */
	public final void writeTo(AbstractStream output) throws IOException {
		writeRecords(output.asOutputStream());
	}

	/**
	 * Gets the vertical resolution of the metafile.
	 *
	 * @return vertical resolution
	 */
	@Override
	public final float getDpiY() {
		return (float) ((getHeader().deviceSize.getHeight() / getHeader().millimeterSize.getHeight())
				* 25.399999618530273);
	}

	/**
	 * Gets an iterator to records which will be used when rendering an EMF metafile.
	 *
	 * @return list of records
	 */
	public final Iterator<SegmentReader> getRecords() {
		return this.document.createIterator();
	}

	/**
	 * Gets the horizontal resolution stored in the EMF+ header.
	 *
	 * @return horizontal resolution
	 */
	public final float getPlusDpiX() {
		// Without a link record, this falls back to the value derived from the header.
		LinkRecord record = this.document.findLinkRecord();
		if (record != null) {
			return record.getSecond();
		}
		return getDpiX();
	}
}
