/*
 * Names seven TextAlign constants, AUTO through KASHIDA, with consecutive values 0x0 to 0x6, each
 * passed to BitFlags by the private constructor, and registers the class with BitFlags.initLabels
 * afterwards.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class TextAlign extends BitFlags<TextAlign> {

  public final static TextAlign AUTO = new TextAlign(0x0);

  public final static TextAlign NONE = new TextAlign(0x1);

  public final static TextAlign INTER_WORD = new TextAlign(0x2);

  /**
   * 0x3 has the bits of NONE and INTER_WORD together (0x1 | 0x2).
   */
  public final static TextAlign INTER_IDEOGRAPH = new TextAlign(0x3);

  public final static TextAlign INTER_CLUSTER = new TextAlign(0x4);

  public final static TextAlign DISTRIBUTE = new TextAlign(0x5);

  public final static TextAlign KASHIDA = new TextAlign(0x6);

  protected TextAlign() {
  }

  private TextAlign(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(TextAlign.class);
  }

}
