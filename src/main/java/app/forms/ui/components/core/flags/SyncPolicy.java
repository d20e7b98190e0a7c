/*
 * Provides four SyncPolicy constants, 0x0 to 0x3, created with the private constructor, then hands
 * the class to BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class SyncPolicy extends BitFlags<SyncPolicy> {

  public final static SyncPolicy ZERO = new SyncPolicy(0x0);

  public final static SyncPolicy ONE = new SyncPolicy(0x1);

  public final static SyncPolicy TWO = new SyncPolicy(0x2);

  public final static SyncPolicy THREE = new SyncPolicy(0x3);

  /**
   * Protected in a final class, so only this package can call it.
   */
  protected SyncPolicy() {
  }

  private SyncPolicy(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(SyncPolicy.class);
  }

}
