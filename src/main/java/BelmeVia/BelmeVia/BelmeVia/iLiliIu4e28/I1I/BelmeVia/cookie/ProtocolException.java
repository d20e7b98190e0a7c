/*
 * Format error for protocol failures; constructors forward nothing, a message, or a message and
 * inner exception to InvalidFormatException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.InvalidFormatException;

public class ProtocolException extends InvalidFormatException
{
	public ProtocolException()
	{
	}

	public ProtocolException(String message)
	{
		super(message);
	}

	public ProtocolException(String message, BaseException inner)
	{
		super(message, inner);
	}
}
