/*
 * Builds an IntRectangle from four consecutive 32-bit integers, read as left, top, width and
 * height, the same order in which RectWriter3 writes x, y, width and height.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class RectReader3 extends Registry.Reader {
	@Override
	public final Object invoke(BinaryReader reader) {
		int left = reader.readInt32();
		int top = reader.readInt32();
		int width = reader.readInt32();
		int height = reader.readInt32();
		return new IntRectangle(
				left,
				top,
				width,
				height
		);
	}
}
