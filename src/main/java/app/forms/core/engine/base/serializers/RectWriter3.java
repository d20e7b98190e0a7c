/*
 * Writes an IntRectangle as four 32-bit integers, in the order x, y, width, height.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;

final class RectWriter3 extends Registry.Writer {
	@Override
	public final void invoke(Object data, BinaryWriter writer) {
		IntRectangle rect = Conversions.requireValue(data, IntRectangle.class);
		// Keep this order in step with RectReader3, which passes the four values to the
		// IntRectangle constructor by position; swapping any pair breaks round trips.
		writer.writeInt32(rect.getX());
		writer.writeInt32(rect.getY());
		writer.writeInt32(rect.getWidth());
		writer.writeInt32(rect.getHeight());
	}
}
