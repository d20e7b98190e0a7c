/*
 * Exposes the system's installed font families as a font resource, with the shared OpenType font
 * registry as its fallback provider.
 */
package app.forms.core.drawing.common.text;

import app.forms.engine.impl.core.fonts.FamilyNames;
import app.forms.engine.impl.core.fonts.FontRegistry;
import app.forms.engine.impl.core.fonts.StyledFont;

public final class DefaultFontResource extends FontResource {

	public DefaultFontResource() {
		handle = new FontRegistry(StyledFont.installedFamilies());
		// The family list is built from the registry's own map before the registry is initialized
		// with it.
		handle.initialize(FamilyNames.createFamilies(handle.getFamilyMap(), this), app.forms.document.text.fonts.opentype.FontRegistry.getInstance());
	}

	@Override
	protected final void release(boolean disposing) {
		super.release(disposing);
	}
}
