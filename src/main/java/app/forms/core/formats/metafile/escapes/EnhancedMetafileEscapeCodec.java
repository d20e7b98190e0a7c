/*
 * Reads and writes an escape record that carries an embedded enhanced metafile comment, held in an
 * ImageHeader. read parses a fixed header, checks four fields against expected constants, and
 * reads the embedded bytes only when all four match and the declared length is at most 8192. write
 * requires an ImageHeader and recomputes the size and length fields from the stored bytes.
 */
package app.forms.core.formats.metafile.escapes;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.LongShortRecord;
import app.forms.core.blocks.ImageHeader;
import app.forms.core.blocks.RawBlock;

public class EnhancedMetafileEscapeCodec extends BaseRecordCodec {
	@Override
	public RawBlock read(RecordReader reader, LongShortRecord parsedRecord) {
		// The ImageHeader field names don't match their meaning here; the log messages below name
		// them. channels is the comment identifier, width the comment type, offsetX the version,
		// planes the flags, and dpi the byte length of the embedded data.
		ImageHeader result = new ImageHeader();
		// The field order and widths are the wire layout: a 16-bit size, three ints, a 16-bit
		// value, then five ints; write emits them in the same order.
		result.setSize(reader.readUInt16());
		result.setChannels(reader.readInt());
		result.setWidth(reader.readInt());
		result.setOffsetX(reader.readInt());
		result.setHeight(reader.readUInt16());
		result.setPlanes(reader.readInt());
		result.setComponentCount(reader.readInt());
		result.setDpi(reader.readInt());
		result.setRowPadding(reader.readInt());
		result.setStride(reader.readInt());

		// The embedded data is only read when every header field has its expected value
		boolean enable = true;
		// Because the checks form an else-if chain, only the first mismatch is logged; the record
		// is still returned with its header filled in.
		if (result.getChannels() != 1128680791) {
			Logger2.logInfo(StringUtils2.concatAll("WmfEscapeEnhancedMetafile.CommentIdentifier = 0x", IntConversions.formatIntPattern(result.getChannels(), "X4"), ", must be 0x", IntConversions.formatIntPattern(1128680791, "X4")));
			enable = false;
		} else if (result.getWidth() != 1) {
			Logger2.logInfo(StringUtils2.concatAll("WmfEscapeEnhancedMetafile.CommentType = 0x", IntConversions.formatIntPattern(result.getWidth(), "X4"), ", must be 0x", IntConversions.formatIntPattern(1, "X4")));
			enable = false;
		} else if (result.getOffsetX() != 65536) {
			Logger2.logInfo(StringUtils2.concatAll("WmfEscapeEnhancedMetafile.Version = 0x", IntConversions.formatIntPattern(result.getOffsetX(), "X4"), ",  must be 0x", IntConversions.formatIntPattern(65536, "X4")));
			enable = false;
		} else if (result.getPlanes() != 0) {
			Logger2.logInfo(StringUtils2.concatAll("WmfEscapeEnhancedMetafile.Flags = 0x", IntConversions.formatIntPattern(result.getPlanes(), "X4"), ",  must be 0x", IntConversions.formatIntPattern(0, "X4")));
			enable = false;
		}

		result.setHasPalette(enable);
		// hasPalette records whether the payload is read. It stays true only if every check passed
		// and the declared length is at most 8192; a length of 9000, for example, leaves it false
		// and consumes no further bytes.
		result.setHasPalette(!(!result.hasPalette() || (result.getDpi() > 8192)));
		if (result.hasPalette()) {
			// When this is skipped, palette is not set and the payload bytes stay unread by this
			// method.
			result.setPalette(reader.readBytes(result.getDpi()));
		}

		return result;
	}

	@Override
	public void write(RawBlock rawRecord, RecordWriter writer) {
		// A null result is treated as a record of the wrong type and becomes an ArgumentException
		// naming both classes.
		ImageHeader enhancedMetafileRecord = Conversions.castNullable(rawRecord, ImageHeader.class);
		if (enhancedMetafileRecord == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(rawRecord).getName()));
		}

		// A null palette counts as zero bytes, so a record whose payload was skipped on read can
		// still be written.
		int length = (enhancedMetafileRecord.getPalette() == null) ? 0 : enhancedMetafileRecord.getPalette().length;
		// The size word counts the bytes after itself: eight 4-byte ints plus one 2-byte word make
		// 34, plus the payload, so a 100-byte payload gives 134.
		writer.writeWord(length + 34);
		writer.writeInt(enhancedMetafileRecord.getChannels());
		writer.writeInt(enhancedMetafileRecord.getWidth());
		writer.writeInt(enhancedMetafileRecord.getOffsetX());
		writer.writeWord(enhancedMetafileRecord.getHeight());
		writer.writeInt(enhancedMetafileRecord.getPlanes());
		writer.writeInt(enhancedMetafileRecord.getComponentCount());
		// The length field is taken from the actual array rather than from getDpi, keeping it
		// equal to the bytes written after the header.
		writer.writeInt(length);
		writer.writeInt(enhancedMetafileRecord.getRowPadding());
		writer.writeInt(enhancedMetafileRecord.getStride());
		if (length > 0) {
			writer.writeBytes(enhancedMetafileRecord.getPalette());
		}
	}
}
