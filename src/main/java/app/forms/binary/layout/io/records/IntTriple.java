/*
 * Holds three ints set once by the constructor and read through getters; with no setters, the
 * values never change after creation.
 */
package app.forms.binary.layout.io.records;

public class IntTriple {
  private int first;
  private int second;
  private int third;

  public IntTriple(int first, int second, int third) {
   this.first = first;
   this.second = second;
   this.third = third;
  }

  public int getThird() {
   return this.third;
  }

  public int getFirst() {
   return this.first;
  }

  public int getSecond() {
   return this.second;
  }
}
