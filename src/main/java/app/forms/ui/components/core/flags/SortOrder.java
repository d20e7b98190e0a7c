/*
 * Defines five SortOrder constants, 0x0 to 0x4, each built by the private constructor, and
 * afterwards passes the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class SortOrder extends BitFlags<SortOrder> {

  public final static SortOrder ZERO = new SortOrder(0x0);

  public final static SortOrder ONE = new SortOrder(0x1);

  public final static SortOrder TWO = new SortOrder(0x2);

  public final static SortOrder THREE = new SortOrder(0x3);

  /**
   * 0x4 is a single bit, while 0x3 is ONE and TWO together (0x1 | 0x2).
   */
  public final static SortOrder FOUR = new SortOrder(0x4);

  protected SortOrder() {
  }

  private SortOrder(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(SortOrder.class);
  }

}
