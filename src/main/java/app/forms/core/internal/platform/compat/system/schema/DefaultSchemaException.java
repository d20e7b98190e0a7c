/*
 * Managed exception whose single text argument goes straight to the base class as its message.
 */
package app.forms.core.internal.platform.compat.system.schema;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class DefaultSchemaException extends ManagedException {

	/**
	 * Delegates with StringUtils2.EMPTY so both constructors share one path.
	 */
	public DefaultSchemaException() {
		this(StringUtils2.EMPTY);
	}

	public DefaultSchemaException(String schemaName) {
		super(schemaName);
	}
}
