package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

/**
 * Record of type 513 that sets the background colour before the shared rendering.
 */
final class RawFilter extends AbstractColorRecord
{
	
	
	public RawFilter() {
		super();
	}
	
	@Override
	public final void render(final RenderContext renderContext, final DecimalConverter decimalConverter, final int n) throws SyncException {
		renderContext.setBackgroundColor(this.color);
		super.render(renderContext, decimalConverter, n);
	}
	
	@Override
	public final short getType() {
		return 513;
	}
}
