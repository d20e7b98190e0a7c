package app.forms.lib.core.system.text;

/**
 * Converts characters to bytes.
 * 
 */
public abstract class CharCoder {
  /**
   * Initializes the class.
   */
  protected CharCoder() {
    // Every coder starts with a new EncoderFallback rather than one of the shared CodingAction
    // instances.
    this.action = new EncoderFallback();
  }

  private CoderState coderState;

  private CodingAction action;

  /**
   * Resets the state of this character coder.
   */
  public void reset() {
    // With no state nothing is pending, so reset does nothing; otherwise any pending characters
    // are read and thrown away.
    if (this.coderState != null) {
      this.coderState.drain();
    }
  }

  /**
   * Processes a range of characters.
   * 
   * @param chars
   *          An array of characters to convert.
   * @param charIndex
   *          The zero-based index into the characters array.
   * @param charCount
   *          The number of the characters to convert.
   * @param endOfInput
   *          Whether converting the characters represents the end of the
   *          conversion.
   * @return The result of the conversion.
   */
  public abstract int decode(char[] chars, int charIndex, int charCount, boolean endOfInput);

  /**
   * Converts a range of characters to a range of bytes.
   * 
   * @param chars
   *          An array of characters to convert.
   * @param charIndex
   *          The zero-based index into the characters array.
   * @param charCount
   *          The number of the characters to convert.
   * @param bytes
   *          The array of bytes to write to.
   * @param byteIndex
   *          The zero-based index into the bytes array.
   * @param endOfInput
   *          Whether converting the characters represents the end of the
   *          conversion.
   * @return The result of the conversion.
   */
  public abstract int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean endOfInput);
}
