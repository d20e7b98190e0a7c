package app.forms.core.engine.imaging.internal.scan;

/**
 * The quantization tables one JPEG writing pass used, kept so a later pass can rebuild its
 * tables from them. Each table holds 64 values in the order they are written.
 */
public class ScanSource {
    private final byte[][] tables;
    private final ScanSource prev;

    /**
     * The tables array and the previous source are kept as given, not copied.
     */
    public ScanSource(byte[][] tables, ScanSource prev) {
        this.tables = tables;
        this.prev = prev;
    }

    /** Number of tables kept. */
    public int getCount() {
        return tables.length;
    }

    /** The table at the given index (unsigned). */
    public byte[] getTable(byte index) {
        // The mask reads the byte as 0 to 255, so (byte) -1 selects table 255 instead of a
        // negative index.
        return tables[index & 0xFF];
    }

    /** The source this one was taken over from; null for the first pass. */
    public ScanSource getPrev() {
        return prev;
    }
}
