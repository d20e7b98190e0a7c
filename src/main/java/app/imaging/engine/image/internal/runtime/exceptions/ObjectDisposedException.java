/*
 * State error for using a disposed object, optionally naming that object in the message.
 */
package app.imaging.engine.image.internal.runtime.exceptions;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ObjectDisposedException extends InvalidStateException {
	private String objectName;

	/**
	 * Private, so callers must pass an object name explicitly, although that name may still be
	 * null.
	 */
	private ObjectDisposedException() {
		this(null, "Cannot access a disposed object.");
	}

	public ObjectDisposedException(String objectName) {
		this(objectName, "Cannot access a disposed object.");
	}

	public ObjectDisposedException(String objectName, String message) {
		super(message);
		this.objectName = objectName;
	}

	@Override
	public String getMessage() {
		// A null or empty name returns the message unchanged. Otherwise a newline and a line
		// formatted from the "Object name" pattern with the quoted name are appended.
		if ((this.objectName != null) && (this.objectName.length() > 0)) {
			return super.getMessage() + "\n" + StringUtils2.format("Object name: '{0}'.", this.objectName);
		}

		return super.getMessage();
	}
}
