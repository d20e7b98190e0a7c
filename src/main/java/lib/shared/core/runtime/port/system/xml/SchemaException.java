package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.BaseException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

 /**
  * Schema exception; the no-argument form uses an empty message.
  */
 class SchemaException extends BaseException {

	/**
	 * Initializes a new instance of the class.
	 */
	public SchemaException() {
		this(StringUtils2.EMPTY);
	}

	/**
	 * Initializes a new instance of the class.
	 */
	public SchemaException(String message) {
		super(message);
	}

}
