package app.forms.lib.core.system.text;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

/**
 * The exception that is thrown when a byte sequence cannot be converted.
 * 
 */
public final class CodingException extends app.forms.runtime.core.system.ArgumentOutOfRangeException {
  /**
   * A value of -1 means no index was given, as with the constructors that take only a message.
   */
  private int index = -1;

  private byte[] bytes;

  /**
   * Initializes the class.
   */
  public CodingException() {
    // The default message is the same text that CharCodingException uses.
    this("Value does not fall within the expected range.");
  }

  /**
   * Initializes the class.
   * 
   * @param message
   *          The exception message.
   */
  public CodingException(String message) {
    super(message);
  }

  /**
   * Initializes the class.
   * 
   * @param message
   *          The exception message.
   * @param bytes
   *          The array of bytes that resulted in the error.
   * @param index
   *          The zero-based index in the array of bytes that resulted in the
   *          error.
   */
  public CodingException(String message, byte[] bytes, int index) {
    super(message);
    this.bytes = bytes;
    this.index = index;
  }
}
