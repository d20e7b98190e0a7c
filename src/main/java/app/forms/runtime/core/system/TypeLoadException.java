/*
 * Type-load failure exception with a default message; getMessage returns the inherited message
 * unchanged.
 */
package app.forms.runtime.core.system;

public class TypeLoadException extends SystemFailureException {
   public TypeLoadException() {
      super("A type load exception has occurred.");
   }
	  
   public TypeLoadException(String message) {
      super(message);
   }
	
   public String getMessage() {
	      return super.getMessage();
   }
}
