/*
 * Flag type for file access. Its named values Read, Write and ReadWrite are registered from
 * FileAccessTable when the class loads.
 */
package app.forms.runtime.platform.io;

import app.forms.common.runtime.interop.system.core.Annotated;
import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.core.BitFlags;

@Annotated
@ExportedType
public final class FileAccess extends BitFlags {
	static {
		register(new FileAccessTable(FileAccess.class, Integer.class));
	}
}
