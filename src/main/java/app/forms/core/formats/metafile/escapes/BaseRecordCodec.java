/*
 * The default escape-record codec treats the payload as opaque bytes. read takes a 16-bit length
 * and then that many bytes; write emits the data length as a word and then the bytes. Subclasses
 * override both methods for structured records.
 */
package app.forms.core.formats.metafile.escapes;

import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.LongShortRecord;
import app.forms.core.blocks.RawBlock;

public class BaseRecordCodec {
	public RawBlock read(RecordReader reader, LongShortRecord parsedRecord) {
		RawBlock result = new RawBlock();
		result.setSize(reader.readUInt16());
		result.setData(reader.readBytes(result.getSize()));
		return result;
	}

	public void write(RawBlock rawRecord, RecordWriter writer) {
		byte[] copy = rawRecord.getData();
		// The length comes from the array rather than from the stored size, so the written prefix
		// always matches the bytes that follow.
		writer.writeWord(copy.length);
		writer.writeBytes(copy);
	}
}
