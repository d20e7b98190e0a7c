/*
 * Reads and writes a Dimensions as two 32-bit ints, rows then columns, in the same order in both
 * methods.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.records.Dimensions;

public final class TupleCodec {

    public static Dimensions readTuple(BinaryReader reader) {
        final Dimensions tuple = new Dimensions();
        // Rows come before columns, and changing only one side would transpose every tuple on the
        // next read.
        tuple.setRows(reader.readInt32());
        tuple.setColumns(reader.readInt32());
        return tuple;
    }

    public static void writeTuple(BinaryWriter writer, Dimensions tuple) {
        writer.writeInt32(tuple.getRows());
        writer.writeInt32(tuple.getColumns());
    }
}
