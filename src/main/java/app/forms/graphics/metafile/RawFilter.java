/*
 * Record that sets the render context's background color from the color inherited from the base
 * class, then continues with the base rendering.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class RawFilter extends AbstractColorRecord
{
	
	
	public RawFilter() {
		super();
	}
	
	@Override
	public final void render(final RenderContext renderContext, final WmfImage decimalConverter, final int n) throws SyncException {
		// Set before super.render, so the base rendering already sees the new background color.
		renderContext.setBackgroundColor(this.color);
		super.render(renderContext, decimalConverter, n);
	}
	
	@Override
	public final short getRecordType() {
		return 513;
	}
}
