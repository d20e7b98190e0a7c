/*
 * Reads a fixed 5×5 grid of 32-bit integers (100 bytes) into an IndexGrid.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.IndexGrid;

public class ColorMatrixReader {
    public static IndexGrid readColorMatrix(BinaryReader br) {
        IndexGrid obj = new IndexGrid();

        // Rows are filled in row-major order: the first five values in the stream form row 0, the
        // next five form row 1, and so on.
        int[][] matrix = new int[5][];
        for (int i = 0; i < 5; ++i) {
            int[] row = new int[5];
            for (int j = 0; j < 5; ++j) {
                row[j] = br.readInt32();
            }
            matrix[i] = row;
        }
        obj.setIndices(matrix);
        return obj;
    }
}
