/*
 * OverflowException subtype for division by zero, always with one fixed message.
 */
package app.forms.runtime.core.system;

public class DivideByZeroException extends OverflowException {
   public DivideByZeroException() {
      super("Attempted to divide by zero.");
   }
}
