package app.forms.fonts.core;

import app.forms.lib.core.system.text.TextBuilder;
/**
 * Collects the text that follows a {@code TrackKern} keyword up to the end of
 * the line ({@code \r\n}, {@code \r} or {@code \n}).
 */
class MetafileBase extends ParserBase
{
  // Accumulates the characters read since the TrackKern keyword
  private app.forms.lib.core.system.text.TextBuilder builder;

  // The collected text, set once the line end is matched
  private String text;

  /**
   * Constructs a {@code MetafileBase} that starts at {@code TrackKern} and
   * ends at a line terminator.
   *
   * <p>No child matchers are registered; the content is captured via
   * {@link #onAdvance} instead.
   *
   * @param callback callback passed to the base parser
   * @param parent   parent parser
   */
  public MetafileBase(ParserContext callback, ParserBase parent)
  {
    super(callback, parent);
    
    // Matching begins only at the literal ASCII bytes of TrackKern; the keyword itself is consumed
    // as the start pattern.
    startPatterns = new byte[][]
    {
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("TrackKern")
    };
    
    // The two-byte CRLF pattern is listed before the lone CR so a Windows line end is taken as one
    // terminator rather than stopping at the CR and leaving the LF behind.
    endPatterns = new byte[][]
    {
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("\r\n"),
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("\r"),
      app.forms.lib.core.system.text.CodePage.getAscii()
        .encodeString("\n")
    };
    
    // With an empty child array no nested matcher can claim bytes, so every byte up to the line
    // end reaches onAdvance.
    super.setChildren(new TokenMatcher[0]);
  }

  /**
   * Accepts incoming input.
   *
   * @param object raw input data
   */
  @Override
  public final void accept(Object object)
  {
    super.accept(object);
  }

  /**
   * Appends each matched byte to the internal builder as a character.
   *
   * @param index index of the matched byte
   */
  @Override
  protected final void onAdvance(int index)
  {
    // Each byte is decoded on its own as ASCII, so the collected text has one character per input
    // byte.
    builder.appendString(
      app.forms.lib.core.system.text.CodePage.getAscii()
        .decode(new byte[]{bytes[index]})
    );
    super.onAdvance(index);
  }

  /**
   * Resets the state.
   */
  @Override
  public final void reset()
  {
    text = null;
    // A fresh builder is needed because text from the previous match would otherwise be prepended
    // to the next one.
    builder = new app.forms.lib.core.system.text.TextBuilder();
    super.reset();
  }

  /**
   * Stores the collected text and notifies the listener.
   */
  @Override
  protected final void notifyListener()
  {
    // The text is fixed here, before listeners run, so a callback that calls getText sees the
    // finished line.
    text = builder.toString();
    super.notifyListener();
  }

  /**
   * Returns the collected text, or {@code null} if not yet complete.
   *
   * @return the collected text
   */
  public final String getText()
  {
    return text;
  }
}
