/*
 * Names four DisplayMode constants with values 0x0 to 0x3, from INLINE_LINE_HEIGHT to GRID_HEIGHT,
 * and registers the class with BitFlags.initLabels once all four exist.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class DisplayMode extends BitFlags<DisplayMode> {

  public final static DisplayMode INLINE_LINE_HEIGHT = new DisplayMode(0x0);

  public final static DisplayMode BLOCK_LINE_HEIGHT = new DisplayMode(0x1);

  public final static DisplayMode MAX_HEIGHT = new DisplayMode(0x2);

  public final static DisplayMode GRID_HEIGHT = new DisplayMode(0x3);

  protected DisplayMode() {
  }

  private DisplayMode(int i) {
    super(i);
  }

  static {
    // Runs after all four constants are assigned, since static initializers run in textual order.
    BitFlags.initLabels(DisplayMode.class);
  }

}
