package app.forms.lib.core.system.text;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

/**
 * An exception that records the character and index that caused an error.
 * 
 */
public final class CharCodingException extends app.forms.runtime.core.system.ArgumentOutOfRangeException {
  /**
   * A value of -1 means no index was given; character then stays at its default of 0.
   */
  private int index = -1;

  private char character;

  /**
   * Initializes the class.
   */
  public CharCodingException() {
    super("Value does not fall within the expected range.");
  }

  /**
   * Initializes the class.
   * 
   * @param message
   *          The exception message.
   * @param ch
   *          A character that results in the error.
   * @param index
   *          The zero-based index of the character that results in the error.
   */
  public CharCodingException(String message, char ch, int index) {
    // The character and index are only stored here and are not added to the message.
    super(message);
    this.character = ch;
    this.index = index;
  }
}
