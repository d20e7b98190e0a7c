/*
 * Base type for one TIFF directory entry. readField reads the tag, type and count, asks
 * ProcessorRegistry for a subclass keyed by type and tag, and falls back to UndefinedValue; the
 * subclass then reads its own value. write emits tag, data type and count, then hands off to the
 * subclass's writeValues. equals and hashCode compare the full stored code, while compareTo and
 * getTag use only its low 16 bits. copy relies on newInstance plus copyFieldsTo, which subclasses
 * extend to carry their values.
 */
package app.forms.imaging.tiff;

import app.core.lib.engine.exceptions.PdfRuntimeException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.core.imaging.tiff.FieldType;
import app.forms.core.imaging.tiff.TiffTag;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.tiff.values.UndefinedValue;
import app.forms.imaging.core.BitFlags;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.CodePoints;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TransformRecord;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.sdk.core.imaging.processing.ProcessorRegistry;

public abstract class TiffField implements Comparable {
	/**
	 * Holds the tag read from the entry, assigned in readField after construction.
	 */
	private int typeCode;
	protected TiffField(int code) {
		this.typeCode = code;
	}
	public static TiffField readField(BinaryReader dataStream, long offset) {
		if (dataStream == null) {
			throw new ArgumentNullException("dataStream");
		}
		// entry layout: tag and type (two shorts), then count, then the value or its offset
		int[] tmp = dataStream.readUnsignedShorts(offset, 2L);
		// After the two shorts; the count is read here and pos advances 4 more to the
		// value-or-offset slot at offset + 8.
		long pos = offset + 4L;
		int tag = tmp[0];
		int type = tmp[1];
		long count = dataStream.readLong(pos);
		pos += 4L;
		TiffField value;
		try {
			// Returns null for type and tag pairs it has no subclass for.
			value = ProcessorRegistry.create(type, tag);
			if (value == null) {
				// For unknown pairs the raw value-or-offset word is handed to UndefinedValue,
				// which is then skipped by readValue below.
				long longTag = dataStream.readLong(pos);
				value = new UndefinedValue(dataStream, type, tag, count, longTag);
			}
			// Overrides whatever code the subclass constructor set.
			value.typeCode = tag;
			if (!Conversions.isInstanceOf(value, UndefinedValue.class)) {
				// The count is treated as unsigned 32 bits: a count read as -1 is passed as
				// 4294967295.
				value.readValue(dataStream, pos, count & 4294967295L);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Throwable e) {
			throw new XmpException(StringUtils2.concatAll("InstantiationException for tag type : ", CodePoints.formatCodePoint(type), ". ", e.getMessage()), e);
		}
		return value;
	}
	public abstract Object getValue();
	public abstract long getCount();
	public final int getTag() {
		// Keeps the low 16 bits: a code of 0x10100 gives tag 0x100 (256).
		return this.typeCode & 65535;
	}
	public final int getTypeCode() {
		return this.typeCode;
	}
	public final TiffField copy() {
		TiffField tmpField = this.newInstance();
		this.copyFieldsTo(tmpField);
		return tmpField;
	}
	protected abstract void readValue(BinaryReader dataStream, long offset, long count);
	public final boolean hasValues() {
		// Uses only the low 32 bits of the count, so a count of 0x100000000 counts as having no
		// values.
		return (this.getCount() & 4294967295L) > 0L;
	}
	protected abstract TiffField newInstance();
	public abstract void setValue(Object value);
	public abstract int getDataType();
	protected void copyFieldsTo(TiffField field) {
		// Copies only the code; subclasses copy their value by overriding this.
		field.typeCode = this.typeCode;
	}
	@Override
	public int compareTo(Object obj) {
		TiffField op = (TiffField) obj;
		if (op == null) {
			// Casting null succeeds, so a null argument reaches this check and throws here.
			throw new ArgumentException("Expected TiffDataType type.");
		} else {
			// Orders by tag alone: codes 0x10100 and 0x100 compare as 0, yet equals returns false
			// because the full codes differ.
			return (this.typeCode & 65535) - (op.typeCode & 65535);
		}
	}
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TiffField)) {
			return false;
		} else {
			TiffField other = (TiffField) obj;
			return this.typeCode == other.typeCode;
		}
	}
	@Override
	public int hashCode() {
		return this.typeCode;
	}
	public abstract long computeSize(DataWriter dataStream);
	public abstract long getByteLength();
	public final void write(DataWriter dataStream, long offset) {
		if (dataStream == null) {
			throw new ArgumentNullException("dataStream");
		} else {
			try {
				// Writes the header in entry order: tag, data type, count, then the values. The
				// offset is passed on for data that does not fit inline.
				dataStream.writeShort(this.typeCode);
				dataStream.writeShort(this.getDataType());
				dataStream.writeUnsignedInt(this.getCount());
				this.writeValues(dataStream, offset);
			} catch (RuntimeException ex) {
				// Any runtime failure is rethrown with the data type's name and the original
				// message.
				throw new PdfRuntimeException(StringUtils2.concatAll("Unable to Write values for ", BitFlags.nameOf(FieldType.class, this.getDataType()), " Message : ", ex.getMessage()));
			}
		}
	}
	@Override
	public String toString() {
		Object o = this.getValue();
		String valueString;
		// Array values are shown as {a, b, c}; the closing brace is added with the last element.
		if (o instanceof ArrayBase) {
			TextBuilder buf = new TextBuilder();
			buf.append('{');
			ArrayBase array = (ArrayBase) o;
			int length = array.getTotalLength();
			for (int i = 0; i < length; ++i) {
				if (i < length - 1) {
					buf.appendFormat("{0}, ", array.getElementAt(i));
				} else {
					buf.appendObject(array.getElementAt(i));
					buf.append('}');
				}
			}
			valueString = buf.toString();
		} else {
			valueString = this.getValue() != null ? this.getValue().toString() : null;
		}
		// The tag name uses only the low 16 bits of the code, matching getTag.
		return StringUtils2.concatAll("Tag: ", BitFlags.nameOf(TiffTag.class, this.typeCode & 65535), " Type: ", BitFlags.toFlagString(FieldType.class, this.getDataType()), " Count: ", TransformRecord.toString(this.getCount()), " Value: ", valueString);
	}
	protected abstract void writeValues(DataWriter dataStream, long offset);
}
