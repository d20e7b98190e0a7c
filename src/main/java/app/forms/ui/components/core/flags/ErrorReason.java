/*
 * Lists twenty ErrorReason constants with consecutive values 0x0 through 0x13 (0 to 19), each
 * passed to BitFlags by the private constructor; the static block then hands the class to
 * BitFlags.initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class ErrorReason extends BitFlags<ErrorReason> {

  public final static ErrorReason ZERO = new ErrorReason(0x0);

  public final static ErrorReason ONE = new ErrorReason(0x1);

  public final static ErrorReason TWO = new ErrorReason(0x2);

  public final static ErrorReason THREE = new ErrorReason(0x3);

  public final static ErrorReason FOUR = new ErrorReason(0x4);

  public final static ErrorReason FIVE = new ErrorReason(0x5);

  public final static ErrorReason SIX = new ErrorReason(0x6);

  public final static ErrorReason SEVEN = new ErrorReason(0x7);

  public final static ErrorReason EIGHT = new ErrorReason(0x8);

  public final static ErrorReason NINE = new ErrorReason(0x9);

  public final static ErrorReason TEN = new ErrorReason(0xa);

  public final static ErrorReason ELEVEN = new ErrorReason(0xb);

  public final static ErrorReason TWELVE = new ErrorReason(0xc);

  public final static ErrorReason THIRTEEN = new ErrorReason(0xd);

  public final static ErrorReason FOURTEEN = new ErrorReason(0xe);

  public final static ErrorReason FIFTEEN = new ErrorReason(0xf);

  public final static ErrorReason SIXTEEN = new ErrorReason(0x10);

  public final static ErrorReason SEVENTEEN = new ErrorReason(0x11);

  public final static ErrorReason EIGHTEEN = new ErrorReason(0x12);

  public final static ErrorReason NINETEEN = new ErrorReason(0x13);

  /**
   * Public, unlike most of these classes, so code outside the package can also create instances;
   * it passes no value of its own to BitFlags.
   */
  public ErrorReason() {
  }

  private ErrorReason(int i) {
    super(i);
  }

  static {
    // Static initializers run in textual order, so every constant above is already assigned when
    // this runs; moved above them, it would see null fields.
    BitFlags.initLabels(ErrorReason.class);
  }

}
