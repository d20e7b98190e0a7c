/*
 * Builds a Pen from a pen record, which is either an IntArrayRecord or an ItemHolder, together
 * with a fallback color reference. For IntArrayRecord, the first int picks the brush. Kind 2 makes
 * a RangeSpan between the record's level color and colorref, kind 6 makes a font built from the
 * record's inner item, and every other kind makes a solid color. Both record types then get their
 * width from computeWidth, a dash phase when that width is zero, and dash, cap and join settings
 * decoded from the capacity flags by the three helpers. Any other record type throws
 * ArgumentOutOfRangeException.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.imaging.records.Gauge;
import app.forms.imaging.records.IntArrayRecord;
import app.forms.imaging.records.ItemHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

public final class PenConverter {
	
	/**
	 * Maps the low flag nibble to the pen's dash style; only values 0 to 4 set it, and any other
	 * value leaves the dash style unchanged.
	 */
	private static void applyPenAlignment(Pen pen, int align) {
		switch (align) {
		case 0:
			pen.setDashStyle(0);
			break;
		case 1:
			pen.setDashStyle(1);
			break;
		case 2:
			pen.setDashStyle(2);
			break;
		case 3:
			pen.setDashStyle(3);
			break;
		case 4:
			pen.setDashStyle(4);
			break;
		}
	}
	
	/**
	 * Returns the record's width as a float; the style argument never changes the result.
	 */
	private static float computeWidth(int penWidth, int penStyle) {
		if (penStyle == 0)
			return penWidth;
		int style = penStyle & 0x10000;
		return penWidth;
	}
	
	public static Pen fromPen(Gauge gVPen, int colorref) {
		if (gVPen == null)
			return null;
		// A capacity of exactly 5 resets the level to 0 on the caller's own record before
		// conversion, so the ItemHolder path below then builds its color from 0.
		if (gVPen.getCapacity() == 5) {
			gVPen.setLevel(0);
		}
		IntArrayRecord iarPen = Conversions
				.castNullable(gVPen,
						IntArrayRecord.class);
		if (iarPen != null) {
			// Dash nibble 5 yields no pen at all; for example, capacity 0x1205 returns null.
			if ((iarPen.getCapacity() & 0xf) == 5)
				return null;
			float width = computeWidth(iarPen.getThirdInt(), iarPen.getCapacity());
			Pen pen;
			// The fourth int is passed to RangeSpan along with the two colors: the record's level
			// and the colorref argument.
			if (iarPen.getFirstInt() == 2) {
				Color2 color1 = new Color2(iarPen
						.getLevel());
				Color2 color2 = new Color2(colorref);
				RangeSpan image = new RangeSpan(
						iarPen.getFourthInt(), color1, color2);
				pen = new Pen(image, width);
			}
			else if (iarPen.getFirstInt() == 6) {
				byte[] buffer = FontTableWriter
						.serializeFont(iarPen.getInnerItem());
				EmbeddedFont image = new EmbeddedFont(buffer, 0);
				pen = new Pen(image, width);
			}
			else {
				pen = new Pen(new Color2(iarPen
						.getLevel()), width);
			}
			// A zero width gets dash phase 1 unless capacity is exactly 5.
			if (width == 0.0F && iarPen.getCapacity() != 5)
				pen.setDashPhase(1.0F);
			// flags: low nibble dash style, 0xf00 end cap, 0xf000 join
			applyPenAlignment(pen, iarPen.getCapacity() & 0xf);
			applyCapStyle(pen, iarPen.getCapacity() & 0xf00);
			applyJoinStyle(pen, iarPen.getCapacity() & 0xf000);
			return pen;
		}
		ItemHolder pimPen2 = Conversions.castNullable(gVPen,
				ItemHolder.class);
		// Records that are neither IntArrayRecord nor ItemHolder throw, and the message names
		// their runtime class.
		if (pimPen2 == null)
			throw new ArgumentOutOfRangeException("pen", StringUtils2
					.concatAll("Unknown pen type: ", ReferenceUtil.classOf(gVPen)
							.getName()));
		// Width here comes from the holder buffer's x coordinate; the remaining steps mirror the
		// IntArrayRecord branch, but with no brush kinds.
		float width = computeWidth(pimPen2.getBuffer().getCoordX(), pimPen2
				.getCapacity());
		Pen pen = new Pen(new Color2(pimPen2
				.getLevel()), width);
		if (width == 0.0F && pimPen2.getCapacity() != 5)
			pen.setDashPhase(1.0F);
		applyPenAlignment(pen, pimPen2.getCapacity() & 0xf);
		applyCapStyle(pen, pimPen2.getCapacity() & 0xf00);
		applyJoinStyle(pen, pimPen2.getCapacity() & 0xf000);
		return pen;
	}
	
	/**
	 * Join bits 0, 0x1000 and 0x2000 set phase index 2, 1 and 0; any other value throws.
	 */
	private static void applyJoinStyle(Pen pen, int joinStyle) {
		switch (joinStyle) {
		case 0:
			pen.setPhaseIndex(2);
			break;
		case 4096:
			pen.setPhaseIndex(1);
			break;
		case 8192:
			pen.setPhaseIndex(0);
			break;
		default:
			throw new ArgumentOutOfRangeException("style",
					"Unknown pen join style.");
		}
	}
	
	/**
	 * Cap bits 0, 0x100 and 0x200 map to 2, 1 and 0, and that one value is applied as both
	 * compound style and join; other values throw before the pen is touched.
	 */
	private static void applyCapStyle(Pen pen, int capStyle) {
		int style;
		switch (capStyle) {
		case 0:
			style = 2;
			break;
		case 256:
			style = 1;
			break;
		case 512:
			style = 0;
			break;
		default:
			throw new ArgumentOutOfRangeException("style",
					"Unknown pen end cap style.");
		}
		pen.setCompoundStyle(style);
		pen.setJoin(style);
	}
}
