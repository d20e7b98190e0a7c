/*
 * A record whose body moves the layer manager's current location to the point field inherited from
 * PointFieldBox, and whose getRemaining returns a fixed 10.
 */
package app.forms.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.lib.imaging.internal.core.records.PointFieldBox;
import app.forms.drawing.metafile.engine.player.LayerManager;

public final class ByteFieldCodec extends PointFieldBox {
	@Override
	protected final void prepareBody(LayerManager ctx, Metafile vd, int flags)
			throws ImagingException {
		ctx.setLocation(point);
	}
	@Override
	public final int getRemaining() {
		return 10;
	}
}
