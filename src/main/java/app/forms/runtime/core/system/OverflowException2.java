/*
 * Overflow exception that uses a standard arithmetic-overflow message when none is given.
 */
package app.forms.runtime.core.system;

public class OverflowException2 extends OverflowException {
   public OverflowException2() {
      super("Arithmetic operation resulted in an overflow.");
   }

   public OverflowException2(String message) {
      super(message);
   }
}
