/*
 * Implements substring-after: both arguments are evaluated as strings in the same context, and the
 * text after the first ordinal match of the second string within the first is returned.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class SubstringAfterFunction extends XPathFunction {
  public SubstringAfterFunction(ArgumentList arguments) {
    // Exactly two arguments are required; none, one, or three or more throw
    // FunctionArgumentException.
    if (arguments == null || arguments.getNext() == null
        || arguments.getNext().getNext() != null)
      throw new FunctionArgumentException("substring-after takes 2 args");
    left = arguments.getExpression();
    right = arguments.getNext().getExpression();
  }

  @Override
  public final int getReturnType() {
    return 1;
  }

  @Override
  public final Object evaluate(PositionIterator context) {
    String leftStr = left.stringValue(context);
    String rightStr = right.stringValue(context);
    int ndx = StringUtils2.indexOfOrdinal(leftStr, rightStr);
    // For "key=val" and "=", the match is at 3, so the result starts at 4 and gives "val"; no
    // match gives "".
    return (ndx < 0) ? (Object) "" : StringUtils2.substringFrom(leftStr, ndx + rightStr.length());
  }

  @Override
  public final String toString() {
    return StringUtils2.concat("substring-after(", left.toString(), ",", right.toString(), ")");
  }

  @Override
  final boolean isContextIndependent() {
    // Only when both argument expressions ignore the context can the whole call do so.
    return left.isContextIndependent() && right.isContextIndependent();
  }

  private Expression left;
  private Expression right;
}
