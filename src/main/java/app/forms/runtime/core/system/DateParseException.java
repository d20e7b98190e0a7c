/*
 * Exception for text in an invalid format; the no-argument form supplies a fixed message, the
 * others pass theirs through.
 */
package app.forms.runtime.core.system;

public class DateParseException extends SystemFailureException {
   public DateParseException() {
      super("One of the identified items was in an invalid format.");
   }

   public DateParseException(String message) {
      super(message);
   }

   public DateParseException(String message, Throwable cause) {
      super(message, cause);
   }
}
