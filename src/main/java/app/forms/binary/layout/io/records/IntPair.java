/*
 * Holds two ints, low and high, fixed by the constructor; nothing checks that low is at most high.
 */
package app.forms.binary.layout.io.records;

public class IntPair {
  private int low;
  private int high;

  public IntPair(int low, int high) {
   this.low = low;
   this.high = high;
  }

  public int getLow() {
   return this.low;
  }

  public int getHigh() {
   return this.high;
  }
}
