/*
 * Reads and writes a Vector as an int32 count followed by two floats, X then Y. Both methods keep
 * this order, so a written vector reads back with the same values.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.Vector;

public final class PairCodec2 {
    public static Vector readPair(final BinaryReader reader) {
        final Vector vector = new Vector();
        vector.setCount(reader.readInt32());
        vector.setX(reader.readFloat());
        vector.setY(reader.readFloat());
        return vector;
    }
    
    public static void writePair(final Vector vector, final BinaryWriter writer) {
        writer.writeInt32(vector.getCount());
        writer.writeFloat(vector.getX());
        writer.writeFloat(vector.getY());
    }
}
