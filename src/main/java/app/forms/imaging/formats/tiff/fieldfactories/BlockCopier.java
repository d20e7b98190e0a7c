package app.forms.imaging.formats.tiff.fieldfactories;

import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.tiff.values.AsciiValue;

/**
 * Creates {@link AsciiValue} (ASCII field, type 2) instances for a given id.
 */

public class BlockCopier implements ProcessorFactory
{
	/**
	 * A new AsciiValue is created for each call, bound to the given id and never shared.
	 */
	@Override
	public TiffField forId(final int id)
	{
		return new AsciiValue(id);
	}
}
