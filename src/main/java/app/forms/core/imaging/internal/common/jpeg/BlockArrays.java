/*
 * Fills slot 0 of two caller-supplied holder arrays with a rows-by-columns grid: each row gets
 * columns null short blocks and a bit array of the same width.
 */
package app.forms.core.imaging.internal.common.jpeg;

import lib.runtime.core.internal.compat.system.collections.BitArray;

public final class BlockArrays {

   public static void allocate(int rows, int columns, short[][][][] blocks, BitArray[][] flags) {
      blocks[0] = new short[rows][][];
      flags[0] = new BitArray[rows];

      for(int i1 = 0; i1 < rows; ++i1) {
         blocks[0][i1] = new short[columns][];
         flags[0][i1] = new BitArray(columns);
      }

   }
}
