package app.forms.lib.core.system.text;

/**
 * An encoding which treats strings as ASCII.
 * 
 * <p>
 * Values above 127 are replaced with '?'.
 * </p>
 */
public class AsciiCodec extends app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase {
  /**
   * Initializes the class.
   */
  public AsciiCodec() {
    super(20127);
  }

  @Override
  protected final char decodeByte(byte b) {
    // Masking turns the signed bytes 0x80..0xFF into 128..255, so they become '?' instead of
    // negative values.
    int value = b & 0xff;
    return value <= 0x7F ? (char) value : '?';
  }

  @Override
  protected final byte encodeChar(char c) {
    // A char is unsigned, so every value above 0x7F, surrogates included, becomes one '?' byte.
    return c <= 0x7F ? (byte) c : (byte) '?';
  }
}
