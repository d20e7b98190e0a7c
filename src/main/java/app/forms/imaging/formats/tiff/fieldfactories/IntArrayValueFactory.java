package app.forms.imaging.formats.tiff.fieldfactories;

import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.tiff.values.IntArrayValue;

/**
 * Creates {@link IntArrayValue} instances for a given id.
 */

public class IntArrayValueFactory implements ProcessorFactory
{
	/**
	 * A new IntArrayValue is created for each call, bound to the given id and never shared.
	 */
	@Override
	public TiffField forId(final int id)
	{
		return new IntArrayValue(id);
	}
}
