/*
 * Names the access flags. ReadWrite is 3, which is Read (1) OR Write (2).
 */
package app.forms.runtime.platform.io;

import app.forms.imaging.core.BitFlags;

final class FileAccessTable extends BitFlags.SingleFlags {
	FileAccessTable(final Class type, final Class valueType) {
		super(type, valueType);
		addValue("Read", 1L);
		addValue("Write", 2L);
		addValue("ReadWrite", 3L);
	}
}
