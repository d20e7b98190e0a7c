/*
 * Defines three RetryPolicy constants, 0x0 to 0x2, and registers the class with
 * BitFlags.initLabels after they are built.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class RetryPolicy extends BitFlags<RetryPolicy> {

  public final static RetryPolicy ZERO = new RetryPolicy(0x0);

  public final static RetryPolicy ONE = new RetryPolicy(0x1);

  public final static RetryPolicy TWO = new RetryPolicy(0x2);

  /**
   * Public no-argument constructor; it passes no value to BitFlags.
   */
  public RetryPolicy() {
  }

  private RetryPolicy(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(RetryPolicy.class);
  }

}
