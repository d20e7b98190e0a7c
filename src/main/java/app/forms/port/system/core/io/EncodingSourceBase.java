package app.forms.port.system.core.io;

import app.forms.imaging.core.BitFlags;

/**
 * Names of the seek origins registered for IntegerTypeRegistry: 0 from the beginning, 1 from the
 * current position, 2 from the end.
 */
final class EncodingSourceBase extends BitFlags.SingleFlags {

	EncodingSourceBase(Class<? extends BitFlags> flagType, Class<? extends Number> numberClass) {
		super(flagType, numberClass);
		// Callers pass these numbers as seek origins, so the values must stay 0, 1 and 2.
		addValue("Begin", 0L);
		addValue("Current", 1L);
		addValue("End", 2L);
	}
}
