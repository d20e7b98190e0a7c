/*
 * A coding action that reports zero maximum bytes and gives each newState call a fresh
 * ThrowingFallbackBuffer.
 */
package app.forms.lib.core.system.text;

/**
 * A coding action whose state is a {@link ThrowingFallbackBuffer}.
 * 
 */
public final class IgnoreAction extends CodingAction {
  @Override
  public final int getMaxBytes() {
    return 0;
  }

  @Override
  public final CoderState newState() {
    return new ThrowingFallbackBuffer();
  }

  /**
   * Every IgnoreAction equals every other, consistent with the constant hash code.
   */
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof IgnoreAction;
  }

  @Override
  public final int hashCode() {
    return 0;
  }
}
