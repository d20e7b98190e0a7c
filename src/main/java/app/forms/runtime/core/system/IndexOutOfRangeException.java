/*
 * Index-outside-array-bounds exception; the no-argument form supplies a standard message, the
 * others pass theirs to SystemFailureException.
 */
package app.forms.runtime.core.system;

public class IndexOutOfRangeException extends SystemFailureException {
   public IndexOutOfRangeException() {
      super("Index was outside the bounds of the array.");
   }

   public IndexOutOfRangeException(String message) {
      super(message);
   }

   public IndexOutOfRangeException(String message, Throwable cause) {
      super(message, cause);
   }
}
