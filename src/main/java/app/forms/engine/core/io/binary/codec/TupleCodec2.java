/*
 * Reads and writes a `Box` as six floats (24 bytes) in the order scaleX, skewY, skewX, scaleY,
 * transX, transY. Java evaluates constructor arguments left to right, so the `Box` constructor
 * must take its parameters in that order for a round trip.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.imaging.drawing.Box;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

public final class TupleCodec2 {
    public static Box readTuple(BinaryReader r) {
        return new Box(r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat());
    }

    public static void writeTuple(BinaryWriter w, Box tuple) {
        w.writeFloat(tuple.getScaleX());
        w.writeFloat(tuple.getSkewY());
        w.writeFloat(tuple.getSkewX());
        w.writeFloat(tuple.getScaleY());
        w.writeFloat(tuple.getTransX());
        w.writeFloat(tuple.getTransY());
    }
}
