package app.forms.fonts.core;

import app.forms.lib.core.system.text.TextBuilder;
/**
 * Matches and extracts a single word from a byte stream. The word ends at a
 * space, {@code {}, {@code [}, {@code \r} or {@code \n}; space bytes are not
 * copied into the result.
 */
class WordTokenizer extends TokenMatcher
{
  // Holds the extracted word once the match is complete
  private String word;

  // Accumulates non-space characters as they are matched
  private app.forms.lib.core.system.text.TextBuilder buffer;

  /**
   * Constructs a {@code WordTokenizer} with no start pattern and a set of
   * end patterns.
   *
   * <p>Having no start pattern means matching begins immediately at the
   * current position; spaces are stripped from the output via the check in
   * {@link #onAdvance}.
   *
   * @param parent parent matcher passed to the base class
   * @param value  data passed to the base class
   */
  public WordTokenizer(TokenMatcher parent, byte[] value)
  {
    super(parent, value);

    // With an empty start set, matchStart below begins the word at whatever position it is given.
    startPatterns = new byte[0][];

    endPatterns = new byte[][]
    {
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString(" "),
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("{"),
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("["),
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("\r"),
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("\n")
    };

    buffer = new app.forms.lib.core.system.text.TextBuilder();
  }

  /**
   * Returns the extracted word, or {@code null} if no complete match has
   * occurred since the last {@link #reset()}.
   *
   * @return the extracted word string
   */
  public final String getWord()
  {
    return word;
  }

  /**
   * Appends each matched byte to the buffer as a character, skipping any
   * space byte so that spaces never appear in the extracted word.
   *
   * @param index index of the matched byte in the current input chunk
   */
  @Override
  protected final void onAdvance(int index)
  {
    // A space byte can still reach this method, for example as the matched end pattern, so it is
    // dropped here. The word is never given a space.
    if ((bytes[index] & 0xFF) != 0x20) // skip space character
    {
      buffer.appendString(
        app.forms.lib.core.system.text.CodePage.getAscii()
          .decode(new byte[]{bytes[index]})
      );
    }

    super.onAdvance(index);
  }

  /**
   * Resets state for a new word, clearing the result and the buffer.
   */
  @Override
  public final void reset()
  {
    word = null;
    buffer = new app.forms.lib.core.system.text.TextBuilder();
    super.reset();
  }

  /**
   * Accepts the matcher immediately at the current position without requiring
   * any preceding token.
   *
   * @param index    index in the input stream
   * @param patterns array whose first element is set to an empty pattern
   * @param indices  array whose first element is set to {@code index}
   * @return always {@code true}
   */
  @Override
  protected final boolean matchStart(int index, byte[][] patterns, int[] indices)
  {
    // The start is an empty pattern at the current index, so no bytes are consumed before the
    // word.
    indices[0] = index;
    patterns[0] = new byte[0];
    return true;
  }

  /**
   * Finds the end of the word using the base class. When the byte at the
   * found end is not a space, {@code \r} or {@code \n} (that is, {@code {}
   * or {@code [}), {@code ends[0]} is set to {@code index - 1}.
   *
   * @param index current position in the input stream
   * @param ends  array whose first element holds the end index
   * @return the end pattern from the base class
   */
  @Override
  protected final byte[] matchEnd(int index, int[] ends)
  {
    byte[] sig = super.matchEnd(index, ends);

    // For { or [ the end index is moved one back, so the bracket is left out of this match and the
    // next matcher can read it. Space, CR and LF are consumed as part of the terminator.
    if (sig != null &&
      bytes[ends[0]] != app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString(" ")[0] &&
      bytes[ends[0]] != app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("\r")[0] &&
      bytes[ends[0]] != app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("\n")[0]
    )
    {
      ends[0] = index - 1;
    }

    return sig;
  }

  /**
   * Called when the end pattern is matched, modify the state of the class.
   */
  @Override
  protected final void notifyListener()
  {
    // After one word the matcher disables itself, so it must be reset and re-enabled to read
    // another.
    word = buffer.toString();
    //Done with this matcher
    setEnabled(false);
    super.notifyListener();
  }
}
