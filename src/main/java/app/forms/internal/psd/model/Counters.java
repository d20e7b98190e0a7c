/*
 * Tracked element holding a Magic and six int fields, each written by its setter with no range
 * check. No setter changes any other field.
 */
package app.forms.internal.psd.model;

public final class Counters extends TrackedElement
{
  // Version of the image attributes object.
  private Magic flags;
  // Wrap mode.
  private int count;
  // Clamp colour, ARGB.
  private int data;
  // Object clamp.
  private int check;
  /**
   * total, used and max are independent of one another, so any ordering or bound among them must
   * be kept by whoever sets them.
   */
  private int total;
  private int used;
  private int max;

  public final void setUsed(int value)
  {
    this.used = value;
  }

  public final int getUsed() {
    return this.used;
  }

  public final int getMax() {
    return this.max;
  }

  public final void setTotal(int value) {
    this.total = value;
  }

  public final int getTotal() {
    return this.total;
  }

  public final void setMax(int value) {
    this.max = value;
  }

  public final Magic getFlags() {
    return this.flags;
  }

  public final void setFlags(Magic value) {
    this.flags = value;
  }

  public final int getCount() {
    return this.count;
  }

  public final void setCount(int value) {
    this.count = value;
  }

  public final int getData() {
    return this.data;
  }

  public final void setData(int value) {
    this.data = value;
  }

  public final int getCheck() {
    return this.check;
  }

  public final void setCheck(int value) {
    this.check = value;
  }
}
