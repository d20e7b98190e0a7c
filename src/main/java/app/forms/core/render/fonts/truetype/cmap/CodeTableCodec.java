/*
 * Reads a two-byte-code cmap subtable and turns it into a glyph map. read must run first: it fills
 * 256 keys in widths, builds one CodeEntry per distinct key, and loads one shared table that spans
 * every entry's slice, starting at baseOffset. lookupCode turns a char into bytes and picks an
 * entry from the first byte's key. It checks the code byte against that entry's range and indexes
 * table relative to baseOffset, then adds delta. createCmap calls lookupCode for all 65536 chars
 * and pairs each hit with its metrics.
 */
package app.forms.core.render.fonts.truetype.cmap;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.common.lang.base.types.Conversions;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.rendering.base.fonts.CharProperty;
import app.forms.core.rendering.base.fonts.CmapTable;
import app.forms.core.rendering.base.fonts.FontTableBuilder;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.rendering.base.fonts.MetricsTable;
import app.forms.core.rendering.base.fonts.Point2;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public class CodeTableCodec extends CmapSubtable {

	private int[] widths;
	private CodeEntry[] entries;
	private int[] table;
	private long baseOffset;

	public CodeTableCodec(int platformID, int encodingID, FontTableBuilder parent) {
		super(platformID, encodingID, parent);
		widths = new int[256];
	}

	@Override
	public GlyphMap createCmap(MetricsTable vertMetricsTable) {
		GlyphMap cmap = new GlyphMap(((CmapTable) getTable()).hasUnicodeSubtable());
		// The break below stops the loop at 65535, since codePoint itself never needs to pass that
		// value.
		for (int codePoint = 0; codePoint <= 65535; codePoint++) {
			int backup;

			// A result of 0 means the char has no glyph, so the metrics lookup only runs for
			// mapped codes.
			if ((backup = lookupCode((char) codePoint)) > 0) {
				Point2 entry = vertMetricsTable.getEntry(backup);
				CharProperty glyph = new CharProperty(
						(char) codePoint,
						backup,
						Conversions.toInt(entry.position, 8),
						entry.weight
				);
				cmap.addGlyph(glyph);
				if (glyph.getValue() == 0) {
					cmap.setDefaultGlyph(glyph);
				}
			}
			if (codePoint >= 65535) {
				break;
			}
		}
		return cmap;
	}

	public int lookupCode(char codePoint) {
		int ind;
		int startCode;
		int codeCount;
		byte[] compatBytes = ByteConverter.shortToBytes((short) codePoint);
		// When isNotBig5 is false, encodeChar's bytes replace the raw high/low bytes of the char.
		if (!isNotBig5()) {
			compatBytes = encodeChar(codePoint);
		}

		// the first byte picks the subheader of a two-byte code; subheader 0 handles single bytes
		byte codeByte = compatBytes[0];
		int subHeader;
		if (compatBytes.length > 1) {
			// The key divided by 8 gives the entry index; for example, key 16 selects entry 2. A
			// key of 0 keeps entry 0 and the first byte itself as the code byte.
			subHeader = widths[codeByte & 0xFF] / 8;
			if (subHeader != 0) {
				codeByte = compatBytes[1];
			}
		} else {
			subHeader = 0;
		}

		// An out-of-range index yields 0, meaning no glyph, instead of throwing.
		if (subHeader < 0 || subHeader >= entries.length) {
			return 0;
		}
		// Works on a copy, so the shared entries array is never changed by a lookup.
		CodeEntry f = entries[subHeader].copy();
		startCode = Conversions.toUnsignedShort(f.startCode, 8);
		codeCount = Conversions.toInt(f.codeCount, 8);
		ind = codeByte & 0xFF;
		int j = 0;
		// Example: startCode 0x40 and codeCount 10 accept bytes 0x40 to 0x49.
		if (startCode <= ind && ind < Conversions.toInt(f.startCode, 8) + codeCount) {
			// offset plus length is where this entry's slice starts in the file, and the
			// difference from baseOffset halved gives its first table slot. For example, if the
			// slice starts 8 bytes past baseOffset and the byte is 0x45, the index is 4 + 5 = 9.
			long tableIndex = (f.offset + (f.length & 0xffffL) - baseOffset) / 2L + (ind - (f.startCode & 0xffffL));
			if (tableIndex < 0 || tableIndex >= table.length) {
				return 0;
			}
			j = table[(int) tableIndex] & 0xffff;
			if (j != 0) {
				// Example: j = 65535 with delta 2 gives 65537 % 65536 = 1.
				j = (j + f.delta) % 65536;
			}
		}
		return j;
	}

	@Override
	public void read(DataReader file) {
		Hashtable2 map;
		// These two header ints are read only to move past them.
		file.readInt();
		file.readInt();

		map = new Hashtable2();
		for (int i = 0; i < 256; i++) {
			widths[i] = Conversions.toInt(file.readInt(), 8);
			// The map serves only to count distinct keys; its values stay null.
			map.put(widths[i], null);
		}

		// one subheader per distinct key
		entries = (CodeEntry[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(CodeEntry.class), map.size()));
		// Starting at the source length makes the first real slice start become the minimum.
		baseOffset = file.getSource().getLength() - 1;
		long tableCount = 0;
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new CodeEntry();
			entries[i].startCode = file.readInt();
			entries[i].codeCount = file.readInt();
			entries[i].delta = file.readShort();
			entries[i].length = file.readInt();
			// offset records the position just after this entry's fields, and lookupCode adds
			// length to it.
			entries[i].offset = file.getSource().getPosition();
			long start = file.getSource().getPosition() + (entries[i].length & 0xffffL);
			// Each code occupies two bytes, so a slice ends codeCount * 2 bytes after its start.
			long end = file.getSource().getPosition() + (entries[i].length & 0xffffL) + ((entries[i].codeCount & 0xffffL) << 1);
			if (start < baseOffset) {
				baseOffset = start;
			}

			if (end > tableCount) {
				tableCount = end;
			}
		}
		// table covers the span from the lowest slice start to the highest slice end, counted in
		// two-byte slots.
		table = new int[(int) ((tableCount - baseOffset) / 2L)];
		file.getSource().seek(baseOffset, 0);
		for (int i = 0; i < table.length; i++) {
			table[i] = file.readInt();
		}
		super.read(file);
	}

	/**
	 * A mutable value holder whose equals compares all five fields; copy gives lookupCode an
	 * independent duplicate.
	 */
	static class CodeEntry extends BaseValueSupplier<CodeEntry> {

		public int startCode;
		public int codeCount;
		public short delta;
		public long offset;
		public int length;

		public CodeEntry() {
		}

		private void copyInto(CodeEntry copy) {
			copy.startCode = this.startCode;
			copy.codeCount = this.codeCount;
			copy.delta = this.delta;
			copy.length = this.length;
			copy.offset = this.offset;
		}

		@Override
		public void setValue2(Object value) {
			this.copyInto((CodeEntry) value);
		}

		@Override
		public Object getValueCopy() {
			return this.copy();
		}

		@Override
		public boolean equals(Object obj) {
			if (ReferenceUtil.refEquals(null, obj)) {
				return false;
			}
			if (ReferenceUtil.refEquals(this, obj)) {
				return true;
			}
			if (!(obj instanceof CodeEntry)) {
				return false;
			}
			CodeEntry objAsCodeEntry = (CodeEntry) obj;
			return objAsCodeEntry.startCode == this.startCode &&
					objAsCodeEntry.codeCount == this.codeCount &&
					objAsCodeEntry.delta == this.delta &&
					objAsCodeEntry.length == this.length &&
					objAsCodeEntry.offset == this.offset;
		}

		@Override
		public int hashCode() {
			return this.codeCount | this.startCode | (this.delta ^ this.length) & (int) this.offset;
		}

		public final CodeEntry copy() {
			CodeEntry copy = new CodeEntry();
			this.copyInto(copy);
			return copy;
		}
	}
}
