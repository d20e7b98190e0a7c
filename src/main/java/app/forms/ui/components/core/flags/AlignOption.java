/*
 * Fixes three AlignOption constants, 0x0 to 0x2, built through the private constructor; the static
 * block then passes the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class AlignOption extends BitFlags<AlignOption> {

  public final static AlignOption ZERO = new AlignOption(0x0);

  public final static AlignOption ONE = new AlignOption(0x1);

  public final static AlignOption TWO = new AlignOption(0x2);

  protected AlignOption() {
  }

  private AlignOption(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(AlignOption.class);
  }

}
