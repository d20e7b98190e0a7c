/*
 * Defines four PriorityLevel constants, 0x0 to 0x3, made through the private constructor, and once
 * all exist calls BitFlags.initLabels for the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class PriorityLevel extends BitFlags<PriorityLevel> {

  public final static PriorityLevel ZERO = new PriorityLevel(0x0);

  public final static PriorityLevel ONE = new PriorityLevel(0x1);

  public final static PriorityLevel TWO = new PriorityLevel(0x2);

  public final static PriorityLevel THREE = new PriorityLevel(0x3);

  /**
   * Public, so instances can be made outside this package.
   */
  public PriorityLevel() {
  }

  private PriorityLevel(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(PriorityLevel.class);
  }

}
