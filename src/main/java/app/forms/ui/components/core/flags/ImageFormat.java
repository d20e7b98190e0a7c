/*
 * Provides four ImageFormat constants, 0x0 to 0x3, made through the private constructor, and
 * registers the class with BitFlags.initLabels after they exist.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ImageFormat extends BitFlags<ImageFormat> {

  public final static ImageFormat ZERO = new ImageFormat(0x0);

  public final static ImageFormat ONE = new ImageFormat(0x1);

  public final static ImageFormat TWO = new ImageFormat(0x2);

  /**
   * Same bits as ONE and TWO together (0x1 | 0x2).
   */
  public final static ImageFormat THREE = new ImageFormat(0x3);

  protected ImageFormat() {
  }

  private ImageFormat(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(ImageFormat.class);
  }

}
