/*
 * Each constant is created by the private int constructor, which hands its value to BitFlags; the
 * static block then passes the class to BitFlags.initLabels, and it runs only after every constant
 * field has been assigned.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Twelve constants with values 0x0 to 0xb, that is 0 to 11: the CSS dominant-baseline keywords
 * in FontSizeAdjustKeywords' order, from auto to text-before-edge.
 */
public final class FontWeight extends BitFlags<FontWeight> {

  public final static FontWeight AUTO = new FontWeight(0x0);

  public final static FontWeight USE_SCRIPT = new FontWeight(0x1);

  public final static FontWeight NO_CHANGE = new FontWeight(0x2);

  public final static FontWeight RESET_SIZE = new FontWeight(0x3);

  public final static FontWeight ALPHABETIC = new FontWeight(0x4);

  public final static FontWeight HANGING = new FontWeight(0x5);

  public final static FontWeight IDEOGRAPHIC = new FontWeight(0x6);

  public final static FontWeight MATHEMATICAL = new FontWeight(0x7);

  public final static FontWeight CENTRAL = new FontWeight(0x8);

  public final static FontWeight MIDDLE = new FontWeight(0x9);

  public final static FontWeight TEXT_AFTER_EDGE = new FontWeight(0xa);

  public final static FontWeight TEXT_BEFORE_EDGE = new FontWeight(0xb);

  /**
   * Protected in a final class, so only code in this package can make an instance that carries no
   * value of its own.
   */
  protected FontWeight() {
  }

  private FontWeight(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(FontWeight.class);
  }

}
