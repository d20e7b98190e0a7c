/*
 * Holds two CacheScope constants, 0x0 and 0x1, created with the private constructor, then
 * registers the class via BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class CacheScope extends BitFlags<CacheScope> {

  public final static CacheScope ZERO = new CacheScope(0x0);

  public final static CacheScope ONE = new CacheScope(0x1);

  protected CacheScope() {
  }

  private CacheScope(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(CacheScope.class);
  }

}
