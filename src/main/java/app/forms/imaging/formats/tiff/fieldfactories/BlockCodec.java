package app.forms.imaging.formats.tiff.fieldfactories;

import app.forms.imaging.tiff.TiffField;
import app.sdk.core.imaging.processing.ProcessorFactory;
import app.forms.tiff.values.FloatArrayValue;

/**
 * Creates {@link FloatArrayValue} instances for a given id.
 */

public class BlockCodec implements ProcessorFactory
{
	/**
	 * A new FloatArrayValue is created for each call, bound to the given id and never shared.
	 */
	@Override
	public TiffField forId(final int id)
	{
		return new FloatArrayValue(id);
	}
}
