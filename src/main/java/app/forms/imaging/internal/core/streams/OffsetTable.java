/*
 * Builds a table of evenly spaced chunk start offsets that ends in a given final offset, and maps
 * an offset to the chunk that holds it.
 */
package app.forms.imaging.internal.core.streams;

public class OffsetTable {

  private final int[] offsets;

  /**
   * Initializes a new instance of the OffsetTable class.
   */
  public OffsetTable( int offset, int size, int step ) {
    offsets = new int[ size + 1 ];

    // Generate chunks list
    for ( int i = 0; i < size; ++i ) {
      offsets[ i + 1 ] = offsets[ i ] + step;
    }
    // The last entry is replaced by offset; for example, offset 50, size 3 and step 20 give 0, 20,
    // 40, 50.
    offsets[ offsets.length - 1 ] = offset;
  }

  /**
   * Find chunk index by offset.
   */
  public int findIndex( int offset ) {
    int low = 0;
    int high = this.offsets.length;
    // The search keeps the last entry not above offset; for example, 45 in 0, 20, 40, 50 returns
    // 2, and values below the first entry return 0.
    for ( ;high - low > 1; ) {
      int mid = high + low >> 1;
      if ( offset == this.offsets[ mid ] ) {
        low = mid;
        break;
      }
      if ( offset < this.offsets[ mid ] ) {
        high = mid;
      } else {
        low = mid;
      }
    }

    return low;
  }

  public int size() {
    return this.offsets.length;
  }

  public int getOffset( int index ) {
    return this.offsets[ index ];
  }
}
