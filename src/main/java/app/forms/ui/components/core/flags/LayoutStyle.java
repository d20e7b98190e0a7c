/*
 * Names three LayoutStyle constants, CONTENT_BOX, PADDING_BOX and BORDER_BOX, valued 0x0 to 0x2,
 * and then registers the class with BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class LayoutStyle extends BitFlags<LayoutStyle> {

  public final static LayoutStyle CONTENT_BOX = new LayoutStyle(0x0);

  public final static LayoutStyle PADDING_BOX = new LayoutStyle(0x1);

  public final static LayoutStyle BORDER_BOX = new LayoutStyle(0x2);

  protected LayoutStyle() {
  }

  /**
   * Private, so no other value can be given from outside the class.
   */
  private LayoutStyle(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(LayoutStyle.class);
  }

}
