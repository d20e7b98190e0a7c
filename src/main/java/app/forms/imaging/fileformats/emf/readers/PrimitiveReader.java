/*
 * Thin helpers that read one int32, or n consecutive int32 values, from the stream.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;

public class PrimitiveReader {
    public static int readInt(BinaryReader br) {
        return br.readInt32();
    }

    public static int[] readIntArray(int n, BinaryReader br) {
        // A negative n throws NegativeArraySizeException, and n = 0 returns an empty array without
        // reading.
        int[] array = new int[n];
        for (int i = 0; i < n; ++i) {
            array[i] = br.readInt32();
        }
        return array;
    }
}
