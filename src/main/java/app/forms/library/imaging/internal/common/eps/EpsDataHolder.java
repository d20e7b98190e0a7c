/*
 * Ties an EPS stream holder to a TIFF directory built with argument 0, registering that holder as
 * its listener.
 */
package app.forms.library.imaging.internal.common.eps;

import app.forms.core.shapes.TiffDirectory;
import app.forms.core.internal.streams.StreamHolder;

final class EpsDataHolder extends TiffDirectory
{
	private StreamHolder epsData;

	EpsDataHolder(EpsPreviewDecoder epsDoc, int framenum, StreamHolder epsData)
	{
		super(0);
		this.epsData = epsData;

		setListener(this.epsData);

	}


}
