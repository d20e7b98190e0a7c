/*
 * Builds CssException instances for CSS parse failures by filling '{0}'-style templates with
 * StringUtils2.format, and supplies ASCII hex digit helpers for the parser.
 */
package app.forms.engine.style.css.parser;

import app.forms.engine.impl.base.tree.TreeNode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class ErrorFactory {
  public static CssException parseError(String message) {
    return new CssException(message);
  }

  /**
   * tokenType is not part of the message; only the token text is reported.
   */
  public static CssException invalidToken(int tokenType, String value) {
    String template = "Invalid token '{0}'.";
    return new CssException(StringUtils2.format(template, value));
  }

  public static CssException invalidPropertyValues(String value) {
    String template = "Invalid property values '{0}'.";
    return new CssException(StringUtils2.format(template, value));
  }

  public static CssException invalidColor(TreeNode node) {
    String template = "Invalid color '{0}' at line {1}:{2}";
    // The number after the colon is node.getEnd(), not a start column.
    return new CssException(StringUtils2.format(template, node.getName(), node.getLine(), node.getEnd()));
  }

  /**
   * The unit type is reported as its numeric value.
   */
  public static CssException unexpectedToken(short unitType) {
    String template = "Lexical unit '{0}' is not supported.";
    return new CssException(StringUtils2.format(template, unitType));
  }

  /**
   * Only the message text is carried into the new exception; the throwable itself is not passed
   * along.
   */
  public static CssException fromThrowable(Throwable throwable) {
    return new CssException(throwable.getMessage());
  }

  /**
   * Delegates with the node's kind and name, so the message shows the name.
   */
  public static CssException wrappedTokenError(TreeNode node) {
    return invalidToken(node.getKind(), node.getName());
  }

  public static CssException malformedFunction(String value) {
    String template = "Malformed function '{0}'.";
    return new CssException(StringUtils2.format(template, value));
  }

  public static CssException invalidIdentifier(String value) {
    String template = "Invalid identifier '{0}'.";
    return new CssException(StringUtils2.format(template, value));
  }

  /**
   * Accepts ASCII digits and letters a to f in either case.
   */
  public static boolean isHexDigit(char ch) {
    return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
  }

  /**
   * Expects a character that passed isHexDigit. 'B' lowercases to 'b', giving 'b' - 'a' + 10 = 11,
   * and '7' gives 7; other characters give values outside 0..15.
   */
  public static int hexDigitValue(char ch) {
    if (ch >= '0' && ch <= '9') {
      return ch - '0';
    }
    return Character.toLowerCase(ch) - 'a' + 10;
  }

  /**
   * Differs from invalidPropertyValues only in its message text.
   */
  public static CssException invalidPropertyValue(String value) {
    String template = "Invalid property value '{0}'.";
    return new CssException(StringUtils2.format(template, value));
  }

  /**
   * ASCII bit mask of letters and '_'.
   */
  private final static long[] identifierBits = {
    0L, 0L, 2281701374L, 134217726L
  };

  /**
   * ASCII bit mask of letters, '_', '-' and digits.
   */
  private final static long[] identifierStartBits = {
    0L, 67051520L, 2281701374L, 134217726L
  };
}
