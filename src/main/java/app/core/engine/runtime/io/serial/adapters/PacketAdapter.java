/*
 * Serializes a GraphicsState as a presence flag, six primitive fields, then four nested values
 * whose codecs are looked up in the Registry by type. read mirrors write field for field and only
 * then constructs the GraphicsState, so the two methods must change together to keep the layout
 * aligned.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.media.model.FloatValueNode;
import imaging.internal.core.formats.model.GraphicsState;
import imaging.internal.core.formats.model.ModelValue;

public class PacketAdapter implements Codec{

	@Override
	public final void write(Object value, BinaryWriter buffer) {
		// a leading flag tells the reader whether a value follows
		buffer.writeBoolean(value != null);
		if (value == null) {
			return;
		}
		GraphicsState object = (GraphicsState) value;
		// Only the low eight bits of the opacity go into a 32-bit slot. For example, -1 is written
		// as 255, and the byte cast in read turns 255 back into -1.
		buffer.writeInt32(object.getOpacity() & 0xFF);
		buffer.writeInt32(object.getDepth());
		buffer.writeInt32(object.getWeight());
		buffer.writeFloat(object.getRatio());
		buffer.writeFloat(object.getSpacing());
		buffer.writeDouble(object.getPrecision());
		Codec codec;
		codec = Registry.resolveCodec(Conversions.getTypeInfo(ModelValue.class));
		codec.write(object.getTarget(), buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(int[].class));
		codec.write(object.getIndices(), buffer);
		// Primary and secondary share the FloatValueNode codec, so their order here and in read
		// decides which value lands in which field.
		codec = Registry.resolveCodec(Conversions.getTypeInfo(FloatValueNode.class));
		codec.write(object.getPrimary(), buffer);
		codec.write(object.getSecondary(), buffer);
	}

	@Override
	public final Object read(BinaryReader buffer) {
		if (!buffer.readBoolean()) {
			return null;
		}
		// Keeps only the low byte of the 32-bit slot, undoing the mask applied in write.
		byte opacity = (byte) buffer.readInt32();
		int depth = buffer.readInt32();
		int weight = buffer.readInt32();
		float ratio = buffer.readFloat();
		float spacing = buffer.readFloat();
		double precision = buffer.readDouble();
		Codec codec;
		codec = Registry.resolveCodec(Conversions.getTypeInfo(ModelValue.class));
		ModelValue target = (ModelValue) codec.read(buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(int[].class));
		// The int[] codec result is converted with Conversions.cast, with int[].class naming the
		// expected array type.
		int[] indices = Conversions.cast(codec.read(buffer), int[].class);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(FloatValueNode.class));
		FloatValueNode primary = (FloatValueNode) codec.read(buffer);
		FloatValueNode secondary = (FloatValueNode) codec.read(buffer);
		GraphicsState object = new GraphicsState();
		object.setOpacity(opacity);
		object.setDepth(depth);
		object.setWeight(weight);
		object.setRatio(ratio);
		object.setSpacing(spacing);
		object.setPrecision(precision);
		object.setTarget(target);
		object.setIndices(indices);
		object.setPrimary(primary);
		object.setSecondary(secondary);
		return object;
	}

}
