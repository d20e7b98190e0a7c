/*
 * Reads characters from a fixed string through a cursor, position, that peek leaves in place and
 * the other reads move forward. Disposing sets text to null, which is the closed state checkOpen
 * tests before each read.
 */
package app.forms.port.system.core.io;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ObjectDisposedException;

/**
 * A text reader over a fixed string; after dispose or close every read throws.
 */
public class StringInput extends TextReader {
  private String text;
  private int position;

  public StringInput(String s) {
    if (s == null) {
      throw new ArgumentNullException("s");
    }
    text = s;
  }

  private void checkOpen() {
    if (text == null) {
      throw new ObjectDisposedException("StringReader", "Cannot read from a closed StringReader");
    }
  }

  @Override
  public int peek() {
    checkOpen();
    // Returns the char as an int, so -1 at the end can never clash with a real character.
    return position < text.length() ? text.charAt(position) : -1;
  }

  @Override
  public int read() {
    checkOpen();
    return position < text.length() ? text.charAt(position++) : -1;
  }

  @Override
  public int readBlock(char[] buffer, int index, int count) {
    checkOpen();
    // A count beyond what is left is cut down: at position 8 of 10 chars, count 5 copies 2 and
    // returns 2; at the end it returns 0, not -1.
    int n = Math.min(count, text.length() - position);
    text.getChars(position, position + n, buffer, index);
    position += n;
    return n;
  }

  /** The next line without its break ("\n", "\r" or "\r\n"), or null at the end of the text. */
  public String readLine() {
    checkOpen();
    if (position >= text.length()) {
      return null;
    }
    int start = position;
    while (position < text.length()) {
      char c = text.charAt(position);
      if (c == '\n' || c == '\r') {
        String line = text.substring(start, position);
        // "\r\n" counts as one break: "a\r\nb" yields "a", then "b", then null.
        position += (c == '\r' && position + 1 < text.length() && text.charAt(position + 1) == '\n') ? 2 : 1;
        return line;
      }
      position++;
    }
    // A last line with no break is returned whole; text ending in a break yields no empty line
    // after it, as the check above returns null.
    return text.substring(start);
  }

  @Override
  public String readToEnd() {
    checkOpen();
    String rest = text.substring(position);
    position = text.length();
    return rest;
  }

  @Override
  protected void disposeResources(boolean disposing) {
    text = null;
    super.disposeResources(disposing);
  }
}
