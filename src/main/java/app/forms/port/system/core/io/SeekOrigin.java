/*
 * Registers the seek origins Begin, Current and End as flag values 0, 1 and 2.
 */
package app.forms.port.system.core.io;

import app.forms.imaging.core.BitFlags;

final class SeekOrigin extends BitFlags.MultiFlags {

	SeekOrigin(Class key, Class value) {
		super(key, value);

		addValue("Begin", 0l);
		addValue("Current", 1l);
		addValue("End", 2l);
	}
}
