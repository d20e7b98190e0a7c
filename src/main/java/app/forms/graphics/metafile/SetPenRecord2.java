/*
 * Record that passes its stored short value to the render context as the polygon fill mode, then
 * continues with the base rendering.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class SetPenRecord2 extends ShortValueRecord
{
	public SetPenRecord2() {
		super();
	}
	
	@Override
	public final void render(final RenderContext renderContext, final WmfImage decimalConverter, final int n) throws SyncException {
		// Set before super.render, so the base rendering and later polygon fills use this mode.
		renderContext.setPolyFillMode(this.value);
		super.render(renderContext, decimalConverter, n);
	}
	
	@Override
	public final short getRecordType() {
		return 262;
	}
}
