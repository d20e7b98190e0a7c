/*
 * Codec settings of length zero whose states are InvalidState buffers, which throw CodingException
 * on any fallback.
 */
package app.forms.lib.core.system.text;

/**
 * A fallback which throws an exception immediately.
 * 
 */
public final class NoneAction extends CodecSettings {
  @Override
  public final int getLength() {
    return 0;
  }

  @Override
  public final ByteFallbackBuffer newState() {
    return new InvalidState();
  }

  /**
   * All instances compare equal, so hashCode returns a constant.
   */
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof NoneAction;
  }

  @Override
  public final int hashCode() {
    return 0;
  }
}
