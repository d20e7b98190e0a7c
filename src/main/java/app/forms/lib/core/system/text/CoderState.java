package app.forms.lib.core.system.text;

/**
 * Holds the state of a character coder.
 * 
 */
public abstract class CoderState {
  /**
   * Initializes the class.
   */
  protected CoderState() {
  }

  /**
   * Gets the maximum character count of this state.
   * 
   * @return See description.
   */
  public abstract int getMaxChars();

  /**
   * Offers a character to this state.
   * 
   * @param ch
   *          The character.
   * @param index
   *          The zero-based index of the character.
   * @return Whether the character was accepted.
   */
  public abstract boolean accept(char ch, int index);

  /**
   * Retrieves the next character from this state.
   * 
   * @return The next character, or 0 when none is left.
   */
  public abstract char next();

  /**
   * Reads and discards characters until {@link #next()} returns 0.
   */
  public void drain() {
    // The loop ends only when next returns 0, so a state must eventually return 0. A real U+0000
    // also stops it early.
    while (this.next() != 0) {
    }
  }
}
