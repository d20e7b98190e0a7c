package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Twelve constants with values 0x0 to 0xb, that is 0 to 11; 0xa is TEN and 0xb is ELEVEN.
 */
public final class FontWeight extends BitFlags<FontWeight> {

  public final static FontWeight ZERO = new FontWeight(0x0);

  public final static FontWeight ONE = new FontWeight(0x1);

  public final static FontWeight TWO = new FontWeight(0x2);

  public final static FontWeight THREE = new FontWeight(0x3);

  public final static FontWeight FOUR = new FontWeight(0x4);

  public final static FontWeight FIVE = new FontWeight(0x5);

  public final static FontWeight SIX = new FontWeight(0x6);

  public final static FontWeight SEVEN = new FontWeight(0x7);

  public final static FontWeight EIGHT = new FontWeight(0x8);

  public final static FontWeight NINE = new FontWeight(0x9);

  public final static FontWeight TEN = new FontWeight(0xa);

  public final static FontWeight ELEVEN = new FontWeight(0xb);

  protected FontWeight() {
  }

  /**
   * Private, so only the twelve statics carry values.
   */
  private FontWeight(int i) {
    super(i);
  }

  static {
    // Runs after all twelve fields, as static parts run in source order; a constant added below
    // this block would be missed.
    BitFlags.initLabels(FontWeight.class);
  }

}
