/*
 * Registers five padding mode names, with values 1 to 5, in a FlagRegistry value formatter.
 */
package app.forms.runtime.core.system.security.cryptography;

import app.forms.runtime.core.system.FlagRegistry;

final class PaddingFormatter extends FlagRegistry.ValueFormatter {
	PaddingFormatter(Class liArg, Class lblArg) {
		super(liArg, lblArg);
		addValue("None", 1L);
		addValue("PKCS7", 2L);
		addValue("Zeros", 3L);
		addValue("ANSIX923", 4L);
		addValue("ISO10126", 5L);
	}
}
