package app.forms.lib.core.system.text;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Settings that hold a replacement string.
 * 
 * <p>
 * The string must not contain unpaired surrogates.
 * </p>
 */
public final class UnicodeText extends CodecSettings {
  private String text;

  /**
   * Initializes the class with the replacement string "?".
   * 
   */
  public UnicodeText() {
    this("?");
  }

  /**
   * Initializes the class.
   * 
   * @param str
   *          The replacement string.
   */
  public UnicodeText(String str) {
    if (str == null) {
      throw new app.forms.runtime.core.system.ArgumentNullException();
    }
    // Set while a high surrogate waits for its low surrogate, or on an
    // unpaired low surrogate.
    boolean validCount = false;
    for (int index = 0; index < str.length(); index++) {
      if (str.charAt(index) >= '\uD800' && str.charAt(index) <= '\uDFFF') {
        if (str.charAt(index) >= '\uD800' && str.charAt(index) <= '\uDBFF') {
          // A second high surrogate in a row leaves the flag set and stops the scan.
          if (validCount) {
            break;
          }
          validCount = true;
        } else if (!validCount) {
          validCount = true;
          break;
        } else {
          // A low surrogate that completes a pair clears the flag, and the scan goes on.
          validCount = false;
        }
      } else if (validCount) {
        break;
      }
    }
    if (validCount) {
      throw new app.forms.runtime.core.system.ArgumentOutOfRangeException("String contains invalid Unicode code points.");
    }
    this.text = str;
  }

  @Override
  public final int getLength() {
    return this.text.length();
  }

  @Override
  public final ByteFallbackBuffer newState() {
    return new CatalogChangeListener(this);
  }

  @Override
  public final boolean equals(Object obj) {
    final UnicodeText other = obj instanceof UnicodeText ? (UnicodeText) obj : null;
    return (other != null) &&
      StringUtils2.equalsSafe(this.text, other.text);
  }

  @Override
  public final int hashCode() {
    // The text is never null after construction, so this hash matches equals.
    return this.text.hashCode();
  }

  public final String getText() {
    return this.text;
  }
}
