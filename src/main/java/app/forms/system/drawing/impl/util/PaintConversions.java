/*
 * Converts colours between the library Color2 and the geometry Color2. Transparent library colours
 * become Color2.EMPTY and others are rebuilt from their packed value, while the reverse direction
 * passes the ARGB value straight through.
 */
package app.forms.system.drawing.impl.util;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public final class PaintConversions {
	public static Color2[] toPaintArray(app.forms.lib.common.graphics.core.drawing.Color2[] colors) {
		Color2[] paintArray = ((Color2[])
				ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Color2.class), colors.length)));

		// Each slot is filled by copyTo into the object the new array already holds, one per input
		// colour.
		for (int i = 0; i < paintArray.length; ++i) {
			(colors[i].isTransparent() ? Color2.EMPTY : Color2.fromPacked(colors[i].getValue())).copyTo(paintArray[i]);
		}

		return paintArray;
	}

	public static app.forms.lib.common.graphics.core.drawing.Color2 wrapPaint(Color2 paint) {
		return new app.forms.lib.common.graphics.core.drawing.Color2(paint.getArgb());
	}

	public static Color2 unwrapPaint(app.forms.lib.common.graphics.core.drawing.Color2 color) {
		return color.isTransparent() ? Color2.EMPTY : Color2.fromPacked(color.getValue());
	}
}
