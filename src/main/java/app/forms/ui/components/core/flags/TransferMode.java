/*
 * Defines ten TransferMode constants, values 0x0 to 0x9 in steps of one, each built by the private
 * int constructor; only after all are assigned does the static block give the class to
 * BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class TransferMode extends BitFlags<TransferMode> {

  public final static TransferMode ZERO = new TransferMode(0x0);

  public final static TransferMode ONE = new TransferMode(0x1);

  public final static TransferMode TWO = new TransferMode(0x2);

  public final static TransferMode THREE = new TransferMode(0x3);

  public final static TransferMode FOUR = new TransferMode(0x4);

  public final static TransferMode FIVE = new TransferMode(0x5);

  public final static TransferMode SIX = new TransferMode(0x6);

  public final static TransferMode SEVEN = new TransferMode(0x7);

  public final static TransferMode EIGHT = new TransferMode(0x8);

  public final static TransferMode NINE = new TransferMode(0x9);

  protected TransferMode() {
  }

  private TransferMode(int i) {
    super(i);
  }

  static {
    // Runs after the field initializers above, in textual order, so no constant is still null
    // here.
    BitFlags.initLabels(TransferMode.class);
  }

}
