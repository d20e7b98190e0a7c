package app.imaging.engine.image.raster.base.RuleFactories;

import app.forms.port.system.core.io.BinaryReader;

/**
 * Reads the parameters of an EMF+ color lookup table effect: four tables of 256 bytes, for the
 * blue, green, red and alpha channels in that order.
 */
public final class ColorTableCodec {

    private static final int TABLE_SIZE = 256;

    private ColorTableCodec() {
    }

    /**
     * Returns the tables indexed blue, green, red, alpha; each maps a channel value to its new
     * value.
     */
    public static byte[][] read(BinaryReader reader) {
        // Tables are read in stream order, so index 0 is blue and index 3 is alpha. Reading
        // consumes 4 x 256 = 1024 bytes.
        byte[][] tables = new byte[4][];
        for (int i = 0; i < tables.length; i++) {
            tables[i] = reader.readBytes(TABLE_SIZE);
        }
        return tables;
    }
}
