/*
 * Exception for an array with the wrong number of dimensions, with a default message.
 */
package app.forms.runtime.core.system;

public class RankException extends SystemFailureException {
   public RankException() {
      super("Attempted to operate on an array with the incorrect number of dimensions.");
   }

   public RankException(String message) {
      super(message);
   }
}
