package app.forms.core.drawing.common.text;

import app.forms.engine.impl.core.fonts.FamilyNames;
import app.forms.core.drawing.common.fonts.FontRegistry;
import app.forms.engine.impl.core.fonts.StyledFont;
import app.forms.core.drawing.common.sources.InstalledFontProvider;

public final class DefaultFontResource extends FontResource {

	public DefaultFontResource() {
		// Built over the installed families and reads them through the shared installed-font
		// provider.
		handle = new FontRegistry(StyledFont.installedFamilies());
		handle.initialize(FamilyNames.createFamilies(handle.getFamilyMap(), this), InstalledFontProvider.getInstance());
	}

	@Override
	protected final void release(boolean disposing) {
		super.release(disposing);
	}
}
