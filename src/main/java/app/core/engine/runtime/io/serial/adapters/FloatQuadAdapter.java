/*
 * Serializes a Bounds as a presence flag followed by four floats and an int mode. A null value
 * writes only a false flag and reads back as null. The read side must consume fields in exactly
 * the order the write side emits them.
 */
package app.core.engine.runtime.io.serial.adapters;

import app.library.core.engine.components.impl.serialization.Codec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import imaging.internal.core.formats.model.Bounds;

public class FloatQuadAdapter implements Codec {
    @Override
    public final void write(Object value, BinaryWriter builtInFile) {
        // The flag comes first so that read can tell a null value from a Bounds without consuming
        // any further bytes.
        builtInFile.writeBoolean(value != null);
        if (value == null) {
            return;
        }

        Bounds typedValue = (Bounds) value;
        // The field order is minY, maxX, minX, maxY, then mode. For example, minY=1, maxX=4,
        // minX=0, maxY=3 goes out as 1, 4, 0, 3, so read relies on this exact order.
        builtInFile.writeFloat(typedValue.getMinY());
        builtInFile.writeFloat(typedValue.getMaxX());
        builtInFile.writeFloat(typedValue.getMinX());
        builtInFile.writeFloat(typedValue.getMaxY());
        builtInFile.writeInt32(typedValue.getMode());
    }

    @Override
    public final Object read(BinaryReader builtInFile) {
        if (!builtInFile.readBoolean())
            return null;
        // These reads mirror write's order. Swapping any two would silently exchange coordinates,
        // because all four are floats.
        float minY = builtInFile.readFloat();
        float maxX = builtInFile.readFloat();
        float minX = builtInFile.readFloat();
        float maxY = builtInFile.readFloat();
        int mode = builtInFile.readInt32();

        Bounds newObj = new Bounds();
        newObj.setMinY(minY);
        newObj.setMaxX(maxX);
        newObj.setMinX(minX);
        newObj.setMaxY(maxY);
        newObj.setMode(mode);
        return newObj;
    }
}
