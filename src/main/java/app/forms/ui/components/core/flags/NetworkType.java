/*
 * Declares ten NetworkType constants with consecutive values 0x0 to 0x9, all built by the private
 * int constructor; the static block then hands NetworkType.class to BitFlags.initLabels, after
 * every field is set.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class NetworkType extends BitFlags<NetworkType> {

  public final static NetworkType ZERO = new NetworkType(0x0);

  public final static NetworkType ONE = new NetworkType(0x1);

  public final static NetworkType TWO = new NetworkType(0x2);

  public final static NetworkType THREE = new NetworkType(0x3);

  public final static NetworkType FOUR = new NetworkType(0x4);

  public final static NetworkType FIVE = new NetworkType(0x5);

  public final static NetworkType SIX = new NetworkType(0x6);

  public final static NetworkType SEVEN = new NetworkType(0x7);

  /**
   * 0x8 is the only single-bit value above 0x4 here; 0x9 equals EIGHT and ONE together (0x8 |
   * 0x1).
   */
  public final static NetworkType EIGHT = new NetworkType(0x8);

  public final static NetworkType NINE = new NetworkType(0x9);

  protected NetworkType() {
  }

  private NetworkType(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(NetworkType.class);
  }

}
