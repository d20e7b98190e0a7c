package app.forms.core.internal.port.system.geometry;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.Annotated;

/**
Represents string-value pairs for font styles.
	For example, the text region can be strikeout,
	underlined, bolded, italic, or various combinations of these
	values.

	**/
	@Annotated
	public	final class FontStyleRegistry extends BitFlags
	{
		static
		{
			// The static initializer registers the name mapping once, when the class is first
			// initialized.
			register(new FontStyleMap(FontStyleRegistry.class, Integer.class));
		}
	}
