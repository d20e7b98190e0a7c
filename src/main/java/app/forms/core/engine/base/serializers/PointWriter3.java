/*
 * Serializes a Dimension as two 32-bit integers, width first and then height, after passing the
 * incoming object through requireValue.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;

final class PointWriter3 extends Registry.Writer {
	@Override
	public final void invoke(Object data, BinaryWriter writer) {
		Dimension rect = Conversions.requireValue(data, Dimension.class);
		// Width must precede height, because a matching reader reads the two values in this order.
		writer.writeInt32(rect.getWidth());
		writer.writeInt32(rect.getHeight());
	}
}
