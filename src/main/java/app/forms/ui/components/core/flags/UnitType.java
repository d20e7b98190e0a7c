/*
 * Provides four UnitType constants, 0x0 to 0x3, built by the private constructor, and then
 * registers the class with BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class UnitType extends BitFlags<UnitType> {

  public final static UnitType ZERO = new UnitType(0x0);

  public final static UnitType ONE = new UnitType(0x1);

  public final static UnitType TWO = new UnitType(0x2);

  /**
   * Same bits as ONE and TWO combined (0x1 | 0x2).
   */
  public final static UnitType THREE = new UnitType(0x3);

  protected UnitType() {
  }

  private UnitType(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(UnitType.class);
  }

}
