/*
 * Adapts a DjvuDocument to FrameSource by forwarding each call to the page the document reports as
 * active at the time of the call.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import app.forms.imaging.djvu.DjvuDocument;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;

public class SourceDelegate implements FrameSource {

	/**
	 * Only the document is kept; the active page is looked up again on every call.
	 */
	private final DjvuDocument document;
	public SourceDelegate(DjvuDocument document) {
		this.document = document;
	}

	@Override
	public RenderSettings getFill() {
		return document.getActivePage().getFill();
	}

	@Override
	public boolean isDone() {
		return document.getActivePage().isDone();
	}

	@Override
	public void render(Rect2 bounds, RenderSettings settings, PixelConverter sink) {
		document.getActivePage().render(bounds.copy(), settings, sink);
	}

	@Override
	public void drawRegion(Rect2 bounds, GlyphRenderer renderer) {
		document.getActivePage().drawRegion(bounds.copy(), renderer);
	}
	
}
