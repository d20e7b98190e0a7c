/*
 * Base for character-map tables whose entries sit in a TreeMap ordered by each key's numeric
 * value. readTable seeks to the table offset and reads a 16-bit format number. It then hands the
 * reader to the format 1 or format 2 handler set through the setters, and any other format throws.
 * Subclasses add entries through putEntry and supply the table name used in error messages.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import java.util.Comparator;
import java.util.TreeMap;

public abstract class CharacterMapTable extends TableBase {
	CharacterMapTable(long offset, long length, String encoding) {
		super(offset, length);
		initEntries(encoding);
	}

	CharacterMapTable(long offset, String encoding) {
		super(offset);
		initEntries(encoding);
	}

	protected TreeMap<ValueNode, Integer> entries;

	private Format1Handler format1Handler;

	private Format2Handler format2Handler;

	private boolean strict;

	protected int format;

	/**
	 * Both constructors call this, so entries exist before any read; strict starts false.
	 */
	private void initEntries(String enc) {
		entries = new TreeMap<ValueNode, java.lang.Integer>(
				new EncodingComparator(enc));
		strict = false;
	}

	@Override
	void readTable(FontDataInput binaryReader, Class<? extends Object> type) {
		binaryReader.seek(
				app.forms.core.util.base.Coercions.toLong(offset, 10));
		format = app.forms.core.util.base.Coercions.toIntSafe(
				binaryReader.readUnsignedShort(), 8);
		// If no handler is set, a format 1 or 2 table is accepted but nothing past the format
		// number is read.
		if ((format == 1)) {
			if (format1Handler != null) {
				format1Handler.read(binaryReader);
			}

		} else if ((format == 2)) {
			if (format2Handler != null) {
				format2Handler.read(binaryReader);
			}

		} else {
			throw new TableFormatException(
					app.forms.common.runtime.interop.system.core.StringUtils2.format(
							"Incorrect format number({0}) for table of type {1}",
							app.forms.core.util.base.Coercions.unwrap(Integer.valueOf(format)),
							getTableName()));
		}

	}

	/**
	 * An ArgumentOutOfRangeException from the map is rethrown as InvalidEntryException naming the
	 * key and table unless strict is set, in which case the entry is silently skipped.
	 */
	protected final void putEntry(ValueNode key,
			int value) {
		try {
			entries.put(key, value);
		} catch (app.forms.runtime.core.system.ArgumentOutOfRangeException ex) {
			if (!strict) {
				throw new InvalidEntryException(key,
						getTableName(), ex);
			}

		}
	}

	protected abstract String getTableName();

	final void setFormat1Handler(Format1Handler value) {
		format1Handler = value;
	}

	final void setFormat2Handler(Format2Handler value) {
		format2Handler = value;
	}

	abstract static class Format1Handler
			extends
				app.forms.runtime.core.system.TimeSpanFormatter {
		public abstract void read(FontDataInput r);
	}

	abstract static class Format2Handler
			extends
				app.forms.runtime.core.system.TimeSpanFormatter {
		public abstract void read(FontDataInput r);
	}

	/**
	 * Orders keys by subtracting their NumberValue values, so every key must be a NumberValue or
	 * the cast throws.
	 */
	public static class EncodingComparator implements Comparator<ValueNode> {
		public int compare(ValueNode leftKey, ValueNode rightKey) {
			return (((NumberValue) leftKey).getValue() - ((NumberValue) rightKey).getValue());
		}

		public EncodingComparator(String encoding) {

		}
	}
}
