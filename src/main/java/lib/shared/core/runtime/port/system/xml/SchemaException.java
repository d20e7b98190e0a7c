package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.StringHelper;

 /**
  * Schema exception; the no-argument form uses an empty message.
  */
 class SchemaException extends BaseException {

	/**
	 * Initializes a new instance of the class.
	 */
	public SchemaException() {
		this(StringHelper.Empty);
	}

	/**
	 * Initializes a new instance of the class.
	 */
	public SchemaException(String message) {
		super(message);
	}

}
