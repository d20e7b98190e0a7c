/*
 * Holds two ToggleState constants, 0x0 and 0x1, made by the private constructor, and registers the
 * class via BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ToggleState extends BitFlags<ToggleState> {

  public final static ToggleState ZERO = new ToggleState(0x0);

  public final static ToggleState ONE = new ToggleState(0x1);

  /**
   * Public, so any package can create one.
   */
  public ToggleState() {
  }

  private ToggleState(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(ToggleState.class);
  }

}
