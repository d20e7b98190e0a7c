package lib.shared.core.runtime.port.system.xml;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ElementContext;
import app.forms.core.internal.platform.system.io.EncodingStreamWriter;
import app.forms.runtime.compat.system.text.Encoding;

// Drops a non-empty prefix when the namespace argument is empty.
final class BlankGuardNode extends BoundsTracker
{
	public BlankGuardNode(AbstractStream first, Encoding second)
	{
		super(new EncodingStreamWriter(first, second), null, false);
	}

	public BlankGuardNode(ElementContext search)
	{
		super(search, null, false);
	}

	/**
	 * When the namespace is empty and the prefix is not, the prefix is dropped; an empty prefix
	 * goes through unchanged.
	 */
	@Override
	public final void writeStartElementNs(String input, String pattern, String replacement)
	{
		super.writeStartElementNs((replacement != null && replacement.length() == 0 && input != null && input.length() != 0) ? "" : input, pattern, replacement);
	}

	@Override
	public final void openStartElement(String input, String pattern, String replacement)
	{
		super.openStartElement((replacement != null && replacement.length() == 0 && input != null && input.length() != 0) ? "" : input, pattern, replacement);
	}
}
