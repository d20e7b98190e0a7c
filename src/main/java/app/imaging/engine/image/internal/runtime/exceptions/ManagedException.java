/*
 * Unchecked base for the SystemException and ApplicationException families. It adds an HResult
 * code, exposes the cause as an inner exception and reports a type descriptor for the runtime
 * class. Its toString builds a multi-line text from the message, any cause and the stack frames.
 * Subclasses set the HResult through setHResult while they are constructed.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.TypeWrapper;

public class ManagedException extends RuntimeException {
	/**
	 * Written only through setHResult; SystemException's constructors set it.
	 */
	private int hResult;

	public ManagedException() {
		super("Exception of type System.Exception was thrown.");
	}

	public ManagedException(String message) {
		super(message);
	}

	public ManagedException(String message, Throwable cause) {
		super(message, cause);
	}

	public ManagedException(Throwable cause) {
		super(cause);
	}

	public Throwable getInnerException() {
		return getCause();
	}

	/**
	 * Protected and final, so only subclasses can set the code, and they cannot override how it is
	 * stored.
	 */
	protected final void setHResult(int value) {
		hResult = value;
	}

	/**
	 * Passes the runtime class, not ManagedException.class, so a subclass instance reports its own
	 * type.
	 */
	public TypeWrapper getType() {
		return Conversions.getTypeInfo(getClass());
	}

	@Override
	public String toString() {
		String message = getMessage();
		String toString;

		// A null or empty message leaves only the class text, with no trailing colon.
		if ((message != null) && (message.length() > 0)) {
			toString = (getClass().toString() + ": " + message);
		} else {
			toString = (getClass().toString());
		}

		if (getCause() != null) {
			// A cause is inlined after " ---> " and closed by an end marker, joined with
			// FolderLocator.osName; the cause's own toString may nest further causes in the same
			// way.
			toString = toString + " ---> " + getCause().toString() + FolderLocator.osName + "   --- End of inner exception stack trace ---";
		}

		if ((getStackTrace() != null) && (getStackTrace().length > 0)) {
			// Each stack frame is appended on its own segment, preceded by FolderLocator.osName.
			for (StackTraceElement element : getStackTrace()) {
				toString += (FolderLocator.osName + element.toString());
			}
		}

		return toString;
	}
}
