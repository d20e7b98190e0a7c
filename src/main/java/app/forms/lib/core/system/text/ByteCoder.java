package app.forms.lib.core.system.text;

/**
 * Converts bytes to characters.
 * 
 */
public abstract class ByteCoder {
  /**
   * Initializes the class.
   */
  protected ByteCoder() {
    super();
    // Coders start with the replacement "?" until setReplacement is called.
    this.replacement = new UnicodeText();
  }

  private static void checkBytes(byte[] bytes, int byteIndex, int byteCount) {
    if (bytes == null) {
      throw new app.forms.runtime.core.system.ArgumentNullException("bytes");
    }
    // An index equal to the length is rejected, so even a call with a count of zero needs a
    // non-empty array.
    if (byteIndex < 0 || bytes.length <= byteIndex) {
      throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("byteIndex");
    }
    // The range must end inside the array: with a length of 10 and an index of 8, a count of 2
    // passes and a count of 3 fails.
    if (byteCount < 0 || bytes.length < byteIndex + byteCount) {
      throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("byteCount");
    }
  }

  private static void checkChars(char[] chars, int charIndex) {
    if (chars == null) {
      throw new app.forms.runtime.core.system.ArgumentNullException("chars");
    }
    if (charIndex < 0 || chars.length <= charIndex) {
      throw new app.forms.runtime.core.system.ArgumentOutOfRangeException2("charIndex");
    }
  }

  private ByteFallbackBuffer coderState;

  private CodecSettings replacement;

  /**
   * Processes a range of bytes.
   * 
   * @param bytes
   *          An array of bytes to convert.
   * @param byteIndex
   *          The zero-based index into the bytes array.
   * @param byteCount
   *          The number of the bytes to convert.
   * @param endOfInput
   *          If this is the last conversion
   * @return The result of {@link #decodeInto}.
   */
  public int decode(byte[] bytes, int byteIndex, int byteCount,
      boolean endOfInput) {
    // Unlike encode, this checks no arguments itself and leaves that to decodeInto.
    if (endOfInput) {
      this.flush();
    }
    return this.decodeInto(bytes, byteIndex, byteCount);
  }

  /**
   * Processes a range of bytes.
   * 
   * @param bytes
   *          An array of bytes to convert.
   * @param byteIndex
   *          The zero-based index into the bytes array.
   * @param byteCount
   *          The number of the bytes to convert.
   * @return The result of the conversion.
   */
  public abstract int decodeInto(byte[] bytes, int byteIndex, int byteCount);

  /**
   * Converts a range of bytes to a range of characters, after checking the
   * arguments.
   * 
   * @param bytes
   *          An array of bytes to convert.
   * @param byteIndex
   *          The zero-based index into the bytes array.
   * @param byteCount
   *          The number of the bytes to convert.
   * @param chars
   *          The array of characters to write to.
   * @param charIndex
   *          The zero-based index into the characters array.
   * @param endOfInput
   *          If this is the last conversion
   * @return The result of {@link #encodeInto}.
   */
  public int encode(
      byte[] bytes,
      int byteIndex, int byteCount,
      char[] chars, int charIndex,
      boolean endOfInput) {
    ByteCoder.checkBytes(bytes, byteIndex, byteCount);
    ByteCoder.checkChars(chars, charIndex);
    // Flushing happens after the checks, so bad arguments leave the state untouched. It happens
    // before converting, so earlier leftovers are dropped before this final chunk.
    if (endOfInput) {
      this.flush();
    }
    return this.encodeInto(bytes, byteIndex, byteCount, chars, charIndex);
  }

  /**
   * Converts a range of bytes to a range of characters.
   * 
   * @param bytes
   *          An array of bytes to convert.
   * @param byteIndex
   *          The zero-based index into the bytes array.
   * @param byteCount
   *          The number of the bytes to convert.
   * @param chars
   *          The array of characters to write to.
   * @param charIndex
   *          The zero-based index into the characters array.
   * @return The result of the conversion.
   */
  public abstract int encodeInto(
      byte[] bytes, int byteIndex, int byteCount,
      char[] chars, int charIndex);

  /**
   * Sets the replacement settings used by this byte coder.
   * 
   * @param value
   *          The new settings; must not be null.
   */
  public void setReplacement(CodecSettings value) {
    if (value == null) {
      throw new app.forms.runtime.core.system.ArgumentNullException();
    }
    this.replacement = value;
    // The old state belongs to the previous settings, so it is dropped rather than reset.
    this.coderState = null;
  }

  /**
   * Resets the state of this byte coder.
   */
  public void flush() {
    // A coder that has no state yet has nothing to flush.
    if (this.coderState != null) {
      this.coderState.reset();
    }
  }
}
