package app.forms.core.io.format.codecs;

import app.forms.imaging.drawing.Box;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/**
 * Box is serialized as six floats in min X, Y, Z then max X, Y, Z order.
 */
public final class HeaderCodec3 {


    /**
     * Argument evaluation is left to right, so the six reads follow the written field order.
     */
    public static Box read(BinaryReader r) {
         return new Box(
                r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat(), r.readFloat()
         );
    }

    public static void write(Box n, BinaryWriter w) {
        w.writeFloat(n.getMinX());
        w.writeFloat(n.getMinY());
        w.writeFloat(n.getMinZ());
        w.writeFloat(n.getMaxX());
        w.writeFloat(n.getMaxY());
        w.writeFloat(n.getMaxZ());
    }
}
