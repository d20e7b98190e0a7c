/*
 * Defines three ConnectionState constants, 0x0 to 0x2, each made through the private int
 * constructor, and registers the class with BitFlags.initLabels afterwards.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ConnectionState extends BitFlags<ConnectionState> {

  public final static ConnectionState ZERO = new ConnectionState(0x0);

  public final static ConnectionState ONE = new ConnectionState(0x1);

  public final static ConnectionState TWO = new ConnectionState(0x2);

  /**
   * Protected in a final class, so in effect only code in this package can call it.
   */
  protected ConnectionState() {
  }

  private ConnectionState(int i) {
    super(i);
  }

  static {
    BitFlags.initLabels(ConnectionState.class);
  }

}
