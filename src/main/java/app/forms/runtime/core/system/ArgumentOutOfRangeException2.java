package app.forms.runtime.core.system;

public class ArgumentOutOfRangeException2 extends ArgumentOutOfRangeException {
	private Object actualValue;
	   public ArgumentOutOfRangeException2() {
	      super("Specified argument was out of the range of valid values.");
	   }
	
	   public ArgumentOutOfRangeException2(String paramName) {
	      super("Specified argument was out of the range of valid values.", paramName);
	   }
	
	   /**
	    * Keeps the offending value so getMessage can report it.
	    */
	   public ArgumentOutOfRangeException2(String paramName, Object actualValue, String message) {
	      super(message, paramName);
	      this.actualValue = actualValue;
	   }
	   
	   public ArgumentOutOfRangeException2(String paramName, String message) {
	      super(message, paramName);
	   }
	
	   public ArgumentOutOfRangeException2(String paramName, Throwable cause) {
	      super(paramName, cause);
	   }
	
	   public String getMessage() {
	      if (this.actualValue == null) {
	         return super.getMessage();
	      } else {
	         String val = StringUtil.formatInvariant("Actual value was {0}.", this.actualValue);
	         // The actual value is added on a new line after the base message, or is the whole
	         // message when the base message is null.
	         return super.getMessage() == null ? val : super.getMessage() + "\n" + val;
	      }
	   }
}
