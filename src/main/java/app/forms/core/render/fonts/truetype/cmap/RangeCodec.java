/*
 * Maps one contiguous run of codes to glyphs. read skips two long header fields, then reads base,
 * count and count glyph values. lookupCode returns values[codePoint - base] for codes in [base,
 * base + count) and 0 otherwise. For example, with base 0x20 and values {5,6,7}, '!' gives 6.
 * createCmap walks from base and adds every nonzero result with its metrics.
 */
package app.forms.core.render.fonts.truetype.cmap;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.rendering.base.fonts.GlyphMap;
import app.forms.core.rendering.base.fonts.CharProperty;
import app.forms.core.rendering.base.fonts.FontTableBuilder;
import app.forms.core.rendering.base.fonts.MetricsTable;
import app.forms.core.rendering.base.fonts.Point2;
import app.forms.core.rendering.base.fonts.CmapTable;
import app.forms.engine.drawing.impl.util.DataReader;

public class RangeCodec extends CmapSubtable {

	private long base;
	private long count;

	private int[] values;

	public RangeCodec(int platformID, int encodingID, FontTableBuilder parent) {
		super(platformID, encodingID, parent);
	}

	@Override
	public GlyphMap createCmap(MetricsTable metricsTable) {
		GlyphMap cmap = new GlyphMap(((CmapTable) getTable()).hasUnicodeSubtable());
		char codePoint = (char) this.base;
		// The bound includes base + count, one past the run, but lookupCode returns 0 there, so
		// nothing is added.
		while ((long) codePoint <= Conversions.toLong(Conversions.toLong(base, 10) + Conversions.toLong(count, 10), 10)) {
			int backup = lookupCode(codePoint);
			if (backup != 0) {
				Point2 entry = metricsTable.getEntry(backup);
				CharProperty glyph = new CharProperty(codePoint, backup, entry.position & 0xffff, entry.weight);
				cmap.addGlyph(glyph);
				if (glyph.getValue() == 0) {
					cmap.setDefaultGlyph(glyph);
				}
			}
			// Stopping at Character.MAX_VALUE keeps the char increment from wrapping to 0 and
			// looping forever.
			if (codePoint == Character.MAX_VALUE) {
				break;
			}
			codePoint++;
		}
		return cmap;
	}

	public int lookupCode(char codePoint) {
		if (codePoint >= Conversions.toLong(base, 10)
				&& codePoint < Conversions.toLong(Conversions.toLong(base, 10) + Conversions.toLong(count, 10), 10)) {
			return Conversions.toInt(values[(int) (codePoint - Conversions.toLong(base, 10))], 8);
		}
		return 0;
	}

	@Override
	public void read(DataReader file) {
		file.readLong();
		file.readLong();
		base = file.readLong();
		count = file.readLong();

		// values is sized from count, so lookupCode's index stays within it for any code inside
		// the run.
		values = new int[(int) Conversions.toLong(count, 10)];
		for (int i = 0; i < Conversions.toLong(count, 10); i++) {
			values[i] = file.readInt();
		}
		super.read(file);
	}
}
