/*
 * Declares three BorderStyle constants, 0x0, 0x1 and 0x2, and once they exist hands the class to
 * BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class BorderStyle extends BitFlags<BorderStyle> {

  public final static BorderStyle ZERO = new BorderStyle(0x0);

  public final static BorderStyle ONE = new BorderStyle(0x1);

  public final static BorderStyle TWO = new BorderStyle(0x2);

  /**
   * Public, so any code can create an instance that gets no value of its own from this class.
   */
  public BorderStyle() {
  }

  private BorderStyle(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(BorderStyle.class);
  }

}
