package app.forms.lib.core.system.text;

import app.forms.runtime.core.system.ArgumentNullException;

/**
 * A coding action that writes a replacement string in place of each character the code page
 * cannot encode; "?" unless another string is given.
 */
public final class EncoderFallback extends CodingAction {
  private final String replacement;

  public EncoderFallback() {
    this("?");
  }

  public EncoderFallback(String replacement) {
    // Null is refused here, so getMaxBytes, equals and hashCode never meet a null replacement.
    if (replacement == null) {
      throw new ArgumentNullException("replacement");
    }
    this.replacement = replacement;
  }

  public String getReplacement() {
    return this.replacement;
  }

  @Override
  public int getMaxBytes() {
    // The replacement's length in chars; the default "?" gives 1.
    return this.replacement.length();
  }

  @Override
  public CoderState newState() {
    return new ReplacementFallbackBuffer(this);
  }

  @Override
  public boolean equals(Object obj) {
    // Fallbacks with the same replacement string are equal, in line with hashCode.
    return obj instanceof EncoderFallback && ((EncoderFallback) obj).replacement.equals(this.replacement);
  }

  @Override
  public int hashCode() {
    return this.replacement.hashCode();
  }
}
