package app.forms.core.io.format.codecs;

import app.forms.imaging.drawing.Box;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;

/**
 * Box (a matrix) is serialized as six floats: scale X, skew Y, skew X, scale Y, then the
 * translation X and Y, the order of its constructor.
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
        w.writeFloat(n.getScaleX());
        w.writeFloat(n.getSkewY());
        w.writeFloat(n.getSkewX());
        w.writeFloat(n.getScaleY());
        w.writeFloat(n.getTransX());
        w.writeFloat(n.getTransY());
    }
}
