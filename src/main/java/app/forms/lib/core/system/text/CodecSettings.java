package app.forms.lib.core.system.text;

/**
 * Specifies what a byte decoder does with bytes it cannot turn into characters: the twin of
 * {@link CodingAction} on the decoding side.
 */
public abstract class CodecSettings {
  /** Unicode code pages replace bad input with U+FFFD. */
  private static final CodecSettings UNICODE_DEFAULT = new UnicodeText("\uFFFD");
  /** Other code pages replace bad input with "?". */
  private static final CodecSettings CODE_PAGE_DEFAULT = new UnicodeText();

  /**
   * Only subclasses build settings.
   */
  protected CodecSettings() {
  }

  /** The shared settings Unicode code pages start with: replacement by U+FFFD. */
  public static CodecSettings unicodeDefault() {
    // Every caller gets the same object. What changes during one decode belongs in the state that
    // newState creates.
    return UNICODE_DEFAULT;
  }

  /** The shared settings other code pages start with: replacement by "?". */
  public static CodecSettings codePageDefault() {
    return CODE_PAGE_DEFAULT;
  }

  /** The most characters one fallback can produce. */
  public abstract int getLength();

  /** Creates a new state that produces the fallback characters. */
  public abstract ByteFallbackBuffer newState();
}
