/*
 * Defines eight ZoomLevel constants with consecutive values 0x0 to 0x7, all passed to BitFlags
 * through the private constructor; the static block then calls BitFlags.initLabels for the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ZoomLevel extends BitFlags<ZoomLevel> {

  public final static ZoomLevel ZERO = new ZoomLevel(0x0);

  public final static ZoomLevel ONE = new ZoomLevel(0x1);

  public final static ZoomLevel TWO = new ZoomLevel(0x2);

  public final static ZoomLevel THREE = new ZoomLevel(0x3);

  public final static ZoomLevel FOUR = new ZoomLevel(0x4);

  public final static ZoomLevel FIVE = new ZoomLevel(0x5);

  public final static ZoomLevel SIX = new ZoomLevel(0x6);

  /**
   * 0x7 is ONE, TWO and FOUR together (0x1 | 0x2 | 0x4).
   */
  public final static ZoomLevel SEVEN = new ZoomLevel(0x7);

  protected ZoomLevel() {
  }

  private ZoomLevel(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(ZoomLevel.class);
  }

}
