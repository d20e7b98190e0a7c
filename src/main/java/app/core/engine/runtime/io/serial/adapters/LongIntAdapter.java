/*
 * Serializes a ModelValue as a presence flag, its value as an unsigned 32-bit field, and its kind
 * as an Int32. A null value is written as a lone false flag and read back as null.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.library.core.engine.components.impl.serialization.Codec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import imaging.internal.core.formats.model.ModelValue;

public class LongIntAdapter implements Codec {
    @Override
    public final void write(Object value, BinaryWriter builtInFile) {
        builtInFile.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        ModelValue typedValue = (ModelValue) value;
        // The value goes out unsigned, which is why read gets it back through readUInt32 into a
        // long.
        builtInFile.writeUInt32(typedValue.getValue());
        builtInFile.writeInt32(typedValue.getKind());
    }

    @Override
    public final Object read(BinaryReader builtInFile) {
        if (!builtInFile.readBoolean()) {
            return null;
        }

        // Value must be read before kind to match the write order.
        long value = builtInFile.readUInt32();
        int kind = builtInFile.readInt32();
        ModelValue newObj = new ModelValue();
        newObj.setValue(value);
        newObj.setKind(kind);
        return newObj;
    }
}
