/*
 * Provides four CursorShape constants, 0x0 to 0x3, passed to BitFlags by the private constructor,
 * and then calls BitFlags.initLabels for the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class CursorShape extends BitFlags<CursorShape> {

  public final static CursorShape ZERO = new CursorShape(0x0);

  public final static CursorShape ONE = new CursorShape(0x1);

  public final static CursorShape TWO = new CursorShape(0x2);

  /**
   * 0x3 equals ONE and TWO combined (0x1 | 0x2).
   */
  public final static CursorShape THREE = new CursorShape(0x3);

  protected CursorShape() {
  }

  private CursorShape(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(CursorShape.class);
  }

}
