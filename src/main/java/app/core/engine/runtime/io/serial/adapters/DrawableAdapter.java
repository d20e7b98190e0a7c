/*
 * Serializes a LayoutInfo as a presence flag, then two nested objects written by Registry-resolved
 * codecs, then raw primitives: five floats with a 32-bit tag among them, and two booleans. read
 * reads everything back in the identical sequence into locals. It builds the LayoutInfo only after
 * the whole record is consumed, so a read that throws partway returns no half-filled object.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.media.model.DataRecord;
import app.forms.core.model.SettingsHolder;
import imaging.internal.core.formats.model.LayoutInfo;

public class DrawableAdapter implements Codec{

	@Override
	public final void write(Object value, BinaryWriter buffer) {
		// a leading flag tells the reader whether a value follows
		buffer.writeBoolean(value != null);
		if (value == null) {
			return;
		}
		LayoutInfo object = (LayoutInfo) value;
		Codec codec;
		codec = Registry.resolveCodec(Conversions.getTypeInfo(DataRecord.class));
		codec.write(object.getBorder(), buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(SettingsHolder.class));
		codec.write(object.getContent(), buffer);
		// The primitives go out in the order left, top, bottom, tag, zoom, right rather than
		// grouped by kind. The stream carries no field labels, so read must follow this exact
		// order; a mismatch misassigns values and shifts every field after it.
		buffer.writeFloat(object.getLeft());
		buffer.writeFloat(object.getTop());
		buffer.writeFloat(object.getBottom());
		buffer.writeInt32(object.getTag());
		buffer.writeFloat(object.getZoom());
		buffer.writeFloat(object.getRight());
		buffer.writeBoolean(object.isVisible());
		buffer.writeBoolean(object.isEnabled());
	}

	@Override
	public final Object read(BinaryReader buffer) {
		if (!buffer.readBoolean()) {
			return null;
		}
		Codec codec;
		codec = Registry.resolveCodec(Conversions.getTypeInfo(DataRecord.class));
		DataRecord border = (DataRecord) codec.read(buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(SettingsHolder.class));
		SettingsHolder content = (SettingsHolder) codec.read(buffer);
		float left = buffer.readFloat();
		float top = buffer.readFloat();
		float bottom = buffer.readFloat();
		int tag = buffer.readInt32();
		float zoom = buffer.readFloat();
		float right = buffer.readFloat();
		boolean visible = buffer.readBoolean();
		boolean enabled = buffer.readBoolean();
		LayoutInfo object = new LayoutInfo();
		object.setBorder(border);
		object.setContent(content);
		object.setLeft(left);
		object.setTop(top);
		object.setBottom(bottom);
		object.setTag(tag);
		object.setZoom(zoom);
		object.setRight(right);
		object.setVisible(visible);
		object.setEnabled(enabled);
		return object;
	}

}
