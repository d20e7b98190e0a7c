package app.forms.lib.core.system.text;

import app.forms.runtime.core.system.ArgumentException;

/**
 * The fallback buffer of {@link UnicodeText}: each run of bytes that cannot be decoded is replaced
 * by the settings' replacement string, handed out one character at a time.
 */
public final class CatalogChangeListener extends ByteFallbackBuffer {
  private final String replacement;
  /** Index of the next replacement character to hand out; equal to the length when done. */
  private int position;

  public CatalogChangeListener(UnicodeText settings) {
    this.replacement = settings.getText();
    this.position = this.replacement.length();
  }

  @Override
  public final int remaining() {
    return this.replacement.length() - this.position;
  }

  /**
   * Starts handing out the replacement; returns false when the replacement is empty, so nothing is
   * written for the bad bytes.
   */
  @Override
  public final boolean fallback(byte[] bytes, int byteIndex) {
    if (remaining() != 0) {
      throw new ArgumentException("Recursive fallback not allowed for bytes at index " + byteIndex);
    }
    this.position = 0;
    return this.replacement.length() != 0;
  }

  /** The next replacement character, or 0 once all have been handed out. */
  @Override
  public final char getNextChar() {
    return this.position < this.replacement.length() ? this.replacement.charAt(this.position++) : 0;
  }

  @Override
  public final void reset() {
    this.position = this.replacement.length();
  }
}
