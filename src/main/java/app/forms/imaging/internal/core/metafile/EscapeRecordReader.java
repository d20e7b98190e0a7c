/*
 * Scans metafile segments for runs of consecutive records of type 15 that carry embedded
 * enhanced-metafile data, and joins the payloads of each run into one EmfMetafile. A run ends at
 * the first segment that does not match. A run still open when the segments run out is not
 * assembled. Each run is checked against the record count and total size declared by its first
 * record, and any mismatch throws ImagingException.
 */
package app.forms.imaging.internal.core.metafile;

import app.forms.imaging.internal.core.records.EmfPlusPathCodec;
import app.forms.core.imaging.metafile.wmf.escapes.RawFilter;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.EmfMetafile;
import app.lib.graphics.imaging.core.formats.metafile.SegmentReader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class EscapeRecordReader {
	public static List<EmfMetafile> readRecords(Collection<SegmentReader> segments) {
		ArrayList<EmfPlusPathCodec> pending = new ArrayList<>();
		ArrayList<EmfMetafile> results = new ArrayList<>();
		boolean inSequence = false;
		Iterator<SegmentReader> iterator = segments.iterator();

		while (iterator.hasNext()) {
			SegmentReader segment = iterator.next();
			RawFilter record = null;
			if (segment instanceof RawFilter) {
				record = (RawFilter) segment;
			}

			if (record != null && record.getRecordType() == 15 && EmfPlusPathCodec.isEscapeRecord(record.getData())) {
				EmfPlusPathCodec escape = new EmfPlusPathCodec(record.getData());
				if (!escape.isValid()) {
					throw new ImagingException("META_ESCAPE_ENHANCED_METAFILE record contains invalid data.");
				}

				pending.add(escape);
				inSequence = true;
			} else if (inSequence) {
				inSequence = false;
				results.add(assembleRecords(pending));
				pending.clear();
			}
		}

		return results;
	}

	private static EmfMetafile assembleRecords(List<EmfPlusPathCodec> records) {
		EmfPlusPathCodec first = records.get(0);
		// If the first record declares 3 records but the run holds only 2, the sequence is treated
		// as cut short.
		if (records.size() != first.recordCount) {
			throw new ImagingException("Unexpected end of META_ESCAPE_ENHANCED_METAFILE records sequence.");
		}

		long availableSize = 0;
		for (EmfPlusPathCodec record : records) {
			availableSize += record.dataSize;
		}

		// The total must fit in an int to size the array and may not exceed the summed payloads;
		// with payloads 100 and 100 a total of 150 passes here but fails on the second copy.
		if (first.totalSize < 0 || first.totalSize > availableSize || first.totalSize > Integer.MAX_VALUE) {
			throw new ImagingException("Invalid total size of a META_ESCAPE_ENHANCED_METAFILE records sequence.");
		}

		int totalSize = (int) first.totalSize;
		byte[] buffer = new byte[totalSize];
		int offset = 0;
		Iterator<EmfPlusPathCodec> iterator = records.iterator();

		while (iterator.hasNext()) {
			EmfPlusPathCodec node = iterator.next();
			// The sum is done in long so a large payload cannot overflow the check.
			if (node.dataSize + (long) offset > totalSize) {
				throw new ImagingException("Invalid size of a META_ESCAPE_ENHANCED_METAFILE record in the sequence.");
			}

			System.arraycopy(node.data, 0, buffer, offset, (int) node.dataSize);
			offset = (int) ((long) offset + node.dataSize);
		}

		// Because the total may not exceed the summed payloads and no payload may overrun it, the
		// copies fill the buffer exactly.
		return new EmfMetafile(new ByteArrayInputStream(buffer));
	}
}
