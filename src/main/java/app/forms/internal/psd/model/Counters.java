package app.forms.internal.psd.model;

public final class Counters extends TrackedElement
{
  /**
   * The three counts are stored independently; nothing here keeps used within total or max.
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
}
