/*
 * Wraps a RenderContext taken from an image encoder and records its text rendering hint at
 * construction. On release it writes that hint back and then disposes the context. dispose
 * performs the release only once. releaseFont can also be called directly and does nothing once
 * the context is gone.
 */
package app.forms.system.drawing.impl.util;

import app.forms.graphics.drawing.engine.bitmap.CatalogChangeListener;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.common.runtime.interop.system.core.Disposable2;

public class FontHolder implements Disposable2 {

	/**
	 * Null after releaseFont, after which getFont returns null.
	 */
	private RenderContext font;

	private boolean disposed_Renamed_Field = false;

	// Setting saved on construction and restored when the font is released.
	private final int handle;

	public FontHolder(CatalogChangeListener bm) {
		this(bm.getFrame());
	}

	public FontHolder(AbstractImageEncoder graphics) {
		font = RenderContext.fromEncoder(graphics);
		handle = font.getTextRenderingHint();
	}

	public RenderContext getFont() {
		return font;
	}

	@Override
	public void dispose() {
		if (!disposed_Renamed_Field) {
			releaseFont();

			disposed_Renamed_Field = true;
		}
		NoOp.accept(this);
	}

	public void releaseFont() {
		if (font != null) {
			font.setTextRenderingHint(handle);
			font.dispose();
			font = null;
		}
	}

}
