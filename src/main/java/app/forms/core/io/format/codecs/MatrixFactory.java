/*
 * Builds a Sentinel from a stream by reading a five-by-five block of Int32 values row by row.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.Sentinel;

public final class MatrixFactory {

    public static Sentinel createGrid(BinaryReader i) {
        Sentinel r = new Sentinel();
        int[][] values = new int[5][];

        // Always consumes 25 Int32 values, 100 bytes, from the reader.
        for (int row = 0; row < 5; row++) {
            int[] vector = new int[5];
            for (int col = 0; col < 5; col++) {
                vector[col] = i.readInt32();
            }
            values[row] = vector;
        }

        return r;
    }
}
