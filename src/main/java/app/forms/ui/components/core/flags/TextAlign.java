package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * Seven constants, 0 to 6.
 */
public final class TextAlign extends BitFlags<TextAlign> {

  public final static TextAlign ZERO = new TextAlign(0x0);

  public final static TextAlign ONE = new TextAlign(0x1);

  public final static TextAlign TWO = new TextAlign(0x2);

  public final static TextAlign THREE = new TextAlign(0x3);

  public final static TextAlign FOUR = new TextAlign(0x4);

  public final static TextAlign FIVE = new TextAlign(0x5);

  public final static TextAlign SIX = new TextAlign(0x6);

  protected TextAlign() {
  }

  /**
   * Private value constructor keeps the set at seven values.
   */
  private TextAlign(int i) {
    super(i);
  }

  static {
    // Static block after the fields so all seven are labelled.
    BitFlags.initLabels(TextAlign.class);
  }

}
