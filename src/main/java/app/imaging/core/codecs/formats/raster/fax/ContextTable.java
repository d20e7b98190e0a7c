/*
 * Holds a count, scale and shift triple; BitOutputStream.writeBits uses count as the number of
 * bits and scale as their value. Instances come from factories that give one of two fixed triples,
 * any triple of a caller's array, or a row of the seven-row static table.
 */
package app.imaging.core.codecs.formats.raster.fax;

public class ContextTable {
    private int count;
    private int scale;
    private int shift;

    /**
     * Seven rows of three ints, each laid out as count, scale, shift; every shift in the table is
     * zero.
     */
    private static final int[] table = new int[21];

    static {
        table[0] = 7;
        table[1] = 3;
        table[2] = 0;

        table[3] = 6;
        table[4] = 3;
        table[5] = 0;

        table[6] = 3;
        table[7] = 3;
        table[8] = 0;

        table[9] = 1;
        table[10] = 1;
        table[11] = 0;

        table[12] = 3;
        table[13] = 2;
        table[14] = 0;

        table[15] = 6;
        table[16] = 2;
        table[17] = 0;

        table[18] = 7;
        table[19] = 2;
        table[20] = 0;
    }

    public static ContextTable createDefault() {
        ContextTable ctx = new ContextTable();
        ctx.count = 3;
        ctx.scale = 1;
        ctx.shift = 0;
        return ctx;
    }

    public static ContextTable fromArray(int[] table, int idx3) {
        ContextTable ctx = new ContextTable();
        // Row idx3 starts at idx3 * 3; for example, idx3 2 reads elements 6, 7 and 8.
        ctx.count = table[idx3 * 3];
        ctx.scale = table[idx3 * 3 + 1];
        ctx.shift = table[idx3 * 3 + 2];
        return ctx;
    }

    public static ContextTable createAlt() {
        ContextTable ctx = new ContextTable();
        ctx.count = 4;
        ctx.scale = 1;
        ctx.shift = 0;
        return ctx;
    }

    public static ContextTable fromIndex(int index) {
        // The offset of three makes the valid index range -3 to 3. Index 0 reads row 3 (elements 9
        // to 11), giving count 1 and scale 1; index 4 would read past element 20 and throw
        // ArrayIndexOutOfBoundsException.
        return fromArray(table, index + 3);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getShift() {
        return shift;
    }

    public int getScale() {
        return scale;
    }

    public int getCount() {
        return count;
    }
}
