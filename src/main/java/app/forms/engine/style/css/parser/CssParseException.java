package app.forms.engine.style.css.parser;

/**
 * An exception thrown by CSS Parser.
 */
public class CssParseException extends CssException
{
  /**
   * Carries only a message; there is no constructor taking a cause, so use CssException for
   * wrapped failures.
   */
  public CssParseException(String msg)
  {
    super(msg);
  }
}
