/*
 * Holds the baseline JPEG tables as constant byte arrays, each built once at class load by b()
 * from int literals. The two quantisation tables have 64 entries. Each Huffman table is a counts
 * array of 17 entries paired with a values array whose length equals the sum of those counts, so a
 * reader walks the values in step with the per-length counts. The fields are public and read
 * directly; nothing here computes or checks them.
 */
package app.forms.imaging.core.internal.tables;

/**
 * The standard JPEG tables (ITU T.81 Annex K) the JPEG writer starts from: the luminance and
 * chrominance quantisation tables and the four typical Huffman tables.
 */
public final class StandardTables {
    /**
     * Private so the class only serves its static fields.
     */
    private StandardTables() {
    }

    /**
     * Takes ints so that literals above 127 need no cast at each entry.
     */
    private static byte[] b(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The narrowing cast keeps the low eight bits, so 240 is stored as -16; code that
            // reads a value as unsigned masks it with 0xff.
            result[i] = (byte) values[i];
        }
        return result;
    }

    /** Luminance quantisation table (Annex K.1), natural order, scaled by DocumentCatalog.createScaled. */
    public static final byte[] lumQuant = b(
            16, 11, 10, 16, 24, 40, 51, 61, 12, 12, 14, 19, 26, 58, 60, 55,
            14, 13, 16, 24, 40, 57, 69, 56, 14, 17, 22, 29, 51, 87, 80, 62,
            18, 22, 37, 56, 68, 109, 103, 77, 24, 35, 55, 64, 81, 104, 113, 92,
            49, 64, 78, 87, 103, 121, 120, 101, 72, 92, 95, 98, 112, 100, 103, 99);
    /** Chrominance quantisation table (Annex K.2), natural order. */
    public static final byte[] chromaQuant = b(
            17, 18, 24, 47, 99, 99, 99, 99, 18, 21, 26, 66, 99, 99, 99, 99,
            24, 26, 56, 99, 99, 99, 99, 99, 47, 66, 99, 99, 99, 99, 99, 99,
            99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99,
            99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99);

    // Huffman tables of Annex K.3: counts hold the code count per length 1..16 at index 1..16
    // (index 0 unused, as HuffmanTable.build reads them), values the symbols in code order.
    public static final byte[] dcLumCounts = b(
            0, 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0,
            0);
    /**
     * Twelve symbols, matching the counts above: 1 code of length 2, 5 of length 3 and one each of
     * lengths 4 to 9 sum to 12.
     */
    public static final byte[] dcLumValues = b(
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
    /**
     * Lengths 2 to 16 hold 2+1+3+3+2+4+3+5+5+4+4+0+0+1+125 = 162 codes, which is the size of
     * acLumValues.
     */
    public static final byte[] acLumCounts = b(
            0, 0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1,
            125);
    public static final byte[] acLumValues = b(
            1, 2, 3, 0, 4, 17, 5, 18, 33, 49, 65, 6, 19, 81, 97, 7,
            34, 113, 20, 50, 129, 145, 161, 8, 35, 66, 177, 193, 21, 82, 209, 240,
            36, 51, 98, 114, 130, 9, 10, 22, 23, 24, 25, 26, 37, 38, 39, 40,
            41, 42, 52, 53, 54, 55, 56, 57, 58, 67, 68, 69, 70, 71, 72, 73,
            74, 83, 84, 85, 86, 87, 88, 89, 90, 99, 100, 101, 102, 103, 104, 105,
            106, 115, 116, 117, 118, 119, 120, 121, 122, 131, 132, 133, 134, 135, 136, 137,
            138, 146, 147, 148, 149, 150, 151, 152, 153, 154, 162, 163, 164, 165, 166, 167,
            168, 169, 170, 178, 179, 180, 181, 182, 183, 184, 185, 186, 194, 195, 196, 197,
            198, 199, 200, 201, 202, 210, 211, 212, 213, 214, 215, 216, 217, 218, 225, 226,
            227, 228, 229, 230, 231, 232, 233, 234, 241, 242, 243, 244, 245, 246, 247, 248,
            249, 250);
    /**
     * These counts sum to 3+9 = 12, matching the twelve dcChromaValues.
     */
    public static final byte[] dcChromaCounts = b(
            0, 0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0,
            0);
    public static final byte[] dcChromaValues = b(
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
    /**
     * These counts also sum to 162, matching the length of acChromaValues.
     */
    public static final byte[] acChromaCounts = b(
            0, 0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2,
            119);
    /**
     * Symbols above 127 become negative bytes through b().
     */
    public static final byte[] acChromaValues = b(
            0, 1, 2, 3, 17, 4, 5, 33, 49, 6, 18, 65, 81, 7, 97, 113,
            19, 34, 50, 129, 8, 20, 66, 145, 161, 177, 193, 9, 35, 51, 82, 240,
            21, 98, 114, 209, 10, 22, 36, 52, 225, 37, 241, 23, 24, 25, 26, 38,
            39, 40, 41, 42, 53, 54, 55, 56, 57, 58, 67, 68, 69, 70, 71, 72,
            73, 74, 83, 84, 85, 86, 87, 88, 89, 90, 99, 100, 101, 102, 103, 104,
            105, 106, 115, 116, 117, 118, 119, 120, 121, 122, 130, 131, 132, 133, 134, 135,
            136, 137, 138, 146, 147, 148, 149, 150, 151, 152, 153, 154, 162, 163, 164, 165,
            166, 167, 168, 169, 170, 178, 179, 180, 181, 182, 183, 184, 185, 186, 194, 195,
            196, 197, 198, 199, 200, 201, 202, 210, 211, 212, 213, 214, 215, 216, 217, 218,
            226, 227, 228, 229, 230, 231, 232, 233, 234, 242, 243, 244, 245, 246, 247, 248,
            249, 250);
}
