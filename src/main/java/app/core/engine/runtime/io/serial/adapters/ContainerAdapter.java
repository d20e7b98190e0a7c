/*
 * Serializes a PageNode to a binary stream and rebuilds it. After a presence flag it writes the
 * index as a 32-bit integer, then five nested values, each handed to the codec the Registry
 * resolves for its declared type. read consumes the same fields in exactly the order write
 * produces them, and only after that does it construct the PageNode and set each field. The two
 * methods therefore share one wire layout: adding, removing or reordering a field in one without
 * the other shifts every later read in the stream.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import imaging.internal.core.formats.model.ImageInfo;
import imaging.internal.core.formats.model.LayoutInfo;
import imaging.internal.core.formats.model.ModelValue;
import imaging.internal.core.formats.model.PageNode;
import app.forms.imaging.drawing.Box;

public class ContainerAdapter implements Codec{

	@Override
	public final void write(Object value, BinaryWriter buffer) {
		// a leading flag tells the reader whether a value follows
		buffer.writeBoolean(value != null);
		if (value == null) {
			return;
		}
		PageNode object = (PageNode) value;
		buffer.writeInt32(object.getIndex());
		Codec codec;
		// Footer and header share the ModelValue codec, so footer must come first here and in
		// read; swapping them would swap the two values on load.
		codec = Registry.resolveCodec(Conversions.getTypeInfo(ModelValue.class));
		codec.write(object.getFooter(), buffer);
		codec.write(object.getHeader(), buffer);
		// The layout goes through the ImageInfo codec and the style through the LayoutInfo codec,
		// and read casts each result back to those same types.
		codec = Registry.resolveCodec(Conversions.getTypeInfo(ImageInfo.class));
		codec.write(object.getLayout(), buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(LayoutInfo.class));
		codec.write(object.getStyle(), buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(Box.class));
		codec.write(object.getRenderer(), buffer);
	}

	@Override
	public final Object read(BinaryReader buffer) {
		if (!buffer.readBoolean()) {
			return null;
		}
		int index = buffer.readInt32();
		Codec codec;
		codec = Registry.resolveCodec(Conversions.getTypeInfo(ModelValue.class));
		ModelValue footer = (ModelValue) codec.read(buffer);
		ModelValue header = (ModelValue) codec.read(buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(ImageInfo.class));
		ImageInfo layout = (ImageInfo) codec.read(buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(LayoutInfo.class));
		LayoutInfo style = (LayoutInfo) codec.read(buffer);
		codec = Registry.resolveCodec(Conversions.getTypeInfo(Box.class));
		Box renderer = (Box) codec.read(buffer);
		PageNode object = new PageNode();
		object.setIndex(index);
		object.setFooter(footer);
		object.setHeader(header);
		object.setLayout(layout);
		object.setStyle(style);
		object.setRenderer(renderer);
		return object;
	}

}
