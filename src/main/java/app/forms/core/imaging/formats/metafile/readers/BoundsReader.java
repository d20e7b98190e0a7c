package app.forms.core.imaging.formats.metafile.readers;

import app.forms.graphics.vector.format.records.ColorVectorRecord;
import app.forms.port.system.core.io.BinaryReader;

/**
 * Reads the colour balance effect's parameters: three ints (cyan-red, magenta-green and
 * yellow-blue), in that order.
 */
public class BoundsReader {
    public static ColorVectorRecord readBounds(BinaryReader reader) {
        ColorVectorRecord balance = new ColorVectorRecord();
        // The order is fixed: A is cyan-red, B magenta-green, C yellow-blue, each a 32-bit int.
        balance.setChannelA(reader.readInt32());
        balance.setChannelB(reader.readInt32());
        balance.setChannelC(reader.readInt32());
        return balance;
    }
}
