/*
 * Exception with an optional message passed on to the base application exception.
 */
package app.forms.core.graphics.icc;

import app.forms.runtime.core.system.ApplicationException;

public class IccException  extends ApplicationException
{
	public IccException() {}
	
	public IccException(String message) {
		super(message);
	}
}
