/*
 * Out-of-range argument exception that can also carry the offending value; when one is set,
 * getMessage adds a line naming it after the base message, or returns that line alone if the base
 * message is null.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
public class ArgumentOutOfRangeException2 extends ArgumentOutOfRangeException {
	/**
	 * Set only by the three-argument constructor; otherwise null, and getMessage then returns the
	 * base message unchanged.
	 */
	private Object actualValue;
	   public ArgumentOutOfRangeException2() {
	      super();
	   }
	
	   public ArgumentOutOfRangeException2(String paramName) {
	      super(paramName);
	   }
	
	   public ArgumentOutOfRangeException2(String paramName, Object actualValue, String message) {
	      super(paramName, message);
	      this.actualValue = actualValue;
	   }
	   
	   public ArgumentOutOfRangeException2(String paramName, String message) {
	      super(paramName, message);
	   }
	
	   public ArgumentOutOfRangeException2(String paramName, Throwable cause) {
	      super(paramName, cause);
	   }
	
	   public String getMessage() {
	      if (this.actualValue == null) {
	         return super.getMessage();
	      } else {
	         String val = StringUtils2.format("Actual value was {0}.", this.actualValue);
	         return super.getMessage() == null ? val : super.getMessage() + "\n" + val;
	      }
	   }
}
