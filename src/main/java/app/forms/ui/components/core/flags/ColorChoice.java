/*
 * Defines seven ColorChoice constants with consecutive values 0x0 to 0x6; all are built before the
 * static block gives the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ColorChoice extends BitFlags<ColorChoice> {

  public final static ColorChoice ZERO = new ColorChoice(0x0);

  public final static ColorChoice ONE = new ColorChoice(0x1);

  public final static ColorChoice TWO = new ColorChoice(0x2);

  /**
   * 0x3 has the bits of ONE and TWO together (0x1 | 0x2), as 0x5 does with ONE and FOUR and 0x6
   * with TWO and FOUR.
   */
  public final static ColorChoice THREE = new ColorChoice(0x3);

  public final static ColorChoice FOUR = new ColorChoice(0x4);

  public final static ColorChoice FIVE = new ColorChoice(0x5);

  public final static ColorChoice SIX = new ColorChoice(0x6);

  protected ColorChoice() {
  }

  private ColorChoice(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(ColorChoice.class);
  }

}
