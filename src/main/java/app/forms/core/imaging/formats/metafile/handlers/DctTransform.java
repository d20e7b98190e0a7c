/*
 * Parses an object record: a GUID stored as int32, int16, int16 and a raw int64, then an int32
 * length and a data block of that length. The block is decoded from memory by the reader the GUID
 * picks, and the result becomes the record's encoder. readData pulls the block from the stream in
 * bounded chunks. parseRecords wraps the incoming descriptor, runs the reads in stream order and
 * writes the finished wrapper back into slot 0 of the caller's array.
 */
package app.forms.core.imaging.formats.metafile.handlers;

import app.forms.graphics.nodes.Size;
import java.io.ByteArrayOutputStream;

import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.Component;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.core.imaging.formats.metafile.readers.BoundsReader;
import app.forms.imaging.fileformats.emf.readers.ColorMatrixReader;
import app.forms.imaging.fileformats.emf.readers.ColorTableReader;
import app.forms.imaging.fileformats.emf.readers.ConfigFactory;
import app.forms.core.imaging.formats.metafile.readers.EffectFactory;
import app.forms.imaging.fileformats.emf.readers.HeaderReader;
import app.forms.imaging.fileformats.emf.readers.LinkFactory;
import app.forms.imaging.fileformats.emf.readers.PointReader;
import app.forms.imaging.fileformats.emf.readers.ProfileFactory;
import app.forms.imaging.fileformats.emf.readers.ResponseFactory;
import app.forms.imaging.fileformats.emf.readers.ValueRecordReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ValidatedRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.guid.Guid;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/** Reads a GUID and a data block, then decodes the block with the reader the GUID selects. */
public class DctTransform extends RecordParser {

	// Known object GUIDs; the index of a match selects the reader in the switch below
	private static final StringIndex KNOWN_GUIDS = new StringIndex(
			"{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
			"{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}",
			"{537E597D-251E-48DA-9664-29CA496B70F8}",
			"{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}",
			"{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
			"{718F2615-7933-40E3-A511-5F68FE14DD74}",
			"{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
			"{99C354EC-2A31-4F3A-8C34-17A803B33A25}",
			"{74D29D05-69A4-4266-9549-3CC52836B632}",
			"{63CBF3EE-C526-402C-8F71-62C540BF5142}",
			"{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

	// Size of the pieces in which the data block is read from the stream
	private static final int READ_CHUNK_SIZE = 64 * 1024;

	/**
	 * Reads up to length bytes in pieces of at most READ_CHUNK_SIZE and stops at the first short
	 * read, so the result can be shorter than length when the stream ends early; a length of 0
	 * skips the loop and returns an empty array.
	 */
	private static byte[] readData(BinaryReader reader, int length) {
		if (length < 0) {
			throw new FontException("Invalid object data length");
		}
		// The initial capacity is capped at one chunk, so a large declared length does not reserve
		// its full size before any byte has arrived.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(
				Math.min(length, READ_CHUNK_SIZE));
		int remaining = length;
		while (remaining > 0) {
			// For a length of 150000 the requests are 65536, 65536 and then 18928.
			int request = Math.min(remaining, READ_CHUNK_SIZE);
			byte[] chunk = reader.readBytes(request);
			buffer.write(chunk, 0, chunk.length);
			if (chunk.length < request) {
				break;
			}
			remaining -= chunk.length;
		}
		return buffer.toByteArray();
	}

	@Override
	public boolean parseRecords(Descriptor[] descArray, 
			AbstractStream stream) {
		Descriptor sample = descArray[0];
		ValidatedRecord item = new ValidatedRecord(sample);
		BinaryReader reader = new BinaryReader(stream);
		// The four GUID parts must be read in this order; changing it would shift the length and
		// data fields that follow.
		int timeLow = reader.readInt32();
		short timeMid = reader.readInt16();
		short timeHi = reader.readInt16();
		long node = reader.readRawInt64();
		item.copyInto(new Guid(timeLow, timeMid, timeHi, node));
		// The declared length is stored before the data is read, so it keeps the declared value
		// even when readData returns fewer bytes.
		item.setLength(reader.readInt32());				
		item.setData(readData(reader, item.getLength()));			  
		// The chosen reader works on a source built from the block's bytes, not on the outer
		// stream, so the outer stream ends just past the block whatever the reader consumes.
		ByteArraySource source = new ByteArraySource(item.getData());
		BinaryReader sourceReader = new BinaryReader(source);
		Component enc = null;
		try {
			// A GUID string with no table index from 0 to 10 ends in the default branch, which
			// throws FontException naming the GUID.
			switch (KNOWN_GUIDS.indexOf(item.getBuffer().toString())) {
			case 0:
				enc = ValueRecordReader.readValue(sourceReader);
				break;
			case 1:
				enc = PointReader.readPoint(sourceReader);
				break;
			case 2:
				enc = BoundsReader.readBounds(sourceReader);
				break;
			case 3:
				enc = ProfileFactory.buildProfile(sourceReader);
				break;
			case 4:
				enc = ColorTableReader.readColorTable(sourceReader);
				break;
			case 5:
				enc = ColorMatrixReader.readColorMatrix(sourceReader);
				break;
			case 6:
				enc = ConfigFactory.createConfig(sourceReader);
				break;
			case 7:
				enc = HeaderReader.readHeaderFields(sourceReader);
				break;
			case 8:
				enc = ResponseFactory.createResponse(sourceReader);
				break;
			case 9:
				enc = EffectFactory.create(sourceReader);	
				break;
			case 10:
				 enc = LinkFactory.buildLink(sourceReader);
				 break;
			default:			
				String message = StringUtils2
						.concatObjects("Unknown ObjectGuid: ",
								            item.getBuffer());
				throw new FontException(message);
			}
		} finally {
			// The reader is disposed on the normal path and on any throw, including the
			// unknown-GUID exception.
			sourceReader.dispose();
		}
		// When the lookup or a reader throws, this line and the write into slot 0 are skipped, so
		// the caller's array keeps its original descriptor.
		item.setEncoder(enc);
		descArray[0] = item;
		return true;
	}
	
}
