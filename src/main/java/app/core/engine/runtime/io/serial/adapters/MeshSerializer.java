package app.core.engine.runtime.io.serial.adapters;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.internal.core.formats.model.ImageInfo;
import imaging.internal.core.formats.model.ModelValue;

/**
 * Represents the serialization of the {@see @ImageInfo } instances.
 */
public class MeshSerializer implements Codec {

    /**
     * Writes the serialized value to the specified {@see @BinaryWriter }.
     *
     * @param value  The value to serialize.
     * @param writer The writer that is used to write the values of the specified {@code @value}.
     */
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null)
            return;
        // The fields are written in a fixed order with no type name, so read must consume exactly
        // the same sequence of widths.
        ImageInfo info = (ImageInfo) value;
        writer.writeFloat(info.getScale());
        // Length and offset go out as unsigned 32-bit values and are read back into longs, so
        // values from 0 to 4294967295 survive intact.
        writer.writeUInt32(info.getLength());
        writer.writeUInt32(info.getOffset());
        Registry.resolveCodec(Conversions.getTypeInfo(ModelValue[].class)).write(info.getPages(), writer);
        // These six fields are written as signed 16-bit values but read back as unsigned, so a
        // negative value such as -1 returns as 65535.
        writer.writeInt16(info.getIndex());
        writer.writeInt16(info.getId());
        Registry.resolveCodec(Conversions.getTypeInfo(float[].class)).write(info.getValues(), writer);
        writer.writeInt16(info.getCount());
        writer.writeInt16(info.getFlags());
        writer.writeInt16(info.getSize());
        writer.writeInt16(info.getWidth());
        // Type is the only trailing field kept as a signed 32-bit value on both sides.
        writer.writeInt32(info.getType());
    }

    /**
     * Reads the type-specific value from the specified {@see @BinaryReader }.
     *
     * @param reader The reader that is used to read the property's value.
     */
    @Override
    public final Object read(BinaryReader reader) {
        // A false presence flag marks a null value; no fields follow it.
        if (reader.readBoolean() == false) return null;
        float scale = reader.readFloat();
        long length = reader.readUInt32();
        long offset = reader.readUInt32();
        ModelValue[] pages = Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(ModelValue[].class)).read(reader), ModelValue[].class);
        int index = reader.readUInt16();
        int id = reader.readUInt16();
        float[] values = Conversions.cast(Registry.resolveCodec(Conversions.getTypeInfo(float[].class)).read(reader), float[].class);
        int count = reader.readUInt16();
        int flags = reader.readUInt16();
        int size = reader.readUInt16();
        int width = reader.readUInt16();
        int type = reader.readInt32();
        ImageInfo info = new ImageInfo();
        info.setScale(scale);
        info.setLength(length);
        info.setOffset(offset);
        info.setPages(pages);
        info.setIndex(index);
        info.setId(id);
        info.setValues(values);
        info.setCount(count);
        info.setFlags(flags);
        info.setSize(size);
        info.setWidth(width);
        info.setType(type);
        return info;
    }
}
