/*
 * Holds a non-empty description paired with a string value that can be changed later. Only the
 * constructor checks its arguments: setValue accepts any string, including null.
 */
package app.forms;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class DescribedValue {
	private final String description;
	private String value;

	protected DescribedValue(String document, String description) {
		// Description is checked first, so if both arguments are bad the exception names
		// description.
		if (StringUtils2.isNullOrEmpty(description)) {
			throw new ArgumentNullException("description");
		} else if (document == null) {
			throw new ArgumentNullException("value");
		} else {
			this.description = description;
			this.value = document;
		}
	}

	public void setValue(String document) {
		this.value = document;
	}

	public String getDescription() {
		return this.description;
	}

	public String getValue() {
		return this.value;
	}
}
